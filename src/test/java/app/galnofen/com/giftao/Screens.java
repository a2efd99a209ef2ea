package app.galnofen.com.giftao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.galnofen.com.giftao.activity.MainActivity;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.BackendServer;

/** What screen tests share: the backend stand-in, and running the main looper until a condition holds. */
public final class Screens {
    /**
     * The last controller started, kept so the next start can close it first.
     */
    private static ActivityController<MainActivity> main;

    private Screens() {
    }

    /**
     * Starts MainActivity as the launcher does. Its tab fragments live for the process, so the one
     * started before is closed first, as on a phone, where one MainActivity runs at a time.
     */
    public static ActivityController<MainActivity> startMain() {
        // An activity that is already destroyed is not closed again.
        if (main != null && !main.get().isDestroyed()) {
            try {
                main.pause().stop().destroy();
            } catch (IllegalStateException e) {
                // The window of an activity that an earlier test started can't leave this test's
                // looper; its fragments are closed by then, which is all that matters here.
            }
        }
        // setup runs create, start, resume and makes the window visible.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main;
    }

    /** Starts the backend stand-in; call it before any app class reads BaseData. */
    public static String server() {
        return BackendServer.start();
    }

    /** Runs the main looper until done holds (Volley answers arrive on it), failing after 20 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // A 20 s deadline from the wall clock.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            // Checked before each pass, so a condition that already holds returns without running
            // the looper.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background threads time to post their answers between passes.
            Thread.sleep(10);
        }
    }
}
