// Stand-in for the camera barcode scanner view (me.dm7.barcodescanner.zbar.ZBarScannerView): there
// is no camera here, so it scans nothing by itself. While the camera is started, a code handed to
// scanned (by a test) goes to the result handler as a Result.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean cameraOn;

    public ZBarScannerView(Context context) {
        this(context, null);
    }

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void stopCamera() {
        cameraOn = false;
    }

    /** For tests: the camera read this code. */
    public void scanned(String contents) {
        if (cameraOn && resultHandler != null) {
            resultHandler.handleResult(new Result(contents));
        }
    }
}
