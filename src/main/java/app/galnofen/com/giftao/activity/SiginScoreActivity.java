/*
 * Daily sign-in screen that shows the current month as a calendar grid, the user's sign-in days,
 * their streak and their score. onCreate reads today's month and day, builds the padded day grid
 * once, and requests this month's sign-in records. siginScoreSuccess rebuilds the records,
 * extracts day numbers into siginDateList (which the grid adapter also holds), computes the streak
 * ending today, and updates the labels and sign icon. Tapping the sign icon submits a sign-in if a
 * user id exists, or opens the login screen otherwise. A successful sign-in requests the records
 * again.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.SiginDateScoreAdapter;
import app.galnofen.com.giftao.galnofenListener.GetSiginInfoListener;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.SiginInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaonetwork.PersonalCenterResonseUtil;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;
import app.galnofen.com.giftao.view.CircleImageView;
import app.galnofen.com.giftao.view.NotScrollGridView;

import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到兑换
 * 
 * @ClassName SiginScoreActivity
 */
public class SiginScoreActivity extends Activity implements GetSiginInfoListener,GetSuccessOrFiledListener,View.OnClickListener {
	/**
	 * The activity itself, kept for the network helpers and toasts.
	 */
	private Context context;
	/**
	 * Built once in setDateGv around dateList and siginDateList. Later updates refill
	 * siginDateList in place and call setSiginDateBean.
	 */
	private SiginDateScoreAdapter siginDateScoreAdapter = null;
	private TextView userScore;
	private ImageView imageView;
	private TextView userContinuous;
	
