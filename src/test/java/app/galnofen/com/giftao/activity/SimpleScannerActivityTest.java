package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;

import java.util.concurrent.Callable;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleScannerActivityTest {
    static {
        Screens.server();
    }

    private static ShowQrInfo lookUp(SimpleScannerActivity scanner, String code) {
        ((ZBarScannerView) scanner.findViewById(R.id.qrscanerview)).scanned(code);
        Intent intent = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ShowQrInfo.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShowQrInfo.class, intent).setup().get();
    }

    @Test
    public void scannedCodeIsLookedUpOrALinkOpensTheBrowser() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.qr_img).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        SimpleScannerActivity scanner = Robolectric.buildActivity(SimpleScannerActivity.class, open).setup().get();

        final ListView list = (ListView) lookUp(scanner, "6901234567892").findViewById(R.id.product_detail_show_ls);
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 8;
            }
        });
        assertEquals("厂商名称：清泉饮品有限公司", list.getAdapter().getItem(0));
        assertEquals("商品名称：矿泉水", list.getAdapter().getItem(1));
        assertEquals("参考价格：2.5", list.getAdapter().getItem(5));

        final ShowQrInfo unknown = lookUp(scanner, "4006381333931");
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return unknown.findViewById(R.id.noinfo).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, ((ListView) unknown.findViewById(R.id.product_detail_show_ls)).getAdapter().getCount());

        ((ZBarScannerView) scanner.findViewById(R.id.qrscanerview)).scanned("http://gift.example.com/item?id=3");
        Intent browse = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Uri.parse("http://gift.example.com/item?id=3"), browse.getData());
        assertTrue(scanner.isFinishing());
    }
}
