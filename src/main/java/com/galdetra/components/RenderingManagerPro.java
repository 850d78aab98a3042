/*
 * Extends the manager to choose between a flat head-tracked renderer and a sphere renderer for 360
 * video. Both are built from the shared params and the tracker that the subclass supplies.
 * getVideoMode picks the first renderer, and the switch methods stage replacements through
 * setVideoRenderer. Top-bottom video halves the height used for area sizing.
 */
package com.galdetra.components;

import android.graphics.SurfaceTexture;

import com.galdetra.components.renderers.Go4dRenderer;
import com.galdetra.components.renderers.RendererParams;
import com.galdetra.components.renderers.SphereRenderer;
import com.galdetra.components.renderers.TrackedPolygonRenderer;

public abstract class RenderingManagerPro extends RenderingManager {
    protected Tracker headTracker;

    public RenderingManagerPro(SurfaceTexture canvas, int surfaceWidth, int surfaceHeight, Tracker headTracker) {
        super(canvas, surfaceWidth, surfaceHeight);
        this.headTracker = headTracker;
    }

    @Override
    protected Go4dRenderer createRenderer(RendererParams rendererParams) {
        // This runs from the superclass constructor, before headTracker is assigned here, so
        // getVideoMode and getHeadTracker must not rely on this constructor's fields.
        return createRenderer(getVideoMode());
    }

    protected Go4dRenderer createRenderer(VideoMode videoMode) {
        Go4dRenderer result = null;
        switch (videoMode) {
            case VIDEO2D:
                result = createTrackedPolygonRenderer();
                break;
            case VIDEO360:
                result = createSphereRenderer();
                break;
        }
        return result;
    }

    public void switch360Renderer() {
        setVideoRenderer(createSphereRenderer());
    }

    public void switchFlatRenderer() {
        setVideoRenderer(createTrackedPolygonRenderer());
    }

    public void switchTopBottomVideoType(boolean isOn) {
        rendererParams.setVideoType(isOn ? RendererParams.VideoType.TOP_BOTTOM : RendererParams.VideoType.NORMAL);
        // Recomputes the area because the video type changes the height used by
        // updatePolygonSizes.
        updateVideoResolution();
    }

    private SphereRenderer createSphereRenderer() {
        return new SphereRenderer(getHeadTracker(), rendererParams);
    }

    @Override
    protected void updatePolygonSizes(int newWidth, int newHeight) {
        // For any type other than NORMAL the height is halved by integer division, for example
        // 1080 becomes 540.
        super.updatePolygonSizes(newWidth, rendererParams.getVideoType() != RendererParams.VideoType.NORMAL ? newHeight / 2 : newHeight);
    }
    private TrackedPolygonRenderer createTrackedPolygonRenderer() {
        return new TrackedPolygonRenderer(getHeadTracker(), rendererParams);
    }
    public abstract VideoMode getVideoMode();

    public abstract Tracker getHeadTracker();

    public enum VideoMode {
        VIDEO360,
        VIDEO2D
    }

}
