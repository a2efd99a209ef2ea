/*
 * Shows the signed-in user's photo, nickname and sex read from local storage, lets the user edit
 * them, and sends the edits to the server when Save is tapped. Edits collect in the static fields
 * getNickName, getSex and getPhoto. The isChange flag is set by confirming a nickname, choosing a
 * sex or picking a picture, and it gates the request in changeToNet. The picture comes from the
 * camera or the gallery through startActivityForResult; onActivityResult shrinks it, shows it and
 * keeps a Base64 form for upload. The server's answer arrives through the
 * GetUserInfomationListener callbacks; on success the returned profile is stored locally and
 * isChange is cleared.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.galnofenListener.GetUserInfomationListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.UserInfomationBean;
import app.galnofen.com.giftao.gifttaonetwork.PersonalCenterResonseUtil;
import app.galnofen.com.giftao.tools.DealPhoto;
import app.galnofen.com.giftao.tools.DeviceUtils;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.SaveAndReadUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;
import app.galnofen.com.giftao.view.CircleImageView;

import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UserInforActivity extends Activity implements View.OnClickListener, GetUserInfomationListener {
	
	/**
	 * These are request codes passed to startActivityForResult and matched again in
	 * onActivityResult: PHOTOHRAPH for the camera, PHOTOZOOM for a gallery pick.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2;
	public static final String IMAGE_UNSPECIFIED = "image/*";

	public RelativeLayout nickNameRl;

	private RelativeLayout input;
	private TextView confirm;
	private TextView cancel;

	private EditText inputText;

	private TextView nickName;
	/**
	 * It is static so that the static doChangeSex can write the chosen sex into it. It holds the
	 * view of whichever instance ran initViews last.
	 */
	private static TextView sex;

	/**
	 * These pending edits are static, so they outlive one instance of the activity and carry into
	 * the next. All three start as empty strings and are sent together by changeToNet.
	 */
	private static String getNickName = "";
	private static String getPhoto = "";
	private static String getSex = "";
	
	private ProgressBar progressBarJuHua;
	private CircleImageView photo;
	
	/**
	 * 标记用户信息是否已经被更改(当头像被更改时该值同时将为 true)
	 */
	private boolean isChange = false;

	@SuppressWarnings("deprecation")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		UncaughtException.getInstance().setContext(this);
		initViews();
		// initViews must run first, because initUserInfo writes into the views it finds.
		initUserInfo();

	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		// 返回图标
		ImageView backImg = (ImageView) findViewById(R.id.changes_information_back);
		// 修改头像
		RelativeLayout hreadPhotoRl = (RelativeLayout) findViewById(R.id.change_information_hread_rl);
		photo = (CircleImageView)findViewById(R.id.change_information_hread_photo);

		// 修改昵称
		nickNameRl = (RelativeLayout) findViewById(R.id.change_information_nickname_rl);
		nickName = (TextView) findViewById(R.id.change_information_nickname_tv);

		// 修改性别
		RelativeLayout sexRl = (RelativeLayout) findViewById(R.id.change_information_sex_rl);
		sex = (TextView) findViewById(R.id.change_information_sex_tv);

		// 修改手机号
		RelativeLayout phoneRl = (RelativeLayout) findViewById(R.id.change_information_phone_rl);

		// 重置昵称时用
		input = (RelativeLayout) findViewById(R.id.input_rl);
		inputText = (EditText) findViewById(R.id.input_text_et);
		
		//	重置昵称时使用
		confirm = (TextView) findViewById(R.id.input_ok);
		cancel = (TextView) findViewById(R.id.input_cancel);
		
		progressBarJuHua = (ProgressBar)findViewById(R.id.progressjuhua);

		hreadPhotoRl.setOnClickListener(this);

		nickNameRl.setOnClickListener(this);

		sexRl.setOnClickListener(this);
		phoneRl.setOnClickListener(this);

		backImg.setOnClickListener(this);
		
		findViewById(R.id.userinfo_save_tv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeToNet(UserInforActivity.this);
			}
		});
		
	}

	/**
	 * 重置用户昵称的逻辑
	 */
	private void setInputHandle() {
		
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The nickname editor is an overlay in the same layout. It is shown here and hidden again
		// by either button.
		input.setVisibility(View.VISIBLE);
		// 显示软键盘
		imm.showSoftInput(inputText, 0);
		inputText.setFocusable(true);
		// Both listeners are set again each time the editor opens, and each new listener replaces
		// the one before.
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getNickName = inputText.getText().toString();
				input.setVisibility(View.INVISIBLE);
				inputText.setText("");
				imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
				nickName.setText(getNickName);
				
				// A nickname other than the stored one sets the change flag; a flag set earlier by
				// a new sex or photo stays.
				isChange = isChange || !getNickName.equals(GetUserInfo.getNickName(UserInforActivity.this));
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inputText.setText("");
				input.setVisibility(View.INVISIBLE);
				imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
			}
		});
		
	}
	
	/**
	 * 从本地读取用户信息
	 */
	private void initUserInfo()
	{
		String picUrl = GetUserInfo.getPhoto(this);
		photo.setErrorImageResId(R.drawable.liwutao);
		photo.setDefaultImageResId(R.drawable.liwutao);
		// The stored photo path is appended to BaseData.url and loaded through the app's shared
		// Volley ImageLoader. The liwutao drawable is shown as the default and on error.
		photo.setImageUrl(BaseData.url+picUrl, AppController.getInstance().getImageLoader());
		
		String nickNameStr = GetUserInfo.getNickName(this);
		nickName.setText(nickNameStr);
		String sexStr = GetUserInfo.getSex(this);
		sex.setText(sexStr);
		
	}

    @SuppressWarnings("deprecation")
    @Override
	public void onClick(View v) {
		// Every click first hides the spinner, which an earlier request may have left visible.
		progressBarJuHua.setVisibility(View.INVISIBLE);
		switch (v.getId()) {
		
		case R.id.changes_information_back:
			finish();
			break;
		case R.id.change_information_hread_rl:
			doPickPhotoAction(this);
			break;
		case R.id.change_information_nickname_rl:
			setInputHandle();
			break;
		case R.id.change_information_sex_rl:
			doChangeSex(this);
			break;

		default:
			break;
		}
	}

	/**
	 * 发送请求，更改用户信息
	 * @param context
	 */
	private void changeToNet(Context context)
	{
		String uid = GetUserInfo.getUserId(context);
		// Nothing is sent unless isChange is set.
		if(!isChange)
		{
			Toast.makeText(context, "暂未修改!", Toast.LENGTH_SHORT).show();
			
		}else{
			// A missing or empty user id opens LoginInActivity instead of sending the change.
			if(uid==null||uid.equals("")){
				Intent intent = new Intent(context,LoginInActivity.class);
				context.startActivity(intent);
			}else{
				Map<String,String> userinfomation = new HashMap<String,String>();
				userinfomation.put("uid", uid);
				try {
					// Sex is URL-encoded as UTF-8, the nickname goes in as typed, and the photo is
					// the Base64 text set in onActivityResult, or empty if no picture was picked.
					userinfomation.put("sex", URLEncoder.encode(getSex,"UTF-8"));
					userinfomation.put("nickname",getNickName );
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The spinner stays visible until one of the three listener callbacks hides it.
				progressBarJuHua.setVisibility(View.VISIBLE);
				userinfomation.put("photo",getPhoto);
				
				Toast.makeText(context, "正在修改请稍后...", Toast.LENGTH_LONG).show();
				
				PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getRestarInfomation(context, BaseData.getRestartInfomation, userinfomation, this);
			}
		}
	}
	
	/**
	 * 选择性别
	 * @param context
	 */
	public static void doChangeSex(final Activity context) {

		// context must be a UserInforActivity, because the item handler casts it in order to set
		// isChange.
		Context dialogContext = new ContextThemeWrapper(context,
				android.R.style.Theme_Light);
		String[] choiceItems = new String[2];
		choiceItems[0] = "男";
		choiceItems[1] = "女";
		ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, choiceItems);
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setTitle("选择性别");
		// -1 means no item is preselected. Choosing index 0 or 1 sets getSex, updates the label
		// and marks the profile as changed.
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0:
							getSex = "男";
							break;
						case 1:
							getSex = "女";
							break;

						default:
							break;
						}
						sex.setText(getSex);
						((UserInforActivity) context).isChange = true;
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	
	@Override
	public void userInfoSuccess(UserInfomationBean userLoginBean) {
			progressBarJuHua.setVisibility(View.INVISIBLE);
			// status is compared as a string. "true" stores the profile, "false" shows the
			// server's message, and any other value only hides the spinner.
			if(userLoginBean.status.equals("true"))
			{
				// The device UUID is stored along with the returned fields. All of them are
				// written through SaveAndReadUserInfo, so later GetUserInfo reads see the new
				// profile.
				String dvid = DeviceUtils.getDeviceUtils().getDeviceUUID(this);
				String userId  =userLoginBean.data.uid;
				String nickName = userLoginBean.data.nickname;
				String phoneNumber = userLoginBean.data.mobile;
				String photo = userLoginBean.data.photo;
				String sex = userLoginBean.data.sex;
				HashMap<String, String> map = new HashMap<>();
				map.put("nickName", nickName);
				map.put("sex", sex);
				map.put("userId", userId);
				map.put("photo", photo);
				map.put("dvid", dvid);
				map.put("phoneNumber", phoneNumber);
				SaveAndReadUserInfo.getSaveAndReadUserInfo().saveSqlData(this, map);
				
				// With the flag cleared, tapping Save again with no new edit shows the
				// not-modified toast instead of sending.
				isChange = false;
				Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
			}else if(userLoginBean.status.equals("false"))
			{
				Toast.makeText(this, userLoginBean.data.msg, Toast.LENGTH_LONG).show();
			}
	}
	
	@Override
	public void userInfoNotMessage() {
		progressBarJuHua.setVisibility(View.INVISIBLE);
		Toast.makeText(this, "修改失败2", Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void userInfoFiled(VolleyError volleyError) {
		progressBarJuHua.setVisibility(View.INVISIBLE);
		Toast.makeText(this, "修改失败3", Toast.LENGTH_LONG).show();
	}
	
	@SuppressWarnings("deprecation")
    public void doPickPhotoAction(final Activity context) {

		// This uses the same chooser pattern as doChangeSex, but index 0 starts the camera and
		// index 1 the gallery.
		Context dialogContext = new ContextThemeWrapper(context,
				android.R.style.Theme_Light);
		String[] choiceItems = new String[2];
		choiceItems[0] = "拍照";
		choiceItems[1] = "从相册中选择";
		ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, choiceItems);
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setTitle("选择上传图片方式");
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0:
							doTakePhoto(PHOTOHRAPH); // 用户点击了从照相机获取
							break;
						case 1:
							doTakePhoto(PHOTOZOOM); // 从相册中去获取
							break;

						default:
							break;
						}
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/**
	 * 拍照或从相册获取图片
	 * 
	 */
	public void doTakePhoto(int which) {
		switch (which) {
		case PHOTOHRAPH:
			// 设置文件保存路径这里放在跟目录下
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera is asked to write the full picture to temp.jpg in the external storage
			// root, and onActivityResult reads it back from the same path.
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "temp.jpg")));
			startActivityForResult(intent, PHOTOHRAPH);
			break;

		case PHOTOZOOM:
			// ACTION_PICK on the external images URI opens a gallery picker. The chosen image's
			// URI comes back as the result intent's data.
			Intent intents = new Intent(Intent.ACTION_PICK, null);
			intents.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					IMAGE_UNSPECIFIED);
			startActivityForResult(intents, PHOTOZOOM);
			break;
		default:
			break;
		}
	}
	


	@SuppressWarnings({ "resource" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// temp.jpg is read only when the camera reports a picture taken; a cancelled camera may
		// leave it absent or left over from an earlier shot.
		Uri imgUri = null;
		if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {
			// 设置文件保存路径这里放在跟目录下
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			imgUri = Uri.fromFile(picture);
		}

		// A gallery result without an intent returns at once, without calling super.
		if (requestCode == PHOTOZOOM && data != null) {
			imgUri = data.getData();
		} else if (requestCode == PHOTOZOOM) {
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (imgUri != null) {
			// DealPhoto.smallBitmap loads a reduced bitmap from the URI. The Base64 form of that
			// bitmap is what changeToNet uploads as the photo.
			Bitmap bitmap = DealPhoto.smallBitmap(this, imgUri, 12);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
			
			isChange = true;
			photo.setImageBitmap(bitmap);
			getPhoto = "";
			getPhoto = DealPhoto.bitmapToBase64(bitmap);

			// A result with an image but no intent ends here without calling super. Results with
			// an intent, and results that yield no image, go on to super.
			if (data == null) {
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/* 
	 * 监听用户按返回信息
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
