// Stand-in for org.videolan.libvlc.IVideoPlayer of the old LibVLC for Android, which no registry
// serves: the callbacks the engine makes on the player that owns the surface.
package org.videolan.libvlc;

import android.view.Surface;

public interface IVideoPlayer {

    void setSurfaceLayout(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den);

    int configureSurface(Surface surface, int width, int height, int hal);

    void eventHardwareAccelerationError();
}
