package com.galdetra.components.players;

/**
 * Constant definitions for player types.
 *
 */
public class PlayerTypes {

    /**
     * Returned by VlcPlayer.playerType().
     */
    public static final int VLC_PLAYER = 0;

    /**
     * Returned by DefaultPlayer.playerType().
     */
    public static final int MEDIA_PLAYER = 1;
}