	/**
	 * Raw records as maps with "id" and "time", cleared before each refill.
	 */
	private List<Map<String,Object>> list;
	//存放日期
	private List<String> dateList;
	//存放签到的日期
	private List<String> siginDateList;
	private CircleImageView userImg;
	private TextView userName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.siginscore);
		UncaughtException.getInstance().setContext(this);
		
		context=this;
		list = new ArrayList<Map<String,Object>>();
		dateList = new ArrayList<String>();
		siginDateList = new ArrayList<String>();
		userImg = (CircleImageView)findViewById(R.id.sigin_personal_center_photo);
		userName = (TextView)findViewById(R.id.sigin_user_name_tv);
		// The profile header is filled before any network call, from locally stored user info.
		setUserInfo();
		
		// Calendar.MONTH counts from 0, so one is added to get 1 to 12. mDay is kept for the
		// streak calculation.
		Calendar c = Calendar.getInstance();// 获取当前日期
		int mYear = c.get(Calendar.YEAR);// 获取当前年份
		mMonth = (c.get(Calendar.MONTH) + 1);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		//默认为当前的月份进行初始化
		setInit(mMonth,mYear);
		//得到签到的信息
		getSiginAndScore();
		
		// Opens the screen that explains what sign-in points are for.
		findViewById(R.id.sigin_tab_screan_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SiginScoreActivity.this,SignIntegralPurposesActivity.class);
				startActivity(intent);
			}
		});
	}
	/** 设置用户个人信息 */
	private void setUserInfo() {	
		// The bundled drawable is shown while loading and when the image fails to load.
		userImg.setDefaultImageResId(R.drawable.liwutao);
		userImg.setErrorImageResId(R.drawable.liwutao);
		String url = GetUserInfo.getPhoto(this);
		// A value starting with "http" and longer than four characters is used as a full URL.
		// Anything else is treated as a path relative to BaseData.url.
		if(url!=null&&url.length()>4&&url.subSequence(0, 4).toString().equals("http")){
			userImg.setImageUrl(url,
					AppController.getInstance().getImageLoader());
		}else{
			userImg.setImageUrl(BaseData.url+url,
					AppController.getInstance().getImageLoader());
		}
		userName.setText(GetUserInfo.getNickName(this));
	}
	/**
	 * Refreshes the header on every return, so a login made on another screen shows here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setUserInfo();
	}
	/**
	 * Requests the records for mMonth only. The reply arrives at siginScoreSuccess.
	 */
	private void getSiginAndScore(){
		HashMap<String, Object> getSiginScore = new HashMap<String, Object>();
		//得到uid
		getSiginScore.put("uid", GetUserInfo.getUserId(context));
		//获得月份
		getSiginScore.put("month", mMonth);
		//发请求
		PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getSiginInfoScore(context, BaseData.getSiginInfoScroe, getSiginScore, this);
	}
	
	/**
	 * Overwritten with the current month (1 to 12) in onCreate before any request uses it.
	 */
	private int mMonth=1;
	/**
	 * Today's day of month; the streak is counted backwards from it.
	 */
	public int mDay ;
	
	/**
	 * Looks up the views that the callbacks later update, so it must run before any reply arrives.
	 * Because dateList is appended without being cleared, it is only meant to be called once.
	 */
	private void setInit(int month,int year){
		imageView = (ImageView)findViewById(R.id.sigin_get_img);
		imageView.setBackgroundResource(R.drawable.sign);
		
		imageView.setOnClickListener(this);
		
		
		userScore = (TextView)findViewById(R.id.sigin_get_score_tv);
		userContinuous = (TextView)findViewById(R.id.sigin_continuous_tv);
		
		TextView textView = (TextView)findViewById(R.id.year_month_title_tab_tv);
		setTagMonth(textView, month, year);
		NotScrollGridView dateGv = (NotScrollGridView)findViewById(R.id.sigin_date_gv);
		// A fully transparent selector, so tapping a day cell draws no highlight.
		dateGv.setSelector(new ColorDrawable(0));
		setDateGv(dateGv, month, year);
		
		ImageView backImg = (ImageView)findViewById(R.id.sigin_title_tab_back_img);
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
    /**签到点击按钮*/
	@Override
	public void onClick(View v) {
		// An empty or missing user id means nobody is logged in.
		String uid = GetUserInfo.getUserId(context);
		if(null!=uid&&!uid.equals("")){
			HashMap<String, Object> getSigin = new HashMap<String, Object>();
			getSigin.put("uid", uid);
			PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getSinToUserInfo(context, BaseData.getUserSignTo, getSigin, this);
		}else{
			//没登陆
			Intent intent = new Intent(context, ThirdLoginInActivity.class);
			context.startActivity(intent);
		}
	}
	/**设置顶部的当前时间以及月份，进行顶部初始化**/
	private void setTagMonth(TextView textView,int month,int year){
		// Maps month 1 to 12 to an English abbreviation followed by the year. Any other value
		// shows "Eorr".
		switch (month) {
		case 1:
			textView.setText("Jan  "+year);
			break;
		case 2:
			textView.setText("Feb "+year);
			break;
		case 3:
			textView.setText("Mar "+year);
			break;
		case 4:
			textView.setText("Apr "+year);
			break;
		case 5:
			textView.setText("May "+year);
			break;
		case 6:
			textView.setText("Jun "+year);
			break;
		case 7:
			textView.setText("Jul "+year);
			break;
		case 8:
			textView.setText("Aug "+year);
			break;
		case 9:
			textView.setText("Sep "+year);
			break;
		case 10:
			textView.setText("Oct "+year);
			break;
		case 11:
			textView.setText("Nov "+year);
			break;
		case 12:
			textView.setText("Dec "+year);
			break;
		default:
			textView.setText("Eorr "+year);
			break;
		}
	}
	/**
	 * 设置date的数据
	 * */
	private void setDateGv(GridView dateGv,int month,int year){
		// The date strings are built without zero-padding the month; the first and last days'
		// weekdays and the month length drive the padding.
		setDateListData(getDayofweek(year+"-"+month+"-"+"01"), getDayofweek(year+"-"+month+
				"-"+getDateInMonth(year, month)), getDateInMonth(year, month));
		
		siginDateScoreAdapter= new SiginDateScoreAdapter(context, dateList, siginDateList);
		dateGv.setAdapter(siginDateScoreAdapter);
	}
	/**
	 * 初始化日期列表，首尾用空串补齐整周，供GridView显示
	 * **/
	private void setDateListData(int firstWeek,int endWeek,int muchDate ){
		//进行算日数据初始化
		for (int i = 0; i < firstWeek-1; i++) {
			dateList.add("");
		}
		for (int i = 1; i <=muchDate ; i++) {
			dateList.add(i+"");
		}
		for (int i = 0; i < 7-endWeek; i++) {
			dateList.add("");
		}
		
	}
	/**
	 * 判断是平年还是闰年
	 * **/
	private boolean isLeapYear(int year){
		// A year divisible by 100 is leap only if it is also divisible by 400. Any other year is
		// leap when it is divisible by 4.
		if(year%100==0){
		  //百年科验证闰年
		  return year%400==0;
		}
		return year%4==0;
	}
	/**
	 * 获取每月的天数
	 * **/
	private int getDateInMonth(int year,int month){
		// Returns 0 for a month outside 1 to 12.
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		case 2:
			if(isLeapYear(year)){
				return 29;
			}else{
				return 28;
			}
		}
		return 0;
	}
	/**
	 * 获取星期（周日为1）
	 * */
	private int  getDayofweek(String date) {  
        // An empty string means today. The result runs from 1 for Sunday to 7 for Saturday.
        Calendar cal = Calendar.getInstance();  
        if (date.equals("")) {    //date为空，则获取当前日期，否则获取定义日期
            cal.setTime(new Date(System.currentTimeMillis()));  
        } else {  
            cal.setTime(new Date(getDateByStr(date).getTime()));  
        }  
        return cal.get(Calendar.DAY_OF_WEEK);  
    }   
	/**
	 * Parses "yyyy-MM-dd" and returns null when parsing fails.
	 */
	private Date getDateByStr(String dd) {   
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");  
        Date date;   
        try {
            date = sd.parse(dd);   
        } catch (ParseException e) {
            date = null;
            e.printStackTrace();
        }
        return date;   
    }  
	
	/**
	 * 获得网络中的数据
	 * **/
	private void getListData(SiginInfoBean siginInfoBean){
		//取list的信息
		if(siginInfoBean!=null){
			// Copies each record's id and time. The total-days label that follows counts every
			// record returned.
			for (int i = 0; i < siginInfoBean.data.signInfo.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", siginInfoBean.data.signInfo.get(i).id);				
				map.put("time", siginInfoBean.data.signInfo.get(i).time);
				list.add(map);
			}
		}	
		((TextView)findViewById(R.id.sigin_core_tv)).setText("签到总天数："+list.size());
		setSiginDateList(list);
	}
	/**
	 * 进行日期的解析 需要list信息
	 * */
	private void setSiginDateList(List<Map<String,Object>> listData){
		// Each time is split on "/", and the third part is cut at the first space to keep only the
		// day. For example, "y/m/dd hh:mm" gives "dd"; a leading zero is removed later by
		// Integer.valueOf.
		if(listData!=null&&listData.size()>0){
			for (int i = 0; i < listData.size(); i++) {
				//进行分割
				String[] spStr = listData.get(i).get("time").toString().split("/");
				//添加到签到list中
				siginDateList.add(spStr[2].split(" ")[0]);
			}
		}
	}
	/**
	 * Set only by getContinuousDay, when today's day is among the signed days.
	 */
	private boolean isSiginSuccess;
	/**
	 * 计算签到的天数
	 * 
	 * @Int continuousDay 返回签到的天数
	 * **/
	private int getContinuousDay(List<String> siginDateList,int mDay){
		// Walks the days from mDay down to 1 and counts each signed day that is exactly one below
		// the last counted day. Today counts on the first step only. With mDay 10 and days 10, 9,
		// 8 and 6, the count is 3. With only 9 and 8 signed, it is 2 and isSiginSuccess stays
		// false.
		int continuousDay=0;
		int oldNumber=mDay;
		if(siginDateList==null||siginDateList.size()==0){
			return continuousDay;
		}
		for (int i = mDay; i >=1; i--) {
			for (int a = 0; a < siginDateList.size(); a++) {
				if(i==Integer.valueOf(siginDateList.get(a))){
					//判断是否是首日和是否连续
					if(oldNumber-i==0&&i==mDay){
						//若为首日则进行签到加分
						isSiginSuccess = true;
						continuousDay++;
						oldNumber=i;
					}else if(oldNumber-i==1){
						continuousDay++;
						oldNumber=i;
					}					
				}
			}
		}
		return continuousDay;
	}
	@Override
	public void siginScoreSuccess(SiginInfoBean siginInfoBean) {
		//判断是否有数据集
		if(siginInfoBean.status.equals("true")){
			//将集合清掉，否则就会堆积数据
			list.clear();
			// Both lists are cleared, so that the re-fetch after signing in does not pile up
			// records.
			siginDateList.clear();
			getListData(siginInfoBean);
			//判断连续签到几天，判断日
			int continousDay = getContinuousDay(siginDateList, mDay);
			//将数据更新
			siginDateScoreAdapter.setSiginDateBean();
			//设置签到的积分
			userScore.setText(siginInfoBean.data.score);
			//设左边的签到未成功
			if(isSiginSuccess){
				imageView.setBackgroundResource(R.drawable.signedin);
				userContinuous.setText(""+continousDay);
				((TextView)findViewById(R.id.sigin_get_todate_score_tv)).setText("2");
			}else{
				imageView.setBackgroundResource(R.drawable.sign);
				userContinuous.setText("0");
				((TextView)findViewById(R.id.sigin_get_todate_score_tv)).setText("0");
			}
		}
	}
	/**
	 * A failed fetch leaves the screen as it was.
	 */
	@Override
	public void siginScoreFiled(VolleyError volleyError) {
	}
	/**
	 * Reply to a sign-in attempt. "true" marks the icon and fetches the records again. "false"
	 * with the message "user_signed" means the user already signed in today, and anything else is
	 * a generic failure.
	 */
	@Override
	public void success(SuccessOrFiledBean homeAddEnjoy) {
		//加载数据，有数据则进行更新，无数据则进行提示
		if(homeAddEnjoy.status.equals("true")){
			imageView.setBackgroundResource(R.drawable.signedin);
			//再次获取数据
			getSiginAndScore();
		}else if(homeAddEnjoy.status.equals("false")&&homeAddEnjoy.data.msg.equals("user_signed")){
			//今天已签到，进行提示
			Toast.makeText(context, "今天已经签到,不能重复签！", Toast.LENGTH_SHORT).show();
		}else{
			//签到失败
			Toast.makeText(context, "签到失败！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A network failure on sign-in shows nothing.
	 */
	@Override
	public void filed(VolleyError error) {
		
	}
}
