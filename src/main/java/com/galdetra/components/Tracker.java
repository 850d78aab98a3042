/*
 * Supplies the latest head pose, written into a caller's array at an offset.
 */
package com.galdetra.components;

public interface Tracker {
    void getLastHeadView(float[] transformation, int offset);
}
