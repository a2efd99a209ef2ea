/*
 * Tests the start-up helper: start-up info, Android version info, and the failure path. Both reads
 * arrive under the same "startUpInfoSuccesss" callback as a StartUpInfoBean.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import static org.junit.Assert.assertEquals;

import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.StartUpInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpInfoResponseUtilTest {
    static {
        Screens.server();
    }

    private final StartUpInfoResponseUtil util = StartUpInfoResponseUtil.getStartUpInfoResponseUtil();

    @Test
    public void startUpAndVersionInfoAreRead() throws Exception {
        Answer startUp = new Answer();
        // Both requests send null params. The start-up image URL comes back as a server-relative
        // path.
        util.getStartInfo(null, BaseData.getBaseStartUpInfo, null, startUp);
        StartUpInfoBean info = startUp.await("startUpInfoSuccesss");
        assertEquals("/files/topic.png", info.data.url);
        assertEquals("1.0", info.data.versionName);

        Answer version = new Answer();
        // Version info is read into StartUpInfoBean too, with versionCode "1".
        util.getAndroidUpInfo(null, BaseData.getGetAndroidUpInfoUrl, null, version);
        assertEquals("1", version.<StartUpInfoBean>await("startUpInfoSuccesss").data.versionCode);

        Answer refused = new Answer();
        util.getStartInfo(null, Answer.refused("/Base/StartUpInfo/"), null, refused);
        refused.await("startUpInfFiled");
    }
}
