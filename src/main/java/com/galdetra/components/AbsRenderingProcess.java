package com.galdetra.components;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;

/**
 * Runs the GL work of a renderer on its own thread: sets up EGL on the canvas, draws frames until
 * finish() is called, then tears everything down on that same thread.
 */
public abstract class AbsRenderingProcess implements Runnable {

    private static final String TAG = AbsRenderingProcess.class.getSimpleName();
    /**
     * Pause between frames, since swapping does not wait for the display on every surface.
     */
    private static final long FRAME_INTERVAL = 16;

    protected final SurfaceTexture canvas;
    protected int width;
    protected int height;
    protected int textureWidth;
    protected int textureHeight;

    private volatile boolean running = true;
    private volatile boolean updated = false;

    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLSurface eglSurface;

    public AbsRenderingProcess(SurfaceTexture canvas, int surfaceWidth, int surfaceHeight) {
        this.canvas = canvas;
        this.width = surfaceWidth;
        this.height = surfaceHeight;
    }

    @Override
    public void run() {
        initEGL();
        initGLComponents();
        while (running) {
            // reinit touches GL objects, so a staged change waits for this thread.
            if (updated) {
                updated = false;
                reinit();
            }
            if (draw()) {
                EGL14.eglSwapBuffers(eglDisplay, eglSurface);
            }
            try {
                Thread.sleep(FRAME_INTERVAL);
            } catch (InterruptedException e) {
                running = false;
            }
        }
        deinitGLComponents();
        deinitEGL();
    }

    /**
     * Asks the drawing thread to call reinit() before its next frame.
     */
    protected void update() {
        updated = true;
    }

    /**
     * Ends the drawing loop; the thread then releases its GL objects and EGL.
     */
    public void finish() {
        running = false;
    }

    /**
     * Takes the video size and fits the picture to it.
     */
    public void setTextureSize(int textureWidth, int textureHeight) {
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        fetchScreenSize(textureWidth, textureHeight);
    }

    private void initEGL() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
        int[] configAttributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        EGL14.eglChooseConfig(eglDisplay, configAttributes, 0, configs, 0, 1, numConfigs, 0);
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], canvas, new int[]{EGL14.EGL_NONE}, 0);
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            Log.e(TAG, "eglMakeCurrent failed: " + EGL14.eglGetError());
        }
    }

    private void deinitEGL() {
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(eglDisplay, eglSurface);
        EGL14.eglDestroyContext(eglDisplay, eglContext);
        EGL14.eglReleaseThread();
    }

    protected abstract void reinit();

    protected abstract boolean draw();

    protected abstract void initGLComponents();

    public abstract void deinitGLComponents();

    public abstract void fetchScreenSize(int newTextureWidth, int newTextureHeight);
}
