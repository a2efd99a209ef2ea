/*
 * Receives JPush broadcasts, logs most of them and acts only when the user opens a notification.
 * The notification's JSON extra is searched for the text "community". If it is found, the id and
 * type start a discover or theme detail request; otherwise the id and the user id start a strategy
 * detail request. The network utilities call back into this same receiver through its two listener
 * interfaces, and those callbacks pack the parsed fields into a Bundle and start the matching
 * detail activity. The callbacks rely on the context saved in onReceive, so onReceive must have
 * run first on this instance.
 */
package app.galnofen.com.giftao.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.galnofen.com.giftao.activity.CommunityFindDetailActivity;
import app.galnofen.com.giftao.activity.StrategyInfoDetailActivity;
import app.galnofen.com.giftao.galnofenListener.GetBbsJpushListener;
import app.galnofen.com.giftao.galnofenListener.GetJPushGetStrategyListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.FindInfoDetailBean;
import app.galnofen.com.giftao.gifttaobeanall.JPushGetStrategyDetailBean;
import app.galnofen.com.giftao.gifttaobeanall.ThemeInfoDetailBean;
import app.galnofen.com.giftao.gifttaonetwork.BBSFindInfoResponseUtil;
import app.galnofen.com.giftao.gifttaonetwork.BBSThemeInfoResponseUtil;
import app.galnofen.com.giftao.gifttaonetwork.StrategyDetailResponUtil;
import app.galnofen.com.giftao.tools.GetUserInfo;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver implements GetJPushGetStrategyListener, GetBbsJpushListener {
	private static final String TAG = "JPush";
	/**
	 * Set on every onReceive so that the asynchronous request callbacks, which get no context of
	 * their own, can show toasts and start activities.
	 */
	Context receiverContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		receiverContext = context;
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.e(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.e(TAG, "[MyReceiver] 用户点击打开了通知");
			// EXTRA_EXTRA holds the custom JSON attached to the push; it must contain a string
			// "id", or getString throws and the catch below drops the tap.
			String request = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// Log.e throws when the message is null, so a missing extra is logged as "null"; the
			// JSONObject below then throws and nothing opens.
			Log.e("jsonObject", request + "");
			try {

				JSONObject jsonObject = new JSONObject(request);// 把字符串转换成json对象

				String id = jsonObject.getString("id");//拿到id

				// The whole raw string is searched, so "community" appearing anywhere in it, as a
				// key or a value, routes the tap to this branch, which also requires an int
				// "type".
				if(getIsCommunity(request)){

					int type = jsonObject.getInt("type");
					setBBSNate(type, id);

				}else{

					//创建攻略详情请求参数

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("id",id);
                    // The request is sent with this receiver as its listener, so the answer
                    // arrives in successJpushGetStrategy or fildeJpushGetStrategy.
                    map.put("uid", GetUserInfo.getUserId(context));
                    StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getJPushStrategyInfoDetail(BaseData
                            .getStrategyByID, map, this);

				}

			} catch (Exception e) {
				// Any JSON or request setup error is only printed, and the user sees nothing
				// happen after tapping.
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	//判断是否是社区的信息
	private boolean getIsCommunity(String values) {
		String comm = "community";
		// Slides a nine-character window along the string and compares each slice with
		// "community". For example, in {"id":"5","community":1} (24 characters) the loop runs i
		// from 0 to 14 and matches at index 11. Strings of nine characters or fewer are never
		// scanned and give false.
		for (int i = 0; i < values.length() - 9; i++) {
			String str = values.substring(i, i + 9);
			if (comm.equals(str)) {
				return true;
			}
		}
		return false;
	}

	// 发送请求详情
	public void setBBSNate(int type, String id) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("id", id);
		// Type 1 requests a discover post and type 2 a theme post, and both answer in
		// getProductData; any other type sends no request, so the tap opens nothing.
		if (type == 1) {
            BBSFindInfoResponseUtil.getBbsDiscoverInfoResponseUtil().getDiscoverDetail(BaseData
					.getDiscoverInfoGetDetail,map,this);
		} else if (type == 2) {
            BBSThemeInfoResponseUtil.getBbsThemeInfoResponseUtil().getThemeDetail(BaseData.getThemeInfoGetDetail, map,
                     this);
		}

	}

	/**
	 * Builds a log string with one "key:..., value:..." line per extra; the notification id and
	 * the connection flag use their own typed getters because they are not strings.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Called by the strategy request. On status true it copies the fields into extras, mostly as
	 * strings (readCount stays an int, and the flags and counts become text through + ""), tags
	 * them "JPush" and opens StrategyInfoDetailActivity. On false it shows a failure toast.
	 */
	@Override
	public void successJpushGetStrategy(JPushGetStrategyDetailBean jPushGetStrategyDetailBean) {
		/**
		 *根据请求结果进行数据封装
		 */

		if (jPushGetStrategyDetailBean.status) {

			//封装需要传输的数据
			Bundle bundle = new Bundle();
			bundle.putString("id", jPushGetStrategyDetailBean.data.id);
			bundle.putString("name", jPushGetStrategyDetailBean.data.name);
			bundle.putString("desc", jPushGetStrategyDetailBean.data.desc);
			bundle.putString("photo", jPushGetStrategyDetailBean.data.photo);
			bundle.putInt("readCount", jPushGetStrategyDetailBean.data.readCount);
			bundle.putString("isEnjoy", jPushGetStrategyDetailBean.data.isEnjoy + "");
			bundle.putString("enjoys", jPushGetStrategyDetailBean.data.enjoys + "");
			bundle.putString("isCollect", jPushGetStrategyDetailBean.data.isCollect + "");
			bundle.putString("collects", jPushGetStrategyDetailBean.data.collects + "");
			bundle.putString("TAG", "JPush");
			//跳转并传输数据
			Intent goStrategyIntent = new Intent(receiverContext, StrategyInfoDetailActivity.class);
			// NEW_TASK is required because receiverContext is the receiver's context, not an activity.
			goStrategyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			goStrategyIntent.putExtras(bundle);
			receiverContext.startActivity(goStrategyIntent);
		} else {
			Toast.makeText(receiverContext, "请求失败！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * This callback and fildeJpushGetStrategy are empty, so a failed strategy request gives the
	 * user no feedback.
	 */
	@Override
	public void JpushNotMessage() {
	}

	@Override
	public void fildeJpushGetStrategy(VolleyError volleyError) {
	}

	/**
	 * Maps discover (type 1) or theme (type 2) detail JSON with Gson and opens
	 * CommunityFindDetailActivity; any other type opens nothing.
	 */
	@Override
	public void getProductData(JSONObject listData, int type) {
		Gson gson = new Gson();
		if (type == 1) {

			FindInfoDetailBean findInfoDetailBean = gson.fromJson(listData.toString(), FindInfoDetailBean.class);

			//封装需要传输的数据
			Bundle bundle = new Bundle();
			bundle.putString("photo", findInfoDetailBean.getData().getPhoto());
			bundle.putString("nickName", findInfoDetailBean.getData().getNickname());
			bundle.putString("content", findInfoDetailBean.getData().getContent());
			bundle.putString("time", findInfoDetailBean.getData().getTime());
			bundle.putString("id", findInfoDetailBean.getData().getId());
			// The discover branch sets no collect state, so isCollect is fixed at "0" while
			// collects holds the real count.
			bundle.putString("isCollect", "0");
			bundle.putInt("collects", findInfoDetailBean.getData().getCollects());
			bundle.putString("comments", String.valueOf(findInfoDetailBean.getData().getComments()));
			// The "TAG" extra tells CommunityFindDetailActivity which kind of post it shows:
			// "Find" here and "Community" for themes.
			bundle.putString("TAG", "Find");
			//跳转并传输数据
			Intent findIntent = new Intent(receiverContext, CommunityFindDetailActivity.class);
			findIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			findIntent.putExtras(bundle);
			receiverContext.startActivity(findIntent);

		} else if (type == 2) {

			ThemeInfoDetailBean themeInfoDetailBean = gson.fromJson(listData.toString(), ThemeInfoDetailBean.class);

			//封装需要传输的数据
			Bundle bundle = new Bundle();
			bundle.putString("photo", themeInfoDetailBean.getData().getPhoto());
			bundle.putString("nickName", themeInfoDetailBean.getData().getNickname());
			bundle.putString("content", themeInfoDetailBean.getData().getContent());
			bundle.putString("time", themeInfoDetailBean.getData().getTime());
			bundle.putString("id", themeInfoDetailBean.getData().getId());
			// For themes, the praise state fills the isCollect slot and collects is fixed at 0,
			// the reverse of the discover branch.
			bundle.putString("isCollect", String.valueOf(themeInfoDetailBean.getData().getIsPraise()));
			bundle.putInt("collects", 0);
			bundle.putString("comments", String.valueOf(themeInfoDetailBean.getData().getComments()));
			bundle.putString("TAG", "Community");

			//跳转并传输数据
			Intent findIntent = new Intent(receiverContext, CommunityFindDetailActivity.class);
			findIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			findIntent.putExtras(bundle);
			receiverContext.startActivity(findIntent);
		}
	}

	/**
	 * Empty, so a failed discover or theme request is dropped without feedback.
	 */
	@Override
	public void getProductFiled(VolleyError volleyError) {
	}
}
