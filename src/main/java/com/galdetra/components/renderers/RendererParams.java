/*
 * Holds mutable rendering settings shared between a caller and one Go4dRenderer, and is created
 * through Builder. The renderer registers itself from its constructor. After that, a change of
 * stereo mode is pushed to it through setMode, while the other setters only store values that the
 * renderer reads the next time it draws or transforms.
 */
package com.galdetra.components.renderers;

public class RendererParams {

	public enum VideoType {
		NORMAL, TOP_BOTTOM
	}

	public enum RotationMode {
		ROTATION_0, ROTATION_180
	}

	public enum RenderStereoMode {
		MONOCULAR, STEREO
	}

	private VideoType videoType;
	private RenderStereoMode stereoMode;
	private int width;
	private int height;
	private Go4dRenderer renderer;
	private RotationMode rotationMode;

	private RendererParams(VideoType videoType, RenderStereoMode stereoMode, RotationMode rotationMode,int width, int height) {
		this.videoType = videoType;
		this.stereoMode = stereoMode;
		this.rotationMode = rotationMode;
		this.width = width;
		this.height = height;
	}

	void setRenderer(Go4dRenderer renderer) {
		this.renderer = renderer;
	}

	public void setStereoMode(RenderStereoMode newStereoMode) {
		// Only an actual change reaches the renderer, and a renderer must already be registered at
		// that point.
		if (stereoMode != newStereoMode) {
			this.stereoMode = newStereoMode;
			renderer.setMode(newStereoMode);
		}
	}

	public RenderStereoMode getStereoMode() {
		return this.stereoMode;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	/**
	 * Size changes are not pushed to the renderer, so onModeChanged keeps its last width until the
	 * stereo mode changes.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public VideoType getVideoType() {
		return videoType;
	}

	public void setVideoType(VideoType type) {
		this.videoType = type;
	}

	public RotationMode getRotationMode() {
		return rotationMode;
	}

	public void setRotationMode(RotationMode rotationMode) {
		this.rotationMode = rotationMode;
	}

	public static class Builder {

		protected VideoType videoType;
		protected RenderStereoMode stereoMode;
		protected int screenWidth;
		protected int screenHeight;
		protected RotationMode rotationMode;

		public Builder(int width,int height) {
			// Defaults are side-by-side stereo, NORMAL video and no rotation.
			this.stereoMode = RenderStereoMode.STEREO;
			this.videoType = VideoType.NORMAL;
			this.rotationMode = RotationMode.ROTATION_0;
			this.screenWidth = width;
			this.screenHeight = height;
		}

		public Builder setStereoMode(RenderStereoMode stereoMode) {
			this.stereoMode = stereoMode;
			return this;
		}

		public Builder setRotationMode(RotationMode rotationMode) {
			this.rotationMode = rotationMode;
			return this;
		}

		public Builder setVideoType(VideoType videoType) {
			this.videoType = videoType;
			return this;
		}


		public RendererParams build() {
			return new RendererParams(videoType, stereoMode, rotationMode,screenWidth, screenHeight);
		}

	}
}
