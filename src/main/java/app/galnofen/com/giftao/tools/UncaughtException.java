package app.galnofen.com.giftao.tools;

import android.content.Context;
import android.util.Log;

/**
 * Logs an exception that no code caught, with the screen it happened on, then hands it to the
 * handler that was there before.
 */
public class UncaughtException implements Thread.UncaughtExceptionHandler {
    private static UncaughtException uncaughtException;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private UncaughtException() {
    }

    public static synchronized UncaughtException getInstance() {
        if (uncaughtException == null) {
            uncaughtException = new UncaughtException();
        }
        return uncaughtException;
    }

    public void setContext(Context context) {
        this.context = context;
        // Without this guard a second call would store this as defaultHandler, and each crash
        // would call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logs whichever context was set last.
        Log.e("UncaughtException", "in " + context, ex);
        // Passing the exception on keeps the platform's usual crash handling. With no earlier
        // handler, only the log line remains.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
