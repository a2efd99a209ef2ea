/*
 * Lets the user confirm a new group-paid order for a product passed in through intent extras.
 * Product photo, name, price and description are shown straight from those extras. The delivery
 * address is read from local storage when the screen is created and again on each resume, and it
 * decides whether the address panel or the "add address" prompt is shown. Confirming needs a
 * stored user id (otherwise the login screen opens) and a stored address, and then sends
 * URL-encoded order fields. The reply is handled in getSuccess or getFiled. A second button hands
 * the product over to the direct-buy screen instead.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.galnofenListener.GetRaiseProductListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.ConfindmationOrderFiledBean;
import app.galnofen.com.giftao.gifttaonetwork.PersonalCenterResonseUtil;
import app.galnofen.com.giftao.tools.GetAddressInfo;
import app.galnofen.com.giftao.tools.GetRaiseTagAndOid;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RaisePersonOrderActivity extends Activity implements GetRaiseProductListener {
    /**
     * The address panel and the addressTv prompt are alternatives: setShowAddressView makes
     * exactly one of them visible.
     */
    private RelativeLayout addreassInfo;
    private ImageView productImg;
    private TextView productName;
    private TextView productPrice;
    private TextView productDesc;
    private TextView addressTv;
    private TextView name;
    private TextView phone;
    private TextView addressInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raisepersonorder);
        UncaughtException.getInstance().setContext(this);
        addreassInfo= (RelativeLayout) findViewById(R.id.personalinfo_rl);
        addressTv= (TextView) findViewById(R.id.addaddresstv);
        name= (TextView) findViewById(R.id.raiseusername_tv);
        phone= (TextView) findViewById(R.id.raisephonenumber_tv);
        addressInfo= (TextView) findViewById(R.id.raiseuseraddress_tv);
        productImg= (ImageView) findViewById(R.id.goorderInfophoto_img);
        productName= (TextView) findViewById(R.id.goorderinfoname_tv);
        productPrice= (TextView) findViewById(R.id.goallprice_tv);
        productDesc= (TextView) findViewById(R.id.goalldesc_tv);
        // The extras are checked for null only in the confirm handler; setProductInfo and the buy
        // button use them directly.
        final Bundle bundle=getIntent().getExtras();
        setProductInfo(bundle);
        setShowAddressView();
        addreassInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the panel click stores the "NotChange" tag; the add-address prompt opens
                // the same screen without setting a tag, so whatever tag was stored last is kept.
                GetRaiseTagAndOid.setTag("NotChange");
                Intent intent=new Intent(RaisePersonOrderActivity.this,UserAddressInfoActivity.class);
                startActivity(intent);
            }
        });
        addressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(RaisePersonOrderActivity.this,UserAddressInfoActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.confirmation_order_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty user id sends the user to the login screen, and no order is
                // submitted.
                String uid= GetUserInfo.getUserId(RaisePersonOrderActivity.this);
                if(uid==null||uid.equals(""))
                {
                    Intent intent2=new Intent(RaisePersonOrderActivity.this,ThirdLoginInActivity.class);
                    startActivity(intent2);
                }
                else {
                    if(bundle!=null)
                    {
                        confindmationOrderNateWork(bundle);
                    }
                }

            }
        });
        findViewById(R.id.confirmation_gobuy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Direct purchase forwards only the "id", "shareUrl" and "url" extras.
                Intent intent2=new Intent(RaisePersonOrderActivity.this,BuyNowActivity.class);
                Bundle buyBundle=new Bundle();
                buyBundle.putString("id",bundle.getString("id"));
                buyBundle.putString("shareUrl",bundle.getString("shareUrl"));
                buyBundle.putString("url",bundle.getString("url"));
                intent2.putExtras(buyBundle);
                startActivity(intent2);
            }
        });
        findViewById(R.id.raiseorderback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Without a stored address, a toast asks the user to fill one in and nothing is sent.
     * Otherwise the product id and the three address fields are URL-encoded as UTF-8 (for example
     * "a b" becomes "a+b"); the user id is added as it is.
     */
    private void confindmationOrderNateWork(Bundle bundle)
    {
        Map addressMap=getAddressData();
        if(addressMap==null)
        {
            Toast.makeText(this,"请填写收件地址等信息",Toast.LENGTH_SHORT).show();
        }
        else {
            HashMap<String,Object> map=new HashMap<>();
            map.put("uid",GetUserInfo.getUserId(this));
            try {
                map.put("pid",URLEncoder.encode(bundle.getString("id"),"UTF-8"));
                map.put("receiver",URLEncoder.encode(addressMap.get("name").toString(),"UTF-8"));
                map.put("mobile",URLEncoder.encode(addressMap.get("phone").toString(),"UTF-8"));
                map.put("address",URLEncoder.encode(addressMap.get("addressa").toString(),"UTF-8"));
            } catch (Exception e) {
                Log.e("e",e.toString());
                e.printStackTrace();
            }
            PersonalCenterResonseUtil.getPersonalCenterResonseUtil().confindmationOrder(BaseData.getConfindmationOrder,map,this);
        }
    }

    /**
     * Runs when the user returns from the address screen, so a newly saved address replaces the
     * prompt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setShowAddressView();
    }

    private Map getAddressData()
    {
        return GetAddressInfo.readSql(this);
    }
    /**
     * Returns the map it read, or null when no address is stored.
     */
    private Map setShowAddressView()
    {
        Map map=getAddressData();
        if(map==null)
        {
            addreassInfo.setVisibility(View.GONE);
            addressTv.setVisibility(View.VISIBLE);
        }else
        {
            addreassInfo.setVisibility(View.VISIBLE);
            addressTv.setVisibility(View.GONE);
            name.setText("姓名："+map.get("name").toString());
            phone.setText("手机号："+map.get("phone").toString());
            addressInfo.setText("地址："+map.get("addressa").toString());
        }
        return map;
    }
    private void setProductInfo(Bundle bundle)
    {
        // The photo extra is a relative path, so BaseData.url is put in front of it, as on the
        // order-detail screen.
        Glide.with(this).load(BaseData.url+bundle.getString("photo")).diskCacheStrategy(DiskCacheStrategy.ALL).into(productImg);
        productName.setText(bundle.getString("name"));
        productPrice.setText(bundle.getString("price"));
        productDesc.setText(bundle.getString("desc"));
    }


    /**
     * If "status" is missing or unreadable it stays false, and the reply is parsed as a failure
     * bean whose message picks the toast.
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
           Toast.makeText(this,"下单成功!\n记得分享到微信哦！这样朋友才看得到！",Toast.LENGTH_LONG).show();
        }else
        {
            ConfindmationOrderFiledBean confindmationOrderFiledBean=gson.fromJson(jsonObject.toString(),ConfindmationOrderFiledBean.class);
            setSwitchError(confindmationOrderFiledBean);
        }
    }

    /**
     * Timeouts and replies without a network response show the same toast; server errors with a
     * status code are only logged.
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
    /**
     * Maps the server's failure code to a toast: the three "empty_args_" codes for user, product
     * and receiver get their own message, and any other code gets the general "order failed" text.
     */
    private void setSwitchError(ConfindmationOrderFiledBean confindmationOrderFiledBean)
    {
        Log.e("eorr",confindmationOrderFiledBean.getData().getMsg());
        switch (confindmationOrderFiledBean.getData().getMsg())
        {
            case "empty_args_uid":
                Toast.makeText(this,"请登录",Toast.LENGTH_LONG).show();
                break;
            case "empty_args_pid":
                Toast.makeText(this,"商品为空",Toast.LENGTH_LONG).show();
                break;
            case "empty_args_receiver":
                Toast.makeText(this,"收件人为空",Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(this,"下单失败",Toast.LENGTH_LONG).show();
                break;
        }
    }
}
