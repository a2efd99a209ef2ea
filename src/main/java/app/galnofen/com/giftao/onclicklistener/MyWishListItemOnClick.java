/*
 * Handles clicks in a wish list. The first two rows are not items, so row p maps to entityList
 * index p-2. For "mySelf" it opens a reused dialog with the item, from which it can be shared
 * through OnekeyShare or posted to the community discover feed. For "myFriend" it opens
 * BuyNowActivity with the item's share URL. Posting runs as a chain: a Volley request creates the
 * discover entry and returns its id, and a thread downloads and base64-encodes the image. Message
 * 2 then starts a second thread that uploads the photo under that id, and message 1 reports the
 * result. The fields findId, imgUrl and imageBase carry state between these steps.
 */
package app.galnofen.com.giftao.onclicklistener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.BuyNowActivity;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.galnofenListener.VolleySendListener;
import app.galnofen.com.giftao.gifttaobeanall.BBSFindSentTitleContentBean;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.MyWishListBean;
import app.galnofen.com.giftao.gifttaonetwork.VolleySendNateWorkUtil;
import app.galnofen.com.giftao.tools.DealPhoto;
import app.galnofen.com.giftao.tools.GetImageForNateWork;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;
import app.galnofen.com.giftao.tools.ResolutionJson;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import sharesdk.onekeyshare.OnekeyShare;

public class MyWishListItemOnClick implements AdapterView.OnItemClickListener,VolleySendListener {

    private List<MyWishListBean.DataEntity> entityList;//心愿单列表数据
    private Context context;
    /**
     * Chooses the click behaviour: "mySelf" or "myFriend"; any other value makes clicks do
     * nothing.
     */
    private String TAG;
    private View dialogView;//对话框布局
    private Dialog dialog;//对话框
    private Activity activity;
    private String findId;//分享到社区发现返回的发送信息id
    private String getResultSendPhoto;//发送图片返回结果
    /**
     * Overwritten on each "mySelf" click and read later by getBitmapForNate, so the image that
     * gets uploaded is the one from the most recently clicked item.
     */
    private String imgUrl;


