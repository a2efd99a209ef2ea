/*
 * Loads one shop product by the "id" extra and the current user id, then fills a picture pager
 * when the detail arrives. The buy button opens a dialog with two grids built from the same option
 * data, mode 0 for colours and mode 1 for sizes. Taps come back through setProductInfo, which
 * keeps the last colour and size chosen. Confirming sends those ids with the product id to the
 * order endpoint, and a successful answer stores oid and orderNo in the SavePhyStoreOid holder.
 * Detail answers and order answers arrive through separate listener interfaces.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.PhyDialogTypeInfoAdapter;
import app.galnofen.com.giftao.adapter.PhyStoreProductHreadViewpagerAdatper;
import app.galnofen.com.giftao.galnofenListener.GetCategoryProjectListener;
import app.galnofen.com.giftao.galnofenListener.PhyDialogGvItemListener;
import app.galnofen.com.giftao.galnofenListener.VolleySendListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.PhyStoreProductBean;
import app.galnofen.com.giftao.gifttaonetwork.ProductDetailResponseUtil;
import app.galnofen.com.giftao.gifttaonetwork.VolleySendNateWorkUtil;
import app.galnofen.com.giftao.onclicklistener.PhyDialogGvItemOnClick;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.SavePhyStoreOid;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 实体店的商品：图片翻页，在对话框里选颜色和尺寸后下单，下单返回的订单号存入 SavePhyStoreOid
 * 供支付确认(WXPayEntryActivity)使用。需要 "id"(商品id)。
 */
public class PhysicalStoreProductActivity extends Activity implements GetCategoryProjectListener,
        PhyDialogGvItemListener, VolleySendListener {
    private String productId;
    /**
     * Null until the detail request succeeds; showTypeDialog does nothing before that.
     */
    private PhyStoreProductBean.DataEntity dataEntity;
    private TextView typeTv;
    /**
     * Empty until the user taps an option; sendOrder sends whatever is held, so an order placed
     * with no pick carries empty ids.
     */
    private String colorId = "", colorName = "", sizeId = "", sizeName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_store_product);
        UncaughtException.getInstance().setContext(this);
        // getExtras() must not be null here, so callers have to pass the "id" extra.
        productId = getIntent().getExtras().getString("id");
        typeTv = (TextView) findViewById(R.id.phy_product_type_tv);
        findViewById(R.id.phy_product_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.phy_product_buy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeDialog();
            }
        });
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", productId);
        map.put("uid", GetUserInfo.getUserId(this));
        // The detail is requested once at creation; the answer arrives in projectSuccess or
        // projectFiled.
        ProductDetailResponseUtil.getOneProductDetailResponseUtil().GetOnePhStoreProductDetailInfo(BaseData.getBusiNessInfoProduct, map, this);
    }

    @Override
    public void projectSuccess(JSONObject jsonObject) {
        // A false or missing "status" leaves dataEntity null, so the buy dialog never opens.
        if (jsonObject.optBoolean("status")) {
            // The whole answer is parsed by Gson and only its data object is kept.
            dataEntity = new Gson().fromJson(jsonObject.toString(), PhyStoreProductBean.class).getData();
            ViewPager viewPager = (ViewPager) findViewById(R.id.phy_product_vp);
            viewPager.setAdapter(new PhyStoreProductHreadViewpagerAdatper(this, dataEntity, this));
        } else {
            Toast.makeText(this, "对不起,没有数据!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void projectFiled(VolleyError error) {
        Toast.makeText(this, "网络错误请检查网络", Toast.LENGTH_SHORT).show();
    }

    /**
     * 颜色和尺寸的选择对话框，确定后下单
     */
    private void showTypeDialog() {
        // Returns quietly while the detail is still loading or after it failed.
        if (dataEntity == null) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.activity_physical_store_product_dialog, null);
        GridView colorGv = (GridView) view.findViewById(R.id.phy_dialog_color_gv);
        // Both grids get dataEntity.getType(), and the last argument picks the list, 0 for colour
        // and 1 for size. The click listener gets the same mode, so setProductInfo knows which
        // pair to update.
        colorGv.setAdapter(new PhyDialogTypeInfoAdapter(this, dataEntity.getType(), 0));
        colorGv.setOnItemClickListener(new PhyDialogGvItemOnClick(dataEntity.getType(), 0, this));
        GridView sizeGv = (GridView) view.findViewById(R.id.phy_dialog_size_gv);
        sizeGv.setAdapter(new PhyDialogTypeInfoAdapter(this, dataEntity.getType(), 1));
        sizeGv.setOnItemClickListener(new PhyDialogGvItemOnClick(dataEntity.getType(), 1, this));
        // Only the positive button sends; closing the dialog any other way keeps the picks but
        // orders nothing.
        new AlertDialog.Builder(this).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendOrder();
            }
        }).show();
    }

    /**
     * PhyDialogGvItemOnClick passes the chosen option's id, name, price, picture and stock, and
     * codeType 0 for a colour or 1 for a size.
     */
    @Override
    public void setProductInfo(String id, String typeName, String price, String url, int quantity, int codeType) {
        // Any codeType other than 0 is treated as a size.
        if (codeType == 0) {
            colorId = id;
            colorName = typeName;
        } else {
            sizeId = id;
            sizeName = typeName;
        }
        // Price and stock are those of the option tapped last. For example, tapping red and then L
        // shows "red L" with L's price and stock; before any size is tapped the name is followed
        // by a bare space.
        typeTv.setText(colorName + " " + sizeName + "  价格：" + price + "  库存：" + quantity);
    }

    private void sendOrder() {
        String uid = GetUserInfo.getUserId(this);
        // A missing or empty user id opens ThirdLoginInActivity instead of ordering; the picks
        // stay for a later try.
        if (uid == null || uid.equals("")) {
            startActivity(new Intent(this, ThirdLoginInActivity.class));
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("pid", productId);
        map.put("colorId", colorId);
        map.put("sizeId", sizeId);
        // The answer comes back in getVolleySuccess or getVolleyFiled.
        VolleySendNateWorkUtil.getVolleySendNateWorkUtil().getVolleySendNateWork(BaseData.getBusinessOrderIndex, map, this);
    }

    @Override
    public void getVolleySuccess(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("data");
        // Needs both a true status and a data object; optString gives an empty string for a
        // missing oid or orderNo.
        if (jsonObject.optBoolean("status") && data != null) {
            SavePhyStoreOid.getSavePhyStoreOid().setOid(data.optString("oid"));
            SavePhyStoreOid.getSavePhyStoreOid().setOrderNo(data.optString("orderNo"));
            Toast.makeText(this, "下单成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "下单失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getVolleyFiled(VolleyError error) {
        Toast.makeText(this, "网络错误请检查网络", Toast.LENGTH_SHORT).show();
    }
}
