/*
 * Stores the four listener callbacks that the concrete players fire, so subclasses only have to
 * implement playback. Each setter replaces the previous listener rather than chaining it, and
 * passing null clears it. Subclasses read these protected fields directly and may override a
 * setter to react to the change, as the MediaPlayer wrapper does to rewire its size callback.
 */
package com.galdetra.components.players;

/**
 * Abstract class which implements the Player base listeners.
 *
 */
abstract class CommonListenersPlayer implements Player {

    /**
     * Any of these may be null at any time, so every call site checks before invoking.
     */
    protected OnSizeChangedListener onSizeChangedListener;
    protected OnTimeChangedListener onTimeChangedListener;
    protected OnPlayerStateChangedListener onPlayerStateChangedListener;
    protected OnRateChangedListener onRateChangedListener;

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnPlayerStateChangedListener(OnPlayerStateChangedListener onPlayerStateChangedListener) {
        this.onPlayerStateChangedListener = onPlayerStateChangedListener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnRateChangedListener(OnRateChangedListener onRateChangedListener) {
        this.onRateChangedListener = onRateChangedListener;
    }
}
