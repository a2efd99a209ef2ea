/*
 * Handles the WeChat payment result, confirms the order with the server, then shows and uploads a
 * shipping address. onCreate and onNewIntent hand the intent to the WeChat API, which calls
 * onResp. On success, a worker thread asks the server for the order status and posts message 1 to
 * mHandler. The handler checks the JSON "status", sets payOk, and either shows the locally stored
 * address or shows the add-address prompt. Showing an address also uploads it on another thread,
 * and message 2 sets goSaveAddress. Worker threads store their replies in fields that the handler
 * reads after the matching message arrives.
 */
package app.galnofen.com.giftao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.UserAddressInfoActivity;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.tools.GetAddressInfo;
import app.galnofen.com.giftao.tools.GetRaiseTagAndOid;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;
import app.galnofen.com.giftao.tools.SavePhyStoreOid;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private TextView returnTv;
    private String getResultSendOrdex;
    private String getResultAddAddress;
    private String userAddressName;
    /**
     * Reused for every confirmation request; only the "oid" key is ever put into it.
     */
    private Map<String,String> goBuyOriderInfoMap = new HashMap<>();
    private boolean payOk;//支付是否成功
    /**
     * Set only by the message-2 handler, from the server's reply to the address upload.
     */
    private boolean goSaveAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pay_result);
        returnTv = (TextView) findViewById(R.id.wxpay_return_tv);

        findViewById(R.id.wechat_wxpay_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paid with no address: prompt the user. Paid with an address whose upload is not
                // confirmed: upload again. Any other state: close.
                if (userAddressName == null && payOk){
                    Toast.makeText(WXPayEntryActivity.this,"请填写收获地址",Toast.LENGTH_SHORT).show();
                }else if (userAddressName != null && !goSaveAddress && payOk){
                    Toast.makeText(WXPayEntryActivity.this,"正在保存地址请稍候...",Toast.LENGTH_SHORT).show();
                    setNateWorkSaveAddress(GetAddressInfo.readSql(WXPayEntryActivity.this));
                }else {
                    finish();
                }
            }
        });
        findViewById(R.id.wechat_wxpay_info_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetRaiseTagAndOid.setTag("NotChange");//更改标签到不改变下
                Intent intent = new Intent(WXPayEntryActivity.this,UserAddressInfoActivity.class);//地址页
                startActivity(intent);
            }
        });
        findViewById(R.id.wxpay_returnaddresstv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WXPayEntryActivity.this,UserAddressInfoActivity.class);//地址页
                startActivity(intent);
            }
        });


        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // handleIntent dispatches the WeChat callback carried by the intent to onReq or onResp on
        // this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this latest callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: 微信支付的回调类型
        if (resp.getType() == 5 && resp.errCode == 0) {
            returnTv.setTextColor(getResources().getColor(R.color.textcolor));
            // No success text yet; it is set only after the server confirms the order in message
            // 1.
            setGoBuyOriderNateWrok();//请求确认成功

        }else if(resp.getType() == 5) {
            returnTv.setTextColor(getResources().getColor(R.color.readred));
            returnTv.setText("支付失败！");
            payOk = false;
        }
    }
    private void setGoBuyOriderNateWrok(){//请求订单支付确认
        new Thread(new Runnable() {
            @Override
            public void run() {
                goBuyOriderInfoMap.put("oid", SavePhyStoreOid.getSavePhyStoreOid().getOid());
                // Blocking HTTP call on the worker thread. Its reply is kept in a field and read
                // by the handler after message 1 arrives.
                getResultSendOrdex = HttpUtils.main(BaseData.getBusinessOrderStatus, goBuyOriderInfoMap);
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs when the user returns from UserAddressInfoActivity, so a newly entered address
        // is shown and uploaded then.
        Map map = GetAddressInfo.readSql(this);
        if (map != null){
            setShowUserAddress(map);
        }
    }
    private void setShowUserAddress(Map map){//设置已有地址
        findViewById(R.id.wechat_wxpay_info_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.wxpay_returnaddresstv).setVisibility(View.GONE);
        // Uploads every time it is called, from onResume and from message 1 alike, so one address
        // can be sent more than once.
        setNateWorkSaveAddress(map);//向服务器保存收货地址
        // A non-null value tells the back button that an address exists.
        userAddressName = map.get("addressa").toString();
        TextView textView = (TextView) findViewById(R.id.wechat_wxpay_name_tv);
        textView.setText("姓名："+map.get("name").toString());
        TextView phoneNumberTv = (TextView) findViewById(R.id.wechat_wxpay_phonenumber_tv);
        phoneNumberTv.setText("手机号："+map.get("phone").toString());
        TextView addressTv = (TextView) findViewById(R.id.wechat_wxpay_address_tv);
        addressTv.setText("地址："+map.get("addressa").toString());
    }
    private void setNateWorkSaveAddress(Map map){//向服务器保存收货地址
        // Built on the calling thread before the worker starts; it is final so the Runnable can
        // capture it.
        final Map<String,String> addAddressToService = new HashMap<>();
        addAddressToService.put("uid", GetUserInfo.getUserId(this));//用户id
        addAddressToService.put("receiver",map.get("name").toString());//收货人姓名
        addAddressToService.put("mobile",map.get("phone").toString());//收货人手机
        addAddressToService.put("address",map.get("addressa").toString());//收货地址
        addAddressToService.put("oid", SavePhyStoreOid.getSavePhyStoreOid().getOid());//订单id
        new Thread(new Runnable() {
            @Override
            public void run() {
                getResultAddAddress = HttpUtils.main(BaseData.getBusinessOrderStatus, addAddressToService);
                Message message = new Message();
                message.what = 2;
                mHandler.sendMessage(message);
            }
        }).start();
    }
    /**
     * Created during activity construction, so it runs on the main thread, where view updates and
     * field reads happen after each worker posts.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // An empty reply, or a "status" that is not true, counts as a failed confirmation
                // and leaves payOk false.
                if (!"".equals(getResultSendOrdex) && setStatus(getResultSendOrdex)){
                    returnTv.setText("支付成功");
                    payOk = true;
                    Map map = GetAddressInfo.readSql(WXPayEntryActivity.this);
                    if(map != null ){
                        setShowUserAddress(map);//设置已有地址
                    }else {
                        findViewById(R.id.wxpay_returnaddresstv).setVisibility(View.VISIBLE);
                    }
                } else {
                    payOk = false;
                    returnTv.setText("亲,程序问题! 请尽快跟我们联系,避免资金流失！ www.store.example");
                }
            } else if (msg.what == 2) {
                // Only a reply that is both non-empty and has a true "status" marks the address as
                // saved.
                if (!"".equals(getResultAddAddress) && setStatus(getResultAddAddress)){
                    goSaveAddress = true;
                }else if(!setStatus(getResultAddAddress)){
                    goSaveAddress = false;
                    Toast.makeText(WXPayEntryActivity.this,"地址上传失败！",Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Returns false when parsing fails or "status" is missing or not boolean. For example,
     * {"status":true} gives true and "" gives false.
     */
    private boolean setStatus(String result){
        boolean status = false;
        try {
            JSONObject jsonObject01 = new JSONObject(result);
            status = jsonObject01.getBoolean("status");//根据status的状态判断 是否操作成功
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  status;
    }
}
