/*
 * Shows the details of a group-paid ("raise") order. The order id, payment link, paid total and
 * finished text come from the launching intent's extras. Two network requests are sent at once:
 * one for the order's product details and one for the list of payments. Their JSON replies come
 * back through the listener methods and fill a header view that sits at the top of the payment
 * ListView. The product name and photo URL from the details reply are kept for the share dialog.
 * The delete button is shown only after the payment request reports no payments, and a successful
 * delete closes the screen.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.RaisePayInfoAdapter;
import app.galnofen.com.giftao.galnofenListener.GetRaiseOrderPayInfoListener;
import app.galnofen.com.giftao.galnofenListener.GetRaiseProductListener;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.OrderDetailPayInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.RaiseOrderDetailBean;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaonetwork.PersonalCenterResonseUtil;
import app.galnofen.com.giftao.tools.GetAddressInfo;
import app.galnofen.com.giftao.tools.GetRaiseTagAndOid;
import app.galnofen.com.giftao.tools.UncaughtException;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sharesdk.onekeyshare.OnekeyShare;

public class RaiseOrderDetailInfoActivity extends Activity implements GetRaiseProductListener,GetRaiseOrderPayInfoListener,GetSuccessOrFiledListener {

    /**
     * Header layout inflated once in onCreate; every product, address, total and toggle view is
     * looked up through it rather than through the activity's content view.
     */
    private View hreadView;
    private TextView name;
    private TextView address;
    private TextView phone;
    private ListView payListView;
    private Button deleteOrderTtn;
    /**
     * Filled in by getSuccess when the details reply has a true status, and read by showShare.
     */
    private String payPhotoStr;
    private String payNameStr;
    /**
     * Taken from the "getPayUrl" extra and used as every link field of the share dialog.
     */
    private String payUrlStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raiseorderdetailinfo);
        UncaughtException.getInstance().setContext(this);
        hreadView=LayoutInflater.from(this).inflate(R.layout.raiseorderdetaillistviewhread,null);
        name= (TextView)hreadView.findViewById(R.id.order_detail_name_tv);
        phone= (TextView)hreadView.findViewById(R.id.order_detail_phonenumber_tv);
        address= (TextView)hreadView.findViewById(R.id.order_detail_address_tv);
        payListView= (ListView) findViewById(R.id.payinfolv);
        // The header is added here, before setOrderPayInfoList installs an adapter, so it stays
        // the first row of the list.
        payListView.addHeaderView(hreadView);
        // The intent must carry extras with "id", "getPayUrl", "payTotal" and "finished";
        // "finished" is turned into a string with toString, so it has to be present.
        final Bundle bundle=getIntent().getExtras();
        payUrlStr=bundle.getString("getPayUrl");
        // The two requests run independently and either reply may arrive first; each one fills
        // only its own part of the screen.
        getOrderDetailNate(bundle);
        getOrderInfoPayListNate(bundle);
        // Also called from onResume, so an address edited on the address screen shows up when the
        // user comes back.
        setAddressInfo();
        final RelativeLayout addreassChangeRl= (RelativeLayout) hreadView.findViewById(R.id.order_detail_info_rl);
        addreassChangeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the tag "Change" and this order's id in GetRaiseTagAndOid before the
                // address screen opens; the new-order screen stores "NotChange" instead.
                GetRaiseTagAndOid.setTag("Change");
                GetRaiseTagAndOid.setOid(bundle.getString("id"));
                Intent intent=new Intent(RaiseOrderDetailInfoActivity.this,UserAddressInfoActivity.class);
                startActivity(intent);
            }
        });

        TextView payTotalTv= (TextView) hreadView.findViewById(R.id.order_detail_paytoal_tv);
        // The total is joined in as it stands, so a payTotal of 25 gives the prefix text followed
        // by "25￥".
        payTotalTv.setText("小伙伴们帮我付了："+bundle.get("payTotal")+"￥");
        TextView finishTv= (TextView) hreadView.findViewById(R.id.order_detail_finish_tv);
        finishTv.setText(bundle.get("finished").toString());

        findViewById(R.id.raiseorderdetailadd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });
        findViewById(R.id.raiseorderdetailback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        final ImageView showOpenImg= (ImageView) findViewById(R.id.show_order_info_img);
        // Toggles the address block between GONE and VISIBLE and switches the arrow icon to match;
        // any other state, such as INVISIBLE, is only logged.
        hreadView.findViewById(R.id.showaddressRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(addreassChangeRl.getVisibility()== View.GONE)
                {
                    addreassChangeRl.setVisibility(View.VISIBLE);
                    showOpenImg.setImageResource(R.drawable.shousuo);
                }
                else if(addreassChangeRl.getVisibility()== View.VISIBLE)
                {
                    showOpenImg.setImageResource(R.drawable.arrows);
                    addreassChangeRl.setVisibility(View.GONE);
                }else
                {
                    Log.e("addreass",""+addreassChangeRl.getVisibility());
                }
            }
        });
        deleteOrderTtn= (Button) findViewById(R.id.raiseorderdetailcance);
        deleteOrderTtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteOrder(bundle.getString("id"));
            }
        });
    }
    /**
     * Called only from the branch of getOrderPaySuccess where the status is false, so deletion is
     * offered only when no payments were returned.
     */
    private void showDeleBtn()
    {
        deleteOrderTtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAddressInfo();
    }

    /**
     * Reads the stored address map; a null map shows a toast and leaves the labels as they are.
     * Otherwise the keys "name", "phone" and "addressa" fill the three labels, the same keys the
     * new-order screen uses.
     */
    private void setAddressInfo()
    {
        Map map= GetAddressInfo.readSql(this);
        if(map==null)
        {
            Toast.makeText(this,"地址为空",Toast.LENGTH_SHORT).show();
        }else
        {
            name.setText("姓名："+map.get("name").toString());
            phone.setText("手机号："+map.get("phone").toString());
            address.setText("地址："+map.get("addressa").toString());
        }
    }
    /**
     * Sends the order id to the delete endpoint; the reply goes to success or filed, and the
     * screen closes only when the status is "true".
     */
    private void deleteOrder(String id)
    {
        HashMap<String,Object> map=new HashMap<>();
        map.put("id",id);
        PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getDeleteOrder(BaseData.getDeteleRaiseOrider,map,this);
    }
    private void setProdcutDetailInfo(RaiseOrderDetailBean orderDetailBean)
    {
        // The product photo path is relative, so BaseData.url is put in front of it;
        // DiskCacheStrategy.ALL keeps both the source image and the resized one on disk.
        Glide.with(this).load(BaseData.url+orderDetailBean.getData().getProductPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) hreadView.findViewById(R.id.order_detail_product_photo_img));
        ((TextView) hreadView.findViewById(R.id.order_detail_product_name_tv)).setText(orderDetailBean.getData().getProductName());
        ((TextView) hreadView.findViewById(R.id.order_detail_product_price_tv)).setText("价格："+orderDetailBean.getData().getPrice());
        TextView orderNumberTv=(TextView)hreadView.findViewById(R.id.order_detail_ordernumber_tv);
        orderNumberTv.setText("订单号："+orderDetailBean.getData().getOrderNum());
        TextView orderTimeTv= (TextView) hreadView.findViewById(R.id.order_detail_ordertime_tv);
        orderTimeTv.setText("下单时间："+orderDetailBean.getData().getOrderTime());
    }

    /**
     * Each call builds a new adapter and replaces any earlier one on the list.
     */
    private void setOrderPayInfoList(OrderDetailPayInfoBean payInfoBean)
    {
        RaisePayInfoAdapter orderInfoAdapter=new RaisePayInfoAdapter(this,payInfoBean);
        payListView.setAdapter(orderInfoAdapter);

    }
    private void getOrderDetailNate(Bundle bundle)
    {
        HashMap<String,Object> map=new HashMap<>();
        map.put("id",bundle.getString("id"));
        PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getOrderDetail(BaseData.getOrderDetailInfo,map,this);
    }

    private void getOrderInfoPayListNate(Bundle bundle)
    {
        HashMap<String,Object> map=new HashMap<>();
        map.put("id",bundle.getString("id"));
        PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getOrderInfoPayList(BaseData.getOrderPayInfo,map,this);
    }

    /**
     * Handles the order-details reply. If "status" is missing or not a boolean, the exception is
     * swallowed and status stays false, so the reply is treated as "order not found". On success
     * the full photo URL and the name are cached for sharing before the header is filled.
     */
    @Override
    public void getSuccess(JSONObject jsonObject) {
        boolean status=false;
        Gson gson=new Gson();
        try {
            status=jsonObject.getBoolean("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(status)
        {
            RaiseOrderDetailBean orderDetailBean=gson.fromJson(jsonObject.toString(),RaiseOrderDetailBean.class);
            payPhotoStr=BaseData.url+orderDetailBean.getData().getProductPhoto();
            payNameStr=orderDetailBean.getData().getProductName();
            setProdcutDetailInfo(orderDetailBean);
        }else
        {
            Toast.makeText(this,"订单不存在",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A timeout and a reply with no network response both show the same connection toast; a server
     * error with a status code is only logged.
     */
    @Override
    public void getFiled(VolleyError volleyError) {
        if(volleyError instanceof TimeoutError)
        {
            Toast.makeText(this,"发送失败，请检查网络连接!",Toast.LENGTH_LONG).show();
        }else if(volleyError.networkResponse == null){
            Toast.makeText(this,"发送失败，请检查网络连接!",Toast.LENGTH_LONG).show();
        }else{
            Log.e("AdviceFeedBackActivity", "response error code :"+volleyError.networkResponse.statusCode);
        }
    }

    @Override
    public void getOrderPaySuccess(JSONObject jsonObject) {
        // Logs the raw payment reply before it is parsed.
        Log.e("json",jsonObject.toString());
        boolean status=false;
        Gson gson=new Gson();
        try {
            status=jsonObject.getBoolean("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(status)
        {
            OrderDetailPayInfoBean payInfoBean=gson.fromJson(jsonObject.toString(),OrderDetailPayInfoBean.class);
            setOrderPayInfoList(payInfoBean);
        }else
        {
            // When the status is false, the reply is not parsed; a bean with null data is passed
            // to the adapter instead.
            OrderDetailPayInfoBean orderDetailPayInfoBean=new OrderDetailPayInfoBean();
            orderDetailPayInfoBean.setData(null);
            setOrderPayInfoList(orderDetailPayInfoBean);
            showDeleBtn();
            Toast.makeText(this,"还没有小伙伴帮你付款哦！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getOrderPayFiled(VolleyError volleyError) {
        if(volleyError instanceof TimeoutError)
        {
            Toast.makeText(this,"发送失败，请检查网络连接!",Toast.LENGTH_LONG).show();
        }else if(volleyError.networkResponse == null){
            Toast.makeText(this,"发送失败，请检查网络连接!",Toast.LENGTH_LONG).show();
        }else{
            Log.e("AdviceFeedBackActivity", "response error code :"+volleyError.networkResponse.statusCode);
        }
    }

    @Override
    public void success(SuccessOrFiledBean homeAddEnjoy) {
        // The status is compared as the string "true"; any other value leaves the screen open and
        // shows nothing.
        if(homeAddEnjoy.status.equals("true"))
        {
            finish();
        }
    }

    @Override
    public void filed(VolleyError error) {
        Log.e("homeAddEnjoy","error");
    }



    /**
     * Initialises the share SDK on each call and hides two platforms from the menu. Every link
     * field uses payUrlStr, the body text is the product name with the photo URL appended, and the
     * image is the cached photo URL.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(QQ.NAME);

        oks. getShareContentCustomizeCallback();
        oks.setTitle("小伙伴们帮我付点吧");
        oks.setUrl(payUrlStr);
        oks.setTitleUrl(payUrlStr);
        oks.setText(payNameStr+payPhotoStr);
        oks.setImageUrl(payPhotoStr);
        oks.setSite(payUrlStr);
        oks.setSiteUrl(payUrlStr);

// 启动分享界面
        oks.show(this);

    }
}
