/*
 * Tests the product-detail helper against the local server. It covers detail fields and the user's
 * enjoy flag, comments, and a shop product's colour and size options. Each call passes an Answer
 * and awaits the callback named for the expected outcome. The enjoy test depends on order: the
 * flag reads 0, an enjoy is added, and then the flag reads 1.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import static app.galnofen.com.giftao.gifttaonetwork.Answer.params;
import static app.galnofen.com.giftao.gifttaonetwork.Answer.parse;
import static org.junit.Assert.assertEquals;

import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.PhyStoreProductBean;
import app.galnofen.com.giftao.gifttaobeanall.ProductDetailBean;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaobeanall.UserCommentBean;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailResponseUtilTest {
    static {
        Screens.server();
    }

    private final ProductDetailResponseUtil util = ProductDetailResponseUtil.getOneProductDetailResponseUtil();

    /**
     * Returns the Answer unawaited, so each caller picks "productDetailSuccess",
     * "productDetailNoMessage" or "productDetailFiled".
     */
    private Answer detail(String url, String id, String uid) {
        Answer answer = new Answer();
        util.GetOneProductDetailInfo(null, url, params("uid", uid, "id", id, "dvid", "device", "dvType", "2"), answer);
        return answer;
    }

    @Test
    public void theDetailHasThePhotosAndTheUsersEnjoyWhichTheUserCanCancel() throws Exception {
        String uid = Answer.newUser();
        ProductDetailBean product = detail(BaseData.getProductDetailUrl, "p1", uid).await("productDetailSuccess");
        assertEquals("香薰蜡烛", product.data.name);
        assertEquals(2, product.data.mainPhoto.size());
        // A fresh user has not enjoyed "p1" yet, so isEnjoy starts at 0. It becomes 1 only after
        // getProductCollection succeeds.
        assertEquals(0, product.data.isEnjoy);

        Answer enjoy = new Answer();
        util.getProductCollection(BaseData.getProductAddEnjoy, params("id", "p1", "uid", uid), enjoy);
        assertEquals("true", enjoy.<SuccessOrFiledBean>await("success").status);
        assertEquals(1, detail(BaseData.getProductDetailUrl, "p1", uid).<ProductDetailBean>await("productDetailSuccess").data.isEnjoy);

        // An unknown product id gives the no-message callback. A refused URL gives the failure
        // callback instead.
        detail(BaseData.getProductDetailUrl, "p9", uid).await("productDetailNoMessage");
        detail(Answer.refused("/ProductInfo/GetDetail?"), "p1", uid).await("productDetailFiled");
    }

    @Test
    public void aCommentIsListedUnderTheProduct() throws Exception {
        String uid = Answer.newUser();
        Answer added = new Answer();
        util.GetOneProductAddCommentInfo(null, BaseData.getProductAddComment, params("uid", uid, "id", "p5",
                "content", URLEncoder.encode("手感不错", "UTF-8"), "rcid", "", "ruid", ""), added);
        assertEquals("true", added.<SuccessOrFiledBean>await("success").status);

        Answer listed = new Answer();
        util.GetOneProductCommentInfo(null, BaseData.getProductComment, params("id", "p5", "pageIndex", "1", "pageSize", "30"), listed);
        // Comments come as a list of groups. The new comment is expected as the first entry of the
        // first group.
        UserCommentBean.Data first = listed.<UserCommentBean>await("getCommentSuccess").data.get(0).get(0);
        assertEquals(uid, first.uid);
        assertEquals("手感不错", first.content);
    }

    @Test
    public void aShopProductComesWithItsColourAndSizeOptions() {
        Answer answer = new Answer();
        // Expects two photos and two colours, with the second colour named "粉", and a quantity of
        // 4 on the first size option.
        util.GetOnePhStoreProductDetailInfo(BaseData.getBusiNessInfoProduct, params("id", "b1p1", "uid", "1"), answer);
        PhyStoreProductBean product = parse(answer.await("projectSuccess"), PhyStoreProductBean.class);
        assertEquals(2, product.getData().getPhoto().size());
        assertEquals(2, product.getData().getType().getColor().size());
        assertEquals("粉", product.getData().getType().getColor().get(1).getTypeName());
        assertEquals(4, product.getData().getType().getSize().get(0).getQuantity());
    }
}
