/*
 * Checks texture coordinates for the sphere and the flat polygon. TOP and BOTTOM each confine v to
 * one half of the texture while u is kept. A scaled polygon shows a window of the texture whose
 * pan is clamped. countNonDegenerate counts the indices that belong to triangles with some area.
 */
package com.galdetra.components.renderers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextureCoordinatesTest {

    @Test
    public void sphereMapsTopAndBottomFramesToHalvesOfTheTexture() {
        // 3 rings by 3 sectors give 9 vertices of two coordinates each, hence 18.
        Sphere sphere = new Sphere(2f, (short) 3, (short) 3);
        float[] normal = sphere.getTextureCoords(CoordinatesType.NORMAL);
        float[] top = sphere.getTextureCoords(CoordinatesType.TOP);
        float[] bottom = sphere.getTextureCoords(CoordinatesType.BOTTOM);
        assertEquals(18, normal.length);
        // The last vertex sits on the last ring and sector: u and v are 1.
        assertArrayEquals(new float[]{1f, 1f}, new float[]{normal[16], normal[17]}, 0f);
        for (int i = 0; i < normal.length; i += 2) {
            assertEquals(normal[i], top[i], 0f);
            assertEquals(normal[i + 1] * 0.5f, top[i + 1], 0f);
            assertEquals(normal[i + 1] * 0.5f + 0.5f, bottom[i + 1], 0f);
        }
        // 2 by 2 quads between the rings and sectors, two triangles each, three indices per
        // triangle: 24.
        assertEquals((3 - 1) * (3 - 1) * 2 * 3, countNonDegenerate(sphere));
    }

    private static int countNonDegenerate(Sphere sphere) {
        short[] indices = new short[sphere.getIndicesCount()];
        sphere.getIndicesBuffer().get(indices);
        int written = 0;
        for (int i = 0; i < indices.length; i += 3) {
            // A triangle whose three indices are equal covers no area and is not counted.
            if (indices[i] != indices[i + 1] || indices[i + 1] != indices[i + 2]) {
                written += 3;
            }
        }
        return written;
    }

    @Test
    public void polygonSplitsStackedFramesCropsScaledTexturesAndClampsItsPan() {
        Polygon polygon = new Polygon(-1f, 1f, 1f, -1f);
        assertArrayEquals(new float[]{0, 1, 0, 1, 0, 0, 0, 1, 1, 0, 0, 1, 1, 1, 0, 1},
                polygon.getTextureCoords(CoordinatesType.NORMAL), 0f);
        float[] top = polygon.getTextureCoords(CoordinatesType.TOP);
        float[] bottom = polygon.getTextureCoords(CoordinatesType.BOTTOM);
        // The polygon's v values 1 and 0 become 1 and 0.5 for TOP, and 0.5 and 0 for BOTTOM.
        assertArrayEquals(new float[]{1f, 0.5f, 0.5f, 0f}, new float[]{top[1], top[5], bottom[1], bottom[5]}, 0f);

        // At scale 2 the window spans half the texture and may move a quarter each way.
        polygon.setTextureScaleX(2f);
        polygon.setTextureScaleY(2f);
        polygon.moveTexture(1f, -1f);
        float[] moved = polygon.getTextureCoords(CoordinatesType.NORMAL);
        // The move of 1 asks for more than the allowed quarter, so the coordinates stop at the
        // clamped edge.
        assertArrayEquals(new float[]{0.5f, 0.5f, 1f, 0f}, new float[]{moved[0], moved[1], moved[8], moved[5]}, 0f);
    }
}
