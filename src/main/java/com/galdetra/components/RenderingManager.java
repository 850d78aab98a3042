/*
 * Shows video frames from a SurfaceTexture through a swappable renderer, fitted to the surface
 * while keeping the video's aspect ratio. A producer writes frames into the texture.
 * onFrameAvailable, on another thread, sets a flag under the object lock. draw, on the GL thread,
 * consumes that flag, latches the image and its transform matrix, and hands both to the current
 * renderer. initGLComponents must run before draw, because it creates the texture that draw reads.
 * A renderer swap is staged in newRenderer and applied by reinit.
 */
package com.galdetra.components;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.galdetra.components.renderers.Go4dRenderer;
import com.galdetra.components.renderers.PolygonRenderer;
import com.galdetra.components.renderers.RendererParams;

public class RenderingManager extends AbsRenderingProcess implements SurfaceTexture.OnFrameAvailableListener {
    private SurfaceTexture videoTexture;
    /**
     * Written by the frame listener and updateImage and read by draw, always while holding this
     * object's lock.
     */
    private boolean frameAvailable = false;
    private boolean adjustViewport = false;

    private int[] textures = new int[1];
    /**
     * 4x4 matrix refilled from the SurfaceTexture each time a frame is latched; between frames it
     * keeps the last one.
     */
    private float[] videoTextureTransform = new float[16];
    protected RendererParams rendererParams;

    protected Go4dRenderer videoRenderer;
    /**
     * Fractions of the surface that the renderer covers, replaced by updatePolygonSizes and
     * reapplied to each renderer swapped in by reinit.
     */
    private float renderAreaWidth = 1;
    private float renderAreaHeight = 2;
    /**
     * Pending renderer; it stays null until setVideoRenderer sets it, and reinit relies on it
     * being non-null.
     */
    private Go4dRenderer newRenderer;

    public RenderingManager(SurfaceTexture canvas, int surfaceWidth, int surfaceHeight) {
        super(canvas, surfaceWidth, surfaceHeight);
        // Params must exist before createRenderer, since the default createRenderer reads the
        // field, not its argument.
        rendererParams = createRendererParamsBuilder().build();
        videoRenderer = createRenderer(rendererParams);
    }

    protected RendererParams.Builder createRendererParamsBuilder() {
        return new RendererParams.Builder(width, height).setStereoMode(RendererParams.RenderStereoMode.STEREO);
    }

    protected Go4dRenderer createRenderer(RendererParams rendererParams) {
        return new PolygonRenderer(this.rendererParams);
    }

    public void switchStereoMode(boolean isOn) {
        rendererParams.setStereoMode(isOn ? RendererParams.RenderStereoMode.STEREO : RendererParams.RenderStereoMode.MONOCULAR);
        updateVideoResolution();
    }

    /**
     * Converts pixels into fractions of the surface, for example 960 of a 1920-wide surface gives
     * 0.5.
     */
    protected void updatePolygonSizes(int newWidth, int newHeight) {
        renderAreaWidth = (float) newWidth / this.width;
        renderAreaHeight = (float) newHeight / this.height;
        videoRenderer.updateSize(renderAreaWidth, renderAreaHeight);
    }

    public void scale(float value) {
        videoRenderer.setScale(value);
    }

    public void start() {
        new Thread(this).start();
    }

    protected void setVideoRenderer(Go4dRenderer renderer) {
        newRenderer = renderer;
        update();
    }

    public void setVideoRotation(boolean rotating) {
        // updateImage makes the next draw relatch the frame and pass its matrix to
        // renderer.transform again.
        this.rendererParams.setRotationMode(rotating ? RendererParams.RotationMode.ROTATION_180 : RendererParams.RotationMode.ROTATION_0);
        updateImage();
    }

    @Override
    protected void reinit() {
        // The old renderer is released first, then the new one is initialised and given the
        // current area so its first draw is already sized.
        videoRenderer.deInit();
        videoRenderer = null;
        newRenderer.init();
        newRenderer.updateSize(renderAreaWidth, renderAreaHeight);
        videoRenderer = newRenderer;
        newRenderer = null;
    }

    private void setupTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glGenTextures(1, textures, 0);
        checkGlError("Texture generate");

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        checkGlError("Texture bind");
        // The SurfaceTexture wraps the generated OES texture name, so frames its producer writes
        // land in textures[0].
        videoTexture = new SurfaceTexture(textures[0]);
        videoTexture.setOnFrameAvailableListener(this);
    }

    @Override
    protected boolean draw() {
        // updateTexImage must run on the thread that owns the GL context, which is why draw
        // latches frames instead of the listener doing it.
        synchronized (this) {
            if (frameAvailable) {
                videoTexture.updateTexImage();
                videoTexture.getTransformMatrix(videoTextureTransform);
                videoRenderer.transform(videoTextureTransform);
                frameAvailable = false;
            }
        }

        if (adjustViewport) {
            adjustViewport();
        }
        // Draws on every call, even without a new frame, reusing the last latched image and
        // matrix.
        videoRenderer.draw(textures[0], videoTextureTransform);
        return true;
    }

    private void adjustViewport() {
        GLES20.glViewport(0, 0, width, height);
        adjustViewport = false;
    }

    @Override
    protected void initGLComponents() {
        setupTexture();
        videoRenderer.init();

    }

    public synchronized void updateImage(){
        // Forces a texture update on the next draw, under the lock that draw reads it with.
        frameAvailable = true;
    }

    @Override
    public void deinitGLComponents() {
        GLES20.glDeleteTextures(1, textures, 0);
        videoRenderer.deInit();
        videoTexture.release();
        videoTexture.setOnFrameAvailableListener(null);
    }

    public SurfaceTexture getVideoTexture() {
        return videoTexture;
    }

    private void checkGlError(String op) {
        int error;
        // glGetError reports one queued error per call, so the loop drains them all.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("SurfaceTest", op + ": glError " + GLUtils.getEGLErrorString(error));
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (this) {
            frameAvailable = true;
        }
    }

    protected void updateVideoResolution() {
        fetchScreenSize(textureWidth, textureHeight);
    }

    @Override
    public void fetchScreenSize(int newTextureWidth, int newTextureHeight) {
        // Example: on a 1920x1080 surface with a 1280x720 video in stereo, the height ratio is 1.5
        // and the width ratio is 1.5/2 = 0.75. The smaller ratio, 0.75, gives 960x540, and
        // doubling the width for the two eyes gives 1920x540.
        float newHeightRatio = (float) height / newTextureHeight;
        float newWidthRatio = (float) width / newTextureWidth;
        boolean isStereoOn = rendererParams.getStereoMode() == RendererParams.RenderStereoMode.STEREO;
        if (isStereoOn) {
            newWidthRatio /= 2;
        }
        // Using the smaller ratio on both axes makes the video fit the surface without stretching.
        if (newWidthRatio > newHeightRatio)
            newWidthRatio = newHeightRatio;
        else
            newHeightRatio = newWidthRatio;

        // Compound assignment casts the float product back to int, truncating toward zero.
        newTextureHeight *= newHeightRatio;
        newTextureWidth *= newWidthRatio;

        if (isStereoOn) {
            newTextureWidth *= 2;
        }
        updatePolygonSizes(newTextureWidth, newTextureHeight);
    }

}
