package app.galnofen.com.giftao.onclicklistener;

/**
 * 众筹商品列表的点击：和用户足迹一样打开商品详情
 */
public class RaiseProductItemOnclick extends UserFootFrintProductOnClick {
}
