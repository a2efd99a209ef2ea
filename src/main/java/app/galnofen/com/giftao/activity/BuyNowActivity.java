/*
 * Shows the page named by the "url" extra inside this screen, with JavaScript on. The back key
 * steps back through the page history while there is one. The back text view closes the screen at
 * once.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.tools.UncaughtException;

/**
 * 购买页：在 WebView 中打开传来的 "url"。返回键先在网页中后退，退到第一页后关闭。
 */
public class BuyNowActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_now);
        UncaughtException.getInstance().setContext(this);
        webView = (WebView) findViewById(R.id.buy_now_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        Bundle bundle = getIntent().getExtras();
        // With no extras, or with a null or empty "url", the WebView stays blank.
        String url = bundle == null ? null : bundle.getString("url");
        if (url != null && !url.equals("")) {
            webView.loadUrl(url);
        }
        findViewById(R.id.buy_now_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is taken over; once there is no earlier page, default handling closes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
