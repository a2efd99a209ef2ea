/*
 * Lets the user edit a photo taken from SaveDealPhoto and then post it with a title and body. The
 * user can drag a sticker over the photo, pick sticker or filter thumbnails, and bake the result
 * into the image with screenShot. Posting takes two steps: setCommitNate sends the text post,
 * successAddDiscover receives the new post id, and setPhotoNate uploads the image on a worker
 * thread that reports back through mHandler. isCanSend blocks a second send from the moment the
 * text request goes out until a failure or the handler's reply. bitmapShow is the shared image:
 * the filter thread reads it, screenShot replaces it, and setPhotoNate uploads it.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.ActionMode.Callback;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.galnofenListener.GetBBSFindAddDiscoverListtener;
import app.galnofen.com.giftao.gifttaobeanall.BBSFindAddDiscoverInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.BBSFindInfoResponseUtil;
import app.galnofen.com.giftao.photodeal.BitmapFilter;
import app.galnofen.com.giftao.tools.DealPhoto;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;
import app.galnofen.com.giftao.tools.SaveDealPhoto;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DealPhotoActivity extends Activity implements
		GetBBSFindAddDiscoverListtener, OnTouchListener {

	/**
	 * Sticker overlay; it is dragged by onTouch and drawn into the photo by screenShot.
	 */
	private ImageView showTz;
	private ImageView showPhoto;
	private Bitmap bitmapShow;
	private EditText titleEd, contentEd;
	private String titleStr, contentStr;
	private LinearLayout scroImgLl;
	/**
	 * False while a post is in flight; setCommitNate clears it, and the failure callbacks and
	 * mHandler set it again.
	 */
	private boolean isCanSend = true;
	/**
	 * Written by the upload thread and read by mHandler after the message arrives.
	 */
	private String getResultSendPhoto;
	/**
	 * Replaced as a whole by the filter thread when it finishes, so until then it is this empty
	 * list.
	 */
	private List<Bitmap> listBitmap = new ArrayList<Bitmap>();;
	/**
	 * The 18 sticker bitmaps, in thumbnail order.
	 */
	private List<Bitmap> getDrawableBitmapList = new ArrayList<Bitmap>();
	/**
	 * Runs on the main thread. Message 1 is posted by the upload thread in setPhotoNate once
	 * getResultSendPhoto holds the server reply. Sending is re-enabled either way; success needs a
	 * JSON "status" of true, which then notifies watchers and clears both text fields.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The photo's upload is over, answered or not, so the post can be sent again.
				isCanSend = true;
				if (!"".equals(getResultSendPhoto)
						&& setStatus(getResultSendPhoto)) {
					ConcreteWatcher.getConcreteWatcher()
							.notifyWatchers("dealPhoto");
					Toast.makeText(DealPhotoActivity.this, "发帖成功,审核中......", 500)
							.show();
					getEdValues(false);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealphoto);
		UncaughtException.getInstance().setContext(this);
		bitmapShow = SaveDealPhoto.getBitmap();
		getDrawableBitmapList = getDrawableBitmap();
		// Makes the photo frame a square 80% of the screen width, for example 864 by 864 on a
		// 1080-pixel screen.
		int photoWith = (int) GetScreenWidthAndHeight
				.getGetScreenWidthAndHeight().getSreenWidth(this);
		RelativeLayout heradRL = (RelativeLayout) findViewById(R.id.deal_photo_rl);
		LayoutParams params = (LayoutParams) heradRL.getLayoutParams();
		params.width = (int) (photoWith * 0.8);
		params.height = (int) (photoWith * 0.8);
		heradRL.setLayoutParams(params);
		// Filtering runs off the main thread; setSrocImg shows a wait toast while listBitmap is
		// still empty.
		new Thread(new Runnable() {
			public void run() {
				listBitmap = BitmapFilter.changeStyle(bitmapShow);
			}
		}).start();
		titleEd = (EditText) findViewById(R.id.deal_photo_title_ed);
		contentEd = (EditText) findViewById(R.id.deal_photo_content_ed);
		// Returning false from onCreateActionMode stops the text-selection action mode from
		// starting on either field.
		titleEd.setCustomSelectionActionModeCallback(new Callback() {
			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {

				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

				return false;
			}
		});
		contentEd.setCustomSelectionActionModeCallback(new Callback() {
			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {

				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

				return false;
			}
		});

		scroImgLl = (LinearLayout) findViewById(R.id.hori_scor_ll);
		showPhoto = (ImageView) findViewById(R.id.deal_photo_photo);
		// Caps the photo height at width / 1.8, for example 600 on a 1080-pixel screen.
		showPhoto.setMaxHeight((int) (GetScreenWidthAndHeight
				.getGetScreenWidthAndHeight().getSreenWidth(this) / 1.8));
		showTz = (ImageView) findViewById(R.id.deal_photo_show_tz_img);
		// The sticker starts at a fixed pixel position until the first drag.
		showTz.setX(120);
		showTz.setY(260);
		showTz.setOnTouchListener(this);
		setImageviewData(bitmapShow, 1);

		setSrocImg(getDrawableBitmapList, 0);

		findViewById(R.id.deal_photo_tz_rl).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						setSrocImg(getDrawableBitmapList, 0);
					}
				});
		findViewById(R.id.deal_photo_lj_rl).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						setSrocImg(listBitmap, 1);
					}
				});
		findViewById(R.id.forget_title_tab_ok_tv).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						// screenShot crops at an offset that assumes the scroll view sits at its
						// top, so a scrolled view would capture the wrong area.
						if (findViewById(R.id.dealphoto_sc).getScrollY() > 0) {
							Toast.makeText(DealPhotoActivity.this,
									"请滑动到最顶部完成贴纸", 500).show();
							return;
						}
						// screenShot replaces bitmapShow with the cropped capture, and the next
						// line shows it in place of the original.
						screenShot();
						showPhoto.setImageBitmap(bitmapShow);
						Toast.makeText(DealPhotoActivity.this, "保存成功", 100)
								.show();
					}
				});
		findViewById(R.id.deal_photo_ok_bt).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						if (isCanSend) {
							getEdValues(true);
							setCommitNate();
						} else {
							Toast.makeText(DealPhotoActivity.this, "正在发送中请勿重复点击",
									500).show();
						}
					}
				});
		findViewById(R.id.deal_photo_back).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * Tag 0 sends the bitmap to the sticker view and makes it visible, tag 1 sends it to the main
	 * photo, and any other tag does nothing.
	 */
	private void setImageviewData(final Bitmap img, int tag) {
		if (tag == 0) {
			showTz.setImageBitmap(img);
			showTz.setVisibility(View.VISIBLE);
		} else if (tag == 1) {
			showPhoto.setImageBitmap(img);

		}
	}

	private List<Bitmap> getDrawableBitmap() {
		List<Bitmap> imgBitmap = new ArrayList<Bitmap>();
		imgBitmap.add(readBitMap(R.drawable.atz));
		imgBitmap.add(readBitMap(R.drawable.btz));
		imgBitmap.add(readBitMap(R.drawable.ctz));
		imgBitmap.add(readBitMap(R.drawable.dtz));
		imgBitmap.add(readBitMap(R.drawable.etz));
		imgBitmap.add(readBitMap(R.drawable.ftz));
		imgBitmap.add(readBitMap(R.drawable.gtz));
		imgBitmap.add(readBitMap(R.drawable.htz));
		imgBitmap.add(readBitMap(R.drawable.itz));
		imgBitmap.add(readBitMap(R.drawable.jtz));
		imgBitmap.add(readBitMap(R.drawable.ktz));
		imgBitmap.add(readBitMap(R.drawable.ltz));
		imgBitmap.add(readBitMap(R.drawable.mtz));
		imgBitmap.add(readBitMap(R.drawable.otz));
		imgBitmap.add(readBitMap(R.drawable.ntz));
		imgBitmap.add(readBitMap(R.drawable.ptz));
		imgBitmap.add(readBitMap(R.drawable.qtz));
		imgBitmap.add(readBitMap(R.drawable.rtz));
		return imgBitmap;
	}

	private Bitmap readBitMap(int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving the memory each
		// sticker takes.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inJustDecodeBounds = false;
		InputStream is = getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);

	}

	/**
	 * True copies both fields into titleStr and contentStr for sending; false empties both fields
	 * after a successful post.
	 */
	private void getEdValues(boolean isGet) {
		if (isGet) {
			titleStr = titleEd.getText().toString();
			contentStr = contentEd.getText().toString();
		} else {
			((EditText) findViewById(R.id.deal_photo_title_ed)).setText("");
			((EditText) findViewById(R.id.deal_photo_content_ed)).setText("");

		}
	}

	/**
	 * Checks the title before the content, so only the first missing one is reported. Both are
	 * URL-encoded as UTF-8, so "a b" is sent as "a+b". If encoding throws, that key is left out
	 * but the request still goes out. The reply arrives in successAddDiscover or filedAddDiscover.
	 */
	private void setCommitNate() {

		if (titleStr != null && !"".equals(titleStr)) {
			if (contentStr != null && !"".equals(contentStr)) {
				HashMap<String, Object> bbsAddlDiscoverComment = new HashMap<String, Object>();
				bbsAddlDiscoverComment.put("uid", GetUserInfo.getUserId(this));
				try {
					bbsAddlDiscoverComment.put("title",
							URLEncoder.encode(titleStr, "UTF-8"));
					bbsAddlDiscoverComment.put("content",
							URLEncoder.encode(contentStr, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				isCanSend = false;
				BBSFindInfoResponseUtil.getBbsDiscoverInfoResponseUtil()
						.getAddDiscoverInfo(
								this,
								BaseData.getCustomProductAddCustomProduct,
								bbsAddlDiscoverComment, this);
			} else {
				Toast.makeText(this, "请输入内容", 500).show();
				isCanSend = true;
			}
		} else {
			Toast.makeText(this, "请输入标题", 500).show();
			isCanSend = true;
		}

	}

	/**
	 * findId is the post id returned by successAddDiscover. The upload happens only when the
	 * base64 string is non-empty.
	 */
	private void setPhotoNate(final String findId) {
		String imageBase = DealPhoto.bitmapToBase64(bitmapShow);
		if (imageBase != null && !imageBase.equals("")) {
			final Map<String, String> bbsAddDiscoverPhotoInfo = new HashMap<String, String>();

			bbsAddDiscoverPhotoInfo.put("id", findId);
			bbsAddDiscoverPhotoInfo.put("photo", imageBase);

			new Thread(new Runnable() {
				public void run() {
					// HttpUtils.main blocks, so it runs here. The result is stored in the field
					// first, and the message is posted afterwards so that mHandler reads it on the
					// main thread.
					getResultSendPhoto = HttpUtils.main(
							BaseData.getCustomProductAddCustomProductPhoto,
							bbsAddDiscoverPhotoInfo);
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				}
			}).start();

		}

	}

	/**
	 * Returns false when the reply cannot be parsed or has no usable boolean "status".
	 */
	private boolean setStatus(String result) {
		boolean status = false;
		try {
			status = new JSONObject(result).getBoolean("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Tag 1 with an empty list means the filters are not ready. Otherwise the strip is rebuilt,
	 * and each thumbnail keeps its own index, so a click picks that bitmap and passes the list's
	 * tag on to setImageviewData.
	 */
	private void setSrocImg(final List<Bitmap> listImg, final int tag) {
		if (tag == 1 && listImg.size() == 0) {
			Toast.makeText(this, "正在启动滤镜效果请稍候...", Toast.LENGTH_SHORT).show();
		} else {
			scroImgLl.removeAllViews();
			for (int i = 0; i < listImg.size(); i++) {
				View childView = getLayoutInflater().inflate(
						R.layout.imageview, null);
				ImageView imageView = (ImageView) childView
						.findViewById(R.id.childView_img);
				imageView.setImageBitmap(listImg.get(i));
				scroImgLl.addView(childView);
				final int index = i;

				childView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						bitmapShow = listImg.get(index);
						setImageviewData(listImg.get(index), tag);
					}
				});
			}
		}
	}

	/**
	 * Clamps the raw touch point to a box: x from the photo's x plus 160 up to the screen width
	 * minus 160, and y from the photo's y plus the title bar height down by the photo height. The
	 * sticker is then placed 70 left and 110 up of that point. Example: with a 1080 screen and
	 * photo x 108, a raw x of 100 becomes 268 and the left edge becomes 198. frame is a new empty
	 * Rect, so frame.top adds 0. Returning true consumes every event, so MOVE events keep
	 * arriving.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		Rect frame = new Rect();
		int leftTopX = (int) showPhoto.getX() + 160;
		int rightTopX = (int) GetScreenWidthAndHeight
				.getGetScreenWidthAndHeight().getSreenWidth(this) - 160;
		int leftButtomY = (int) (showPhoto.getY() + frame.top + findViewById(
				R.id.deal_photo_title_RL).getHeight());
		int rightButtomY = leftButtomY + showPhoto.getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) event.getRawX();
			int dy = (int) event.getRawY();
			if (dx < leftTopX) {
				dx = leftTopX;
			} else if (dx > rightTopX) {
				dx = rightTopX;
			}
			if (dy < leftButtomY) {
				dy = leftButtomY;
			} else if (dy > rightButtomY) {
				dy = rightButtomY;
			}
			setTzPosition(dx - 70, dy - 110);
			break;
		default:
			break;
		}
		return true;
	}

	private void setTzPosition(int left, int top) {
		showTz.setX(left);
		showTz.setY(top);
	}

	/**
	 * Draws the whole window, sticker included, into a screen-sized bitmap. It then crops the
	 * photo's size, starting at 10% of the screen width, which is the left edge of the centred 80%
	 * frame, and below the status bar and title bar. On a 1080-pixel screen the crop starts at x
	 * 108.
	 */
	private void screenShot() {
		View view = getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(
				(int) GetScreenWidthAndHeight.getGetScreenWidthAndHeight()
						.getSreenWidth(this),
				(int) GetScreenWidthAndHeight.getGetScreenWidthAndHeight()
						.getSreenHeight(this), Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		view.draw(canvas);
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		bitmapShow = Bitmap.createBitmap(
				bmp,
				(int) (GetScreenWidthAndHeight.getGetScreenWidthAndHeight()
						.getSreenWidth(this) * 0.1), frame.top
						+ findViewById(R.id.deal_photo_title_RL).getHeight(),
				showPhoto.getWidth(), showPhoto.getHeight());
		view.destroyDrawingCache();
	}

	public void successAddDiscover(
			BBSFindAddDiscoverInfoBean bbsFindAddDiscoverInfoBean) {
		// On success isCanSend stays false until mHandler receives the upload's reply.
		if ("true".equals(bbsFindAddDiscoverInfoBean.status)) {
			Toast.makeText(this, "正在发送中请稍候...", 500).show();
			setPhotoNate(bbsFindAddDiscoverInfoBean.data.id);
		} else {
			isCanSend = true;
			Toast.makeText(this, "发帖失败", 500).show();
		}
	}

	public void filedAddDiscover(VolleyError volleyError) {
		// Whatever the failure, the post can be sent again.
		isCanSend = true;
		// A timeout is checked first; a null networkResponse means no HTTP reply arrived, and
		// anything else is a server error reply.
		if (volleyError instanceof TimeoutError) {
			Toast.makeText(this, "网络请求超时请检查网络", Toast.LENGTH_SHORT).show();
			;
		} else if (volleyError.networkResponse == null) {
			Toast.makeText(this, "网络错误请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "发帖失败", 500).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		listBitmap.clear();
	}
}
