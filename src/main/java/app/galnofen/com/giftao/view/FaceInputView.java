/*
 * A chat-style input bar: it inflates a layout holding an edit box, a face button, an add-image
 * button and a send button, plus a paged emoji panel built from FaceConversionUtil's emoji lists.
 * The face button toggles between the emoji panel and the soft keyboard, and faceViewIsShow
 * records which of the two is up. Each emoji page is a seven-column GridView whose adapter sits at
 * the same index in faceAdapters. The page-change listener keeps current and the dot indicator in
 * step, so item clicks read the right adapter. Picking an emoji appends its span to the edit box;
 * the delete emoji removes a bracketed token or one character before the cursor.
 */
package app.galnofen.com.giftao.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.ChatEmoji;
import app.galnofen.com.giftao.adapter.FaceAdapter;
import app.galnofen.com.giftao.adapter.ViewPagerAdapter;
import app.galnofen.com.giftao.tools.FaceConversionUtil;

import java.util.ArrayList;
import java.util.List;

public class FaceInputView extends RelativeLayout implements View.OnClickListener ,AdapterView.OnItemClickListener{
	/**
	 * Decides what the face button does: true while the emoji panel is up, so the next press
	 * switches back to the keyboard.
	 */
	private boolean faceViewIsShow = false;
	private ViewPager faceViewPager;
	private LinearLayout indexViewPagerll;
	private EditText currentEt;
	public InputMethodManager imm;
	private  ImageView addImageViewImg;
	private ImageView faceImageVIew;
	private  RelativeLayout containFaceRl;
	private TextView sendTextView;
	private Activity activity;
	/**
	 * One dot ImageView per emoji page, in page order; drawPoint casts each entry back to
	 * ImageView.
	 */
	private ArrayList pointViews;
	private ArrayList<View> pageViews;
	/**
	 * Emoji lists taken from the FaceConversionUtil singleton, one inner list per panel page.
	 */
	public List<List<ChatEmoji>> emojis ;
	/**
	 * Parallel to pageViews: the adapter at index i backs page i, which onItemClick relies on.
	 */
	private List<FaceAdapter>  faceAdapters ;
	/**
	 * Index of the page on screen, set by the page-change listener; starts at 0 to match
	 * setCurrentItem(0).
	 */
	private int current = 0 ;
	/**
	 * Optional; when set, it is told about each emoji with a non-empty character before that emoji
	 * is appended.
	 */
	public  OnCorpusSelectedListener mListener ;
	public interface OnCorpusSelectedListener {
		void onCorpusSelected(ChatEmoji emoji);
		void onCorpusDeleted();
	}
	
