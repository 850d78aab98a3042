// Stand-in for org.videolan.libvlc.LibVlcException of the old LibVLC for Android, which no
// registry serves.
package org.videolan.libvlc;

public class LibVlcException extends Exception {
}
