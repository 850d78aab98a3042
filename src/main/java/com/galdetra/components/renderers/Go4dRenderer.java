/*
 * Base for GLES 2.0 renderers that draw one video texture, either once over the full viewport or
 * twice side by side for stereo. The constructor registers the renderer with its RendererParams,
 * runs onCreate and reports the current mode; RendererParams calls setMode again whenever the
 * stereo mode changes. On the GL thread, init must run before any drawing, since it builds and
 * binds the shader program from the subclass's sources. A subclass's public draw fills its buffers
 * and calls the protected draw, which sets the viewport and scissor for each eye and hands off to
 * the per-eye hooks.
 */
package com.galdetra.components.renderers;

import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.galdetra.components.renderers.RendererParams.RenderStereoMode;

import java.nio.FloatBuffer;

public abstract class Go4dRenderer {

	/**
	 * Byte sizes per short index and per float, used to size the direct NIO buffers handed to GL.
	 */
	public static final int SHORT_SIZE = 2;

	public static final int FLOAT_SIZE = 4;

	protected int vertexShaderHandle;

	protected int fragmentShaderHandle;

	protected int shaderProgram;

	protected RendererParams params;
	protected boolean	 updated;

	protected Go4dRenderer(RendererParams params) {
		params.setRenderer(this);
		this.params = params;
		onCreate();
		setMode(params.getStereoMode());
	}

	protected void onCreate() {
	}

	void setMode(RenderStereoMode mode) {
		// In stereo each eye gets half the width, computed as a float, so 1921 gives 960.5;
		// MONOCULAR passes the full width.
		onModeChanged(mode, mode == RenderStereoMode.MONOCULAR ? params.getWidth() : params.getWidth() / 2f,
				params.getHeight());
		updated = true;
	}

	protected abstract void onModeChanged(RenderStereoMode mode, float width, float height);

	/**
	 * Edits the given matrix in place. For ROTATION_180 the result maps (u, v) to (1 - u, 1 - v),
	 * for example (0.25, 0) to (0.75, 1): the coordinate is translated by -1 and then turned half
	 * a turn.
	 */
	public void transform(float[] mTexTransform) {
		switch (params.getRotationMode()) {
		case ROTATION_180:
			Matrix.rotateM(mTexTransform, 0, 180.0f, 0.0f, 0.0f, 1.0f);
			Matrix.translateM(mTexTransform, 0, -1.0f, -1.0f, 0.0f);
			break;
		case ROTATION_0:
			break;
		}
	}

	public abstract void draw(int texture, float[] videoTextureTransform);

	protected void draw(FloatBuffer textureLeftBuffer, FloatBuffer textureRightBuffer) {
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		int width = params.getWidth();
		int height = params.getHeight();
		switch (params.getStereoMode()) {
		case MONOCULAR:
			GLES20.glViewport(0, 0, width, height);
			GLES20.glScissor(0, 0, width, height);
			drawMonocular(textureLeftBuffer);
			break;
		case STEREO:
			// Halves use integer division: with width 1920 each eye is 960 pixels wide, and the
			// right eye starts at x = 960.
			GLES20.glViewport(0, 0, width / 2, height);
			GLES20.glScissor(0, 0, width / 2, height);
			drawLeftEye(textureLeftBuffer);

			GLES20.glViewport(width / 2, 0, width / 2, height);
			GLES20.glScissor(width / 2, 0, width / 2, height);
			drawRightEye(textureRightBuffer);
			break;
		}

	}

	protected abstract void drawLeftEye(FloatBuffer textureLeftBuffer);

	protected abstract void drawRightEye(FloatBuffer textureRightBuffer);

	protected abstract void drawMonocular(FloatBuffer textureLeftBuffer);

	public void init() {
		vertexShaderHandle = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
		GLES20.glShaderSource(vertexShaderHandle, getVertexShader());
		GLES20.glCompileShader(vertexShaderHandle);
		checkGlError("Vertex shader compile");

		fragmentShaderHandle = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
		GLES20.glShaderSource(fragmentShaderHandle, getFragmentShader());
		GLES20.glCompileShader(fragmentShaderHandle);
		checkGlError("Pixel shader compile");

		shaderProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(shaderProgram, vertexShaderHandle);
		GLES20.glAttachShader(shaderProgram, fragmentShaderHandle);
		GLES20.glLinkProgram(shaderProgram);
		checkGlError("Shader program compile");

		// Link failure is logged together with the program's info log, but the program is still
		// bound below.
		int[] status = new int[1];
		GLES20.glGetProgramiv(shaderProgram, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] != GLES20.GL_TRUE) {
			String error = GLES20.glGetProgramInfoLog(shaderProgram);
			Log.e("SurfaceTest", "Error while linking program:\n" + error);
		}
		GLES20.glUseProgram(shaderProgram);
	}

		public void deInit() {
			GLES20.glDeleteShader(fragmentShaderHandle);
			GLES20.glDeleteShader(vertexShaderHandle);
			GLES20.glDeleteProgram(shaderProgram);
		}

	public abstract void setScale(float scaleFactor);

	public void updateSize(float width, float height) {

	}

	protected abstract String getFragmentShader();

	protected abstract String getVertexShader();

	protected void checkGlError(String op) {
		int error;
		// glGetError reports one flag per call, so the loop drains and logs every pending error.
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Log.e("SurfaceTest", op + ": glError " + GLUtils.getEGLErrorString(error));
		}
	}
}
