/*
 * Checks how RenderingManagerPro sizes the video quad on stereo and mono screens and for
 * top-bottom frames, reading the private polygon field of its video renderer.
 */
package com.galdetra.components;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.Matrix;

import com.galdetra.Screens;
import com.galdetra.components.renderers.PolygonRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderingManagerTest {

    private static RectF polygon(RenderingManager manager) throws Exception {
        return (RectF) Screens.field(manager.videoRenderer, PolygonRenderer.class, "polygon");
    }

    @Test
    public void fitsTheVideoPerEyeAndHalvesTopBottomFrames() throws Exception {
        // The overrides fix a 2D video mode and an identity head pose, so only the sizing calls
        // change the polygon.
        RenderingManagerPro manager = new RenderingManagerPro(new SurfaceTexture(0), 1920, 1080, null) {
            @Override
            public VideoMode getVideoMode() {
                return VideoMode.VIDEO2D;
            }

            @Override
            public Tracker getHeadTracker() {
                return new Tracker() {
                    @Override
                    public void getLastHeadView(float[] transformation, int offset) {
                        Matrix.setIdentityM(transformation, offset);
                    }
                };
            }
        };
        // Stereo: each eye has 960x1080, so a 1280x720 video is 960x540 per eye.
        manager.setTextureSize(1280, 720);
        // The video fills the eye's 960 width and takes 540 of its 1080 height: right is 1 and top
        // is 540 / 1080 = 0.5.
        assertEquals(1f, polygon(manager).right, 0.001f);
        assertEquals(0.5f, polygon(manager).top, 0.001f);

        // Mono uses one 1920x1080 view, and the 16:9 video fills it, so top becomes 1.
        manager.switchStereoMode(false);
        assertEquals(1f, polygon(manager).top, 0.001f);

        // A top-bottom frame holds both eyes, so each shows half of its height.
        manager.switchTopBottomVideoType(true);
        assertEquals(0.5f, polygon(manager).top, 0.001f);
        manager.switchStereoMode(true);
        // Stereo and top-bottom together: 0.5 per eye times half the height gives 0.25.
        assertEquals(0.25f, polygon(manager).top, 0.001f);
    }
}
