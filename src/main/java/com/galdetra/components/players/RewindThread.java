/*
 * Fakes fast playback in either direction by repeatedly seeking a MediaPlayer. run() loops until
 * stopThread() sets the flag, and each pass seeks to the current position plus speedRewind
 * milliseconds. The speed is in hundredths of normal rate: setRate sets it directly, and the
 * increase and decrease methods step it along a fixed ladder. run() has to be started on its own
 * thread, and once the flag is set this instance cannot loop again.
 */
package com.galdetra.components.players;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Wrapper class to set fake forward and backward times on a {@link MediaPlayer}.
 *
 */
class RewindThread implements Runnable {

    private MediaPlayer player;
    /**
     * Set from another thread by stopThread(); volatile, so the loop sees it on its next iteration
     * and exits.
     */
    private volatile boolean stopFlag = false;

    private int speedRewind;
    /**
     * Ladder steps in hundredths, so X1_2 = 120 means 1.2; the same magnitudes negated are the
     * backward steps.
     */
    private final int X1_2 = 120;
    private final int X1_5 = 150;
    private final int X2 = 200;
    private final int X4 = 400;
    private final int X8 = 800;
    private final int X16 = 1600;

    public RewindThread(MediaPlayer player) {
        this.player = player;
    }

    /**
     * FORWARD starts at +120 and BACKWARD at -120; the single-argument constructor leaves the
     * speed at 0, so run() seeks in place until setRate is called.
     */
    public RewindThread(MediaPlayer player, RewindMode mode) {
        this.player = player;
        speedRewind = (RewindMode.FORWARD == mode) ? X1_2 : -X1_2;
    }

    /* method for clients */
    public void stopThread() {
        stopFlag = true;
    }

    public double increaseRewindSpeed() {
        speedRewind = getNextRewindSpeed();
        return speedRewind / 100.0;
    }

    public double decreaseRewindSpeed() {
        speedRewind = getPreviousRewindSpeed();
        return speedRewind / 100.0;
    }

    @Override
    public void run() {
        try {
            while (!stopFlag) {
                // Pauses 0 ms plus 9000 ns between seeks; the position moves by speedRewind per
                // pass, not per unit of elapsed time.
                Thread.sleep(0, 9000);
                // Example: at 5000 ms with speed -150 the next seek goes to 4850, and a negative
                // speed keeps stepping backward.
                int currentTime = player.getCurrentPosition() + speedRewind;
                player.seekTo(currentTime);
            }
        } catch (Exception e) {
            Log.e("Error!", "Something go wrong.");
        }
    }

    public void setRate(int rate) {
        speedRewind = rate;
    }

    public int getRate() {
        return speedRewind;
    }

    /**
     * Backward speeds move one notch toward -120, and -120 flips to +120; forward speeds climb
     * 120, 150, 200, 400, 800, 1600 and stay at 1600. Any value off the ladder, such as 0 or 130
     * from setRate, becomes 120.
     */
    private int getNextRewindSpeed() {
        int nr = X1_2;
        switch (speedRewind) {
            case -X1_2:
                nr = X1_2;
                break;
            case -X1_5:
                nr = -X1_2;
                break;
            case -X2:
                nr = -X1_5;
                break;
            case -X4:
                nr = -X2;
                break;
            case -X8:
                nr = -X4;
                break;
            case -X16:
                nr = -X8;
                break;
            case X1_2:
                nr = X1_5;
                break;
            case X1_5:
                nr = X2;
                break;
            case X2:
                nr = X4;
                break;
            case X4:
                nr = X8;
                break;
            case X8:
                nr = X16;
                break;
            case X16:
                nr = X16;
                break;
        }
        return nr;
    }

    /**
     * Mirror of the step up: forward speeds fall to 120 and then flip to -120, backward speeds
     * grow to a cap of -1600, and off-ladder values become -120.
     */
    private int getPreviousRewindSpeed() {
        int nr = -X1_2;
        switch (speedRewind) {
            case -X1_2:
                nr = -X1_5;
                break;
            case -X1_5:
                nr = -X2;
                break;
            case -X2:
                nr = -X4;
                break;
            case -X4:
                nr = -X8;
                break;
            case -X8:
                nr = -X16;
                break;
            case -X16:
                nr = -X16;
                break;
            case X1_2:
                nr = -X1_2;
                break;
            case X1_5:
                nr = X1_2;
                break;
            case X2:
                nr = X1_5;
                break;
            case X4:
                nr = X2;
                break;
            case X8:
                nr = X4;
                break;
            case X16:
                nr = X8;
                break;
        }
        return nr;
    }

    public enum RewindMode {FORWARD, BACKWARD}
}