    public MyWishListItemOnClick(List<MyWishListBean.DataEntity> entityList, Context context, String TAG,Activity activity) {
        this.entityList = entityList;
        this.context=context;
        this.TAG=TAG;
        this.activity=activity;
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The unbraced if covers the whole if/else chain, so positions 0 and 1 are ignored;
        // position 2 maps to entityList index 0.
        if(position>=2)
        if("mySelf".equals(TAG)){
            setDalogViewShow(entityList.get(position-2).getName(),entityList.get(position-2).getPhoto(),entityList.get(position-2).getNote(),entityList.get(position-2).getShareUrl());
            imgUrl=entityList.get(position-2).getPhoto();
        }
        else if("myFriend".equals(TAG)){
            Intent intent = new Intent(context, BuyNowActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("url",entityList.get(position-2).getShareUrl());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     *  显示分享对话框
     */
    private void setDalogViewShow(String prodctName,String imgUrl,String contentStr,String shareUrl) {
        // The view is inflated once and reused; setDialogView rebinds the listeners and content on
        // every call, so the buttons always act on the current item.
        if(dialogView==null){
            dialogView= LayoutInflater.from(context).inflate(R.layout.wishlistdialogview, null);
        }
        setDialogView(prodctName,imgUrl,contentStr,shareUrl);
        // Window size and gravity are set only when the dialog is first created; later clicks
        // reuse the same dialog and just show it.
        if(dialog==null) {
            dialog = new Dialog(context, R.layout.wishlistdialogview);
            dialog.setContentView(dialogView);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // Both sizes come from the screen height: on a screen 1920 px high the width is
            // 1920*3/7 = 822 px and the height is 1920*2/5 = 768 px.
            lp.width = (int) (GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenHeight(activity)*3f / 7f);
            lp.height = (int) (GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenHeight(activity)*2f / 5f);
            dialogWindow.setAttributes(lp);
            dialog.show();
        }else {
            dialog.show();
        }

    }

    /**
     *设置对话框中的内容
     */
    private void setDialogView(final String prodctName,final String imgUrl,final String contentStr,final String shareUrl) {
        /**
         * 取消按钮
         */
        dialogView.findViewById(R.id.wish_dialog_canal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        /**
         * 分享按钮
         */
        dialogView.findViewById(R.id.wish_dialog_fengxiang_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is closed before the share UI opens, and the image path is prefixed
                // with BaseData.url to form a full URL.
                showShare(prodctName,BaseData.url+imgUrl,shareUrl);
            }
        });


        /**
         * 分享到社区发现按钮
         */
        dialogView.findViewById(R.id.wish_dialog_shequ_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open here; it is dismissed only when the photo upload in
                // mHandler reports success.
                setNateWorkForFind(prodctName,contentStr);
            }
        });

        Glide.with(context).load(BaseData.url+imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) (dialogView.findViewById(R.id.wish_dialog_product_img)));
        ((TextView)dialogView.findViewById(R.id.wish_dialog_product_name_tv)).setText(contentStr);
    }

    /**
     *
     * 分享到社区发现
     */
    private void setNateWorkForFind(String title,String content){
        HashMap<String,Object> bbsAddlDiscoverComment=new HashMap<>();
        bbsAddlDiscoverComment.put("uid", GetUserInfo.getUserId(context));
        // Null values are replaced with the text "null" because URLEncoder.encode throws on a null
        // string.
        if(title==null){
            title="null";
        }
        if(content==null){
            content="null";
        }
        try {
            // UTF-8 is a standard charset on every Java platform, so the catch is not expected to
            // run.
            bbsAddlDiscoverComment.put("title", URLEncoder.encode(title, "UTF-8"));
            bbsAddlDiscoverComment.put("content",URLEncoder.encode(content, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 分享到发现网络请求
        VolleySendNateWorkUtil.getVolleySendNateWorkUtil().getVolleySendNateWork(BaseData.getAddDiscoverinfoUrl,bbsAddlDiscoverComment,this);

    }

    /**
     * 网络请求成功后处理结果
     */
    @Override
    public void getVolleySuccess(JSONObject jsonObject) {
        // Watchers are notified before the status is checked, so this runs for a failed status as
        // well.
        ConcreteWatcher.getConcreteWatcher().notifyWatchers("showCollect");
        // The photo step can start only after the entry exists, because the upload is keyed by the
        // id returned here.
        if (ResolutionJson.setStatus(jsonObject.toString())) {
            Gson gson = new Gson();
            BBSFindSentTitleContentBean findSentTitleContentBean = gson.fromJson(jsonObject.toString(), BBSFindSentTitleContentBean.class);
            findId=findSentTitleContentBean.getData().getId();
            getBitmapForNate();
        } else {
            Toast.makeText(context, "分享失败!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 网络访问失败后处理错误信息
     */
    @Override
    public void getVolleyFiled(VolleyError volleyError) {

        // A timeout or a missing response produces a toast; an HTTP error response is only logged
        // with its status code.
        if (volleyError instanceof TimeoutError) {
            Toast.makeText(context, "发送失败，请检查网络连接!", Toast.LENGTH_LONG).show();
        } else if (volleyError.networkResponse == null) {
            Toast.makeText(context, "发送失败，请检查网络连接!", Toast.LENGTH_LONG).show();
        } else {
            Log.e("AdviceFeedBackActivity", "response error code :" + volleyError.networkResponse.statusCode);
        }

    }


    /**
     * 获取网络上的图片
     */
    private void getBitmapForNate(){
          // The image is fetched and encoded off the main thread; message 2 is always sent, even
          // when this fails, and imageBase is then null, so no earlier item's photo is sent.
          new Thread(new Runnable() {
              @Override
              public void run() {
                  imageBase=null;
                  try {
                      Bitmap bitmap=GetImageForNateWork.getImage(BaseData.url+imgUrl);
                      imageBase=DealPhoto.bitmapToBase64(bitmap);
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
                  Message message=new Message();
                  message.what=2;
                  mHandler.sendMessage(message);
              }
          }).start();
    }


    /**
     * Written on the download thread and read on the handler's thread only after message 2
     * arrives.
     */
    private String imageBase;//找到图片的base64数据


    /**
     *发送图片
     */
    private void setSendImgForFind() {
        // A missing image ends the chain here: the entry has been created without a photo, and the
        // dialog stays open.
        if(imageBase==null||imageBase.equals("")){
            Toast.makeText(context,"图为空！",Toast.LENGTH_SHORT).show();
        }
        else {
            final Map<String,String> bbsAddDiscoverPhotoInfo=new HashMap<>();
            bbsAddDiscoverPhotoInfo.put("id",findId);
            bbsAddDiscoverPhotoInfo.put("photo",imageBase);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // HttpUtils.main runs a blocking request on this worker thread; its result is
                    // left in a field for the handler to read when message 1 arrives.
                    getResultSendPhoto=HttpUtils.main(BaseData.getAddDiscoverPhotoInfoUrl,bbsAddDiscoverPhotoInfo);
                    Message message=new Message();
                    message.what=1;
                    mHandler.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * 处理信息
     */
    public Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==2){
                setSendImgForFind();
            }else if(msg.what==1){
                if(ResolutionJson.setStatus(getResultSendPhoto)){
                    ConcreteWatcher.getConcreteWatcher().notifyWatchers("showCollect");
                    Toast.makeText(context,"分享成功！",Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }else {
                    Toast.makeText(context,"网络访问失败！",Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(context,"网络访问失败！",Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     *分享到第三方方法
     * @param shareName 分享的内容
     * @param shareImgUrl 分享的图片Url
     */
    private void showShare(String shareName,String shareImgUrl,String shareUrl) {
        // The SDK is initialised on every share, before the OnekeyShare builder is created.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.getShareContentCustomizeCallback();

        oks.setTitle(shareName);
        // The same shareUrl is used for the link, the title link, the site and the site URL.
        oks.setUrl(shareUrl);    //网友点击链接后，可以看到分享的详情

        oks.setTitleUrl(shareUrl);  //标题的超链接



        oks.setText(shareName);

        oks.setImageUrl(shareImgUrl);


        oks.setSite(shareUrl);

        oks.setSiteUrl(shareUrl);

        oks.show(context);
    }
}
