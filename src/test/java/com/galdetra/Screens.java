package com.galdetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;

import com.galdetra.library.R;
import com.galdetra.library.ui.activities.SurfaceActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the system does for the screens under test: a surface for the player's TextureView, and
 * time for the main looper while background threads do their part.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Starts the library's full player as a caller does (an activity's context: the application's
     * is refused without FLAG_ACTIVITY_NEW_TASK), with a surface for its TextureView.
     */
    public static ActivityController<SurfaceActivity> startPlayer() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SurfaceActivity.startSurfaceActivity(caller, SurfaceActivity.MODE_VIDEO);
        ActivityController<SurfaceActivity> player = Robolectric.buildActivity(SurfaceActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        giveSurface(player.get());
        return player;
    }

    public static void giveSurface(Activity activity) {
        TextureView view = activity.findViewById(R.id.surface);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1920, 1080);
    }

    /** A field the program keeps to itself, read for a check. */
    public static Object field(Object owner, Class<?> declaring, String name) {
        try {
            Field field = declaring.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
