/*
 * Hosts a barcode/QR scanner whose camera runs only between onResume and onPause. Each decoded
 * result goes one of two ways: http-prefixed text opens in an external viewer and closes this
 * screen, and anything else is handed to ShowQrInfo while this screen stays open underneath.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.tools.UncaughtException;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class SimpleScannerActivity extends Activity implements ZBarScannerView.ResultHandler {
    private ZBarScannerView qrScanerView;
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.qrscanerview);
        UncaughtException.getInstance().setContext(this);
        qrScanerView = (ZBarScannerView) findViewById(R.id.qrscanerview);
        findViewById(R.id.qr_information_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered again on every resume, and before the camera starts, so the
        // first decode after returning to this screen has a receiver.
        qrScanerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        qrScanerView.startCamera(); // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        qrScanerView.stopCamera(); // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        if (rawResult != null) {
            String result = rawResult.getContents();
            if (result != null && result.length() > 4 && result.subSequence(0, 4).toString().equals("http")) {
                Uri u = Uri.parse(result);
                Intent it = new Intent(Intent.ACTION_VIEW, u);
                startActivity(it);
                finish();
            } else {
                Intent intent = new Intent(this, ShowQrInfo.class);
                Bundle bundle = new Bundle();
                bundle.putString("numCodeforKey", result);
                intent.putExtras(bundle);
                // This screen is not finished here, so backing out of ShowQrInfo returns to the
                // scanner, and onResume restarts its camera.
                startActivity(intent);
            }
        }
    }
}