	public FaceInputView(Context context) {
		super(context);
		// activity stays null when the context is not an Activity; initView inflates through it
		// and setInputViewManage looks up the system service on it.
		if (context  instanceof  Activity ) {
			this.activity = (Activity)context;
		}
		initView();
		
	}
	public FaceInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (context  instanceof  Activity ) {
			this.activity = (Activity)context;
		}
		initView();
	}

	public FaceInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context  instanceof  Activity ) {
			this.activity = (Activity)context;
		}
		initView();
	}
	
	private void initView() {
		// Inflated without a parent and added with addView only after the pager has been built.
		View rootView = LayoutInflater.from(activity).inflate(R.layout.inputviewrelative, null);
		
		faceViewPager = (ViewPager) rootView.findViewById(R.id.input_view_vp_contains);
		containFaceRl = (RelativeLayout) rootView.findViewById(R.id.input_view_ll_facechoose);
		indexViewPagerll = (LinearLayout) rootView.findViewById(R.id.input_view_iv_image);
		currentEt = (EditText) rootView.findViewById(R.id.input_view_et_sendmessage);
		faceImageVIew = (ImageView) rootView.findViewById(R.id.input_view_btn_face);
		faceImageVIew.setOnClickListener(this);
		addImageViewImg = (ImageView) rootView.findViewById(R.id.input_view_add_img);
		sendTextView = (TextView) rootView.findViewById(R.id.input_view_btn_send);
		
		initViewPager();
		addView(rootView);
		// Passing null fetches the system InputMethodManager; this has to run before any show or
		// hide call, as those dereference imm.
		setInputViewManage(null);
		// Tapping the box closes the emoji panel and brings up the keyboard; the focus listener
		// below does the same when focus arrives without a tap.
		currentEt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideFaceView();
				currentEt.setFocusable(true); 
				currentEt.setFocusableInTouchMode(true); 
				currentEt.requestFocus();
				showInputView();
			}
		});
		
		currentEt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideFaceView();
					currentEt.setFocusable(true); 
					currentEt.setFocusableInTouchMode(true); 
					currentEt.requestFocus();
					showInputView();
				}
			}
		});
		
		// Returning false from onCreateActionMode stops the text-selection action mode from
		// starting, so no copy and paste bar appears over the box.
		currentEt.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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
			
			@Override
			public void onDestroyActionMode(ActionMode mode) {
				
			}
		});
		
	}


	/**
	 * 根据传入参数情况改变edittext是否隐身
	 * @param isHide
	 */
	public void isHideEditText(boolean isHide){
		if (isHide)		currentEt.setVisibility(GONE);
		else 
			currentEt.setVisibility(VISIBLE);
	}
	
	/**
	 * 设置输入框
	 * @param editText
	 */
	public void setInputEditText(EditText editText){
		// Only swaps the reference used by the getters, setters and emoji insertion; the click and
		// focus listeners set in initView stay on the inflated box.
		this.currentEt = editText;
	}
	
	/**
	 * 获得editext的内容值
	 * @return 内容值
	 */
	public String getEditTextValues(){
		return this.currentEt.getText().toString();
	}
	
	/**
	 * 设置editText的内容值
	 * @param values
	 */
	public void setEditTExtValues(String values ){
		this.currentEt.setText(values);
	}
	
	public void setEditTextHintValues(String values){
		this.currentEt.setHint(values);
	}
	
	/**
	 * 决定是否隐身加号按钮
	 * @param isHide
	 */
	public void isHideAddImageViewImg(boolean isHide){
		if (isHide)  addImageViewImg.setVisibility(GONE);
		else
			addImageViewImg.setVisibility(VISIBLE);
	}
	
	/**
	 * 隐身表情选择view
	 */
	public void hideFaceView(){
		// Leaves the face icon as it is; only showFaceView and showInputView change it.
		containFaceRl.setVisibility(View.GONE);
		this.faceViewIsShow = false ;
	}
	
	/**
	 * 显示表情选择view
	 */
	public void showFaceView(){
		// Switches the face icon to the faceselector drawable; showInputView switches it back.
		containFaceRl.setVisibility(View.VISIBLE);
		faceImageVIew.setImageResource(R.drawable.faceselector);
		this.faceViewIsShow = true ;
	}
	
	/**
	 * 设置输入法管理器，为空时取系统输入法服务，否则让输入框获得焦点并弹出软键盘
	 * @param inputMethodManager
	 */
	public void setInputViewManage(InputMethodManager inputMethodManager ){
		// The null branch only looks up the system service; the non-null branch also focuses the
		// box, opens the keyboard and closes the emoji panel.
		if (inputMethodManager  == null) {
			this.imm =(InputMethodManager) (activity).getSystemService(Context.INPUT_METHOD_SERVICE);
		}else if (inputMethodManager != null) {
			this.imm = inputMethodManager ;
			currentEt.setFocusable(true); 
			currentEt.setFocusableInTouchMode(true); 
			currentEt.requestFocus();
			imm.showSoftInput(currentEt, 0);
			hideFaceView();
		}
	}
	
	/**
	 * 设置输入view不可以获得焦点，并隐藏软键盘和表情选择view
	 */
	public void setInputHiedFocusable(InputMethodManager inputMethodManager){
		// hideFaceView runs last, so faceViewIsShow ends false even though hideInputView sets it
		// true; the next face-button press then opens the panel.
		currentEt.setFocusable(false);
		this.imm = inputMethodManager ;
		this.imm. hideSoftInputFromWindow(currentEt.getWindowToken(), 0);
		hideInputView();
		hideFaceView();
	}
	
	/**
	 * 隐藏软键盘
	 */
	public void hideInputView() {
		// isActive guards the hide call; the window token comes from the face button, which lives
		// in the same window as the edit box.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(this.faceImageVIew.getWindowToken(), 0);
		}
		// Marks the panel side as up, matching onClick, where hiding the keyboard goes together
		// with showing the panel.
		this.faceViewIsShow = true ;
	}	
	
	/**
	 * 显示软键盘
	 */
	public void showInputView(){
		imm.showSoftInput(this.currentEt, 0);
		faceImageVIew.setImageResource(R.drawable.faceclickofinputview);
		this.faceViewIsShow = false ;
	}
	
	/**
	 * 设置发送按钮监听事件
	 * @param onSendListener
	 */
	public void setOnSendListener(OnClickListener onSendListener){
		// onClickListener is shared with setAddImgLitener, so it holds whichever listener was set
		// last.
		onClickListener = onSendListener ;
		sendTextView.setOnClickListener(onSendListener);
	}
	
	/**
	 * 设置添加图片按钮监听事件
	 * @param onAddImgListener
	 */
	public void setAddImgLitener(OnClickListener onAddImgListener){
		onClickListener = onAddImgListener ;
		addImageViewImg.setOnClickListener(onAddImgListener);
	}
	
	public View.OnClickListener onClickListener ;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.input_view_btn_face:
				// Panel up means hide it and show the keyboard; otherwise show the panel and hide
				// the keyboard. Both paths leave faceViewIsShow matching the side now up.
				if (faceViewIsShow) {
					hideFaceView();
					showInputView();
				}else {
					showFaceView();
					hideInputView();
				}
			default:
				break;
		}
	}
	
	
	/**
	 * 初始化viewpager数据
	 */
	private void initViewPager(){
		
		pageViews = new ArrayList<View>();
		// Loads the emoji text through the singleton before its emojiLists is read.
		FaceConversionUtil.getInstace().getFileText(getContext());
		emojis = FaceConversionUtil.getInstace().emojiLists;
		faceAdapters = new ArrayList<FaceAdapter>();
		// One page per emoji list; for example, three lists give three GridViews, three adapters
		// and, through initPoints, three dots.
		for (int i = 0; i < emojis.size(); i++)	 {
			GridView view = new GridView(getContext());
			FaceAdapter adapter = new FaceAdapter(getContext(), emojis.get(i));
			view.setAdapter(adapter);
			faceAdapters.add(adapter);
			// Every page shares this view as its click listener, so onItemClick picks the adapter
			// through current rather than through parent.
			view.setOnItemClickListener(this);
			// 每行7列
			view.setNumColumns(7); 
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(1, 0, 1, 0);
			// A transparent selector hides the pressed highlight on emoji cells.
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}
		// Dots are built only when the pager exists, and drawPoint(0) highlights the first dot to
		// match setCurrentItem(0).
		if (null != faceViewPager) {
			faceViewPager.setAdapter(new ViewPagerAdapter(pageViews));
			initPoints();
			faceViewPager.setCurrentItem(0);
			drawPoint(0);
			faceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				// Updating current here keeps onItemClick reading the adapter of the visible page.
				public void onPageSelected(int position) {
					drawPoint(position);
					current = position ;
				}
				
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				public void onPageScrollStateChanged(int state) {
					
				}
			});
		}
	}
	
	/**
	 * 初始化点点数据
	 */
	private void initPoints() {
		pointViews = new ArrayList();
		ImageView imgView;
		for (int i = 0; i < pageViews.size(); i++) {
			imgView = new ImageView(getContext());
			imgView.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
			// Sizes and margins are raw pixel values: a 10 by 10 dot with 5 on each side, so each
			// dot takes 20 horizontally.
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			layoutParams.width = 10;
			layoutParams.height = 10;
			indexViewPagerll.addView(imgView, layoutParams);
			pointViews.add(imgView);
		}
	}
	
	/**
	 * 绘制当前点点颜色
	 * @param index
	 */
	public void drawPoint(int index) {
		// With index 1 of three dots, dot 1 gets d2 and dots 0 and 2 get d1; an index outside the
		// range leaves every dot d1.
		for (int i = 0; i < pointViews.size(); i++) {
			if (index == i)  ((ImageView) pointViews.get(i)).setBackgroundResource(R.drawable.d2);
			else  ((ImageView) pointViews.get(i)).setBackgroundResource(R.drawable.d1);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts within the page on screen, so the adapter is chosen through current.
		ChatEmoji emoji = (ChatEmoji) faceAdapters.get(current).getItem(position);
		if (emoji.getId() == R.drawable.face_del_icon) {
			int selection = currentEt.getSelectionStart();
			String text = currentEt.getText().toString();
			// A cursor at 0, or no selection (-1), deletes nothing.
			if (selection > 0) {
				// The one character before the cursor.
				String text2 = text.substring(selection - 1, selection);
				if ("]".equals(text2)) {
					// Searches back from the cursor for the last "[". With the cursor after
					// "[x]" in "ab[x]cd", it removes from 2 to 5.
					int start = text.lastIndexOf("[", selection - 1);
					int end = selection;
					// a lone "]" without a matching "[" is deleted as a single character
					if (start >= 0) {
						currentEt.getText().delete(start, end);
						return;
					}
				}
				currentEt.getText().delete(selection - 1, selection);
			}
		}
		// Also runs after the delete branch, so only emojis with a non-empty character are
		// inserted; append adds the span at the end of the text, not at the cursor.
		if (!TextUtils.isEmpty(emoji.getCharacter())) {
			if (mListener != null)	mListener.onCorpusSelected(emoji);
			SpannableString spannableString = FaceConversionUtil.getInstace()
					.addFace(getContext(), emoji.getId(),
							emoji.getCharacter());
			currentEt.append(spannableString);
		}
	}
	
}
