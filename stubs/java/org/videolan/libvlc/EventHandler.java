// Stand-in for org.videolan.libvlc.EventHandler of the old LibVLC for Android, which no registry
// serves: the shared list of handlers that receive the engine's events.
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class EventHandler {

    public static final int MediaPlayerPlaying = 1;
    public static final int MediaPlayerPaused = 2;
    public static final int MediaPlayerStopped = 3;
    public static final int MediaPlayerEndReached = 4;
    public static final int MediaPlayerTimeChanged = 5;

    private static final EventHandler instance = new EventHandler();

    private final List<Handler> handlers = new ArrayList<>();

    public static EventHandler getInstance() {
        return instance;
    }

    public void addHandler(Handler handler) {
        handlers.add(handler);
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    /**
     * Sends the event to every handler as a message whose data holds "event" and "data".
     */
    public void callback(int event, long data) {
        for (Handler handler : handlers) {
            Bundle b = new Bundle();
            b.putInt("event", event);
            b.putLong("data", data);
            Message msg = Message.obtain();
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }
}
