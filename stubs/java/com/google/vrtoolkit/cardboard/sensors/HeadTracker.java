// Stand-in for com.google.vrtoolkit.cardboard.sensors.HeadTracker of the Cardboard SDK, which no
// registry serves: it reads no motion sensors, so the head always looks straight ahead.
package com.google.vrtoolkit.cardboard.sensors;

import android.content.Context;
import android.opengl.Matrix;

public class HeadTracker {

    public HeadTracker(Context context) {
    }

    public void startTracking() {
    }

    public void stopTracking() {
    }

    public void getLastHeadView(float[] headView, int offset) {
        Matrix.setIdentityM(headView, offset);
    }
}
