/*
 * A centred dialog that gathers a reminder's type, content, event date and lead time, and stores
 * them in the AddNewRemindData singleton. The confirm button works in two modes keyed by
 * isShowForwardRl. While the lead-time row is open, it closes the row and shows the chosen label.
 * Otherwise it validates the fields, computes remindTime and dismisses. The event date arrives
 * through setShowDate, and the four lead-time options set forwardOnclickTime and forwardDay
 * together.
 */
package app.galnofen.com.giftao.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.DatePickeSelectDateActivity;
import app.galnofen.com.giftao.tools.AddNewRemindData;

public class RemindDialogView extends Dialog implements View.OnClickListener {
	private Context context;
	private EditText content  ;
	private EditText type ;
	private TextView showDate  ;
	private TextView showRmindDate ; 
	private Button confirmBtn ;
	private RelativeLayout forwardRl;
	private TextView forwardOneDay ;
	private TextView forwardThridDay ;
	private TextView forwardOneWeek ;
	private TextView today ;
	/**
	 * Label of the chosen lead time; it stays empty until an option is picked, which blocks
	 * saving.
	 */
	private String forwardDay = "";
	public Activity activity ;
	private long remindTime ;
	private long eventTime;
	/**
	 * True while the lead-time row is open; it switches the confirm button between closing the row
	 * and saving.
	 */
	boolean isShowForwardRl = false ;
	private long forwardOnclickTime ;
	/**
	 * Equals 86,400,000 ms, which fits in int before widening; the multiples below are computed as
	 * long.
	 */
	public final long MILLIS_OF_DAY = 24 * 3600 * 1000;
	public RemindDialogView(Context context) {
		super(context , R.style.Theme_dialog);
		this.context = context ;
		if (context instanceof Activity) {
			this.activity =(Activity)context ;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setreminddialog);
		setInit();
		// The context must be an Activity for this cast to succeed.
		DisplayMetrics dm = new DisplayMetrics(); 
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams p = getWindow().getAttributes(); 
		// The dialog width is 80% of the screen width; for example, 1080 px gives 864.
		p.width = (int) (dm.widthPixels * 0.8);
		getWindow().setAttributes(p); 
	    getWindow().setGravity(Gravity.CENTER);
	}
	
	private void setInit() {
		content = (EditText) findViewById(R.id.remind_dialog_context_ed);
		type = (EditText) findViewById(R.id.remind_dialog_type_ed);
		showDate = (TextView) findViewById(R.id.remind_dialog_date_btn);
		showRmindDate =  (TextView) findViewById(R.id.remind_dialog_reminddate_btn);
		confirmBtn =(Button) findViewById(R.id.remind_dialog_ok_btn);
		forwardRl =  (RelativeLayout) findViewById(R.id.remind_dialog_forward_rl);
		forwardOneDay = (TextView) findViewById(R.id.remind_dialog_forward_one_day); 
		forwardThridDay = (TextView) findViewById(R.id.remind_dialog_forward_third_day);
		forwardOneWeek = (TextView) findViewById(R.id.remind_dialog_forward_on_week);
		today=  (TextView) findViewById(R.id.remind_dialog_today);
		forwardOneDay.setOnClickListener(this);
		forwardThridDay.setOnClickListener(this);
		forwardOneWeek.setOnClickListener(this);
		today.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		showDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only launches the picker; the dialog itself receives a date only through
				// setShowDate.
				Intent intent = new Intent(context,DatePickeSelectDateActivity.class);
				context.startActivity(intent);
			}
		});
		showRmindDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setShowRmindDate();
			}
		});
	}
	
	/**
	 * An empty date or a zero time is ignored, keeping the earlier event time; date must be
	 * non-null.
	 */
	public void setShowDate(String date, long time){
		if (!date.equals("") && time != 0 ) {
			showDate.setText(date);
			eventTime = time;
		}
	}

	private void setShowRmindDate() {
		this.isShowForwardRl = true ;
		confirmBtn.setText("确认提醒设置");
		forwardRl.setVisibility(View.VISIBLE);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.remind_dialog_ok_btn :
				if (isShowForwardRl) {
					forwardRl.setVisibility(View.INVISIBLE);
					this.isShowForwardRl = false ;
					confirmBtn.setText("确认添加提醒");
					// With no option picked, the remind-date text is left unchanged.
					if (forwardDay == null || forwardDay.equals("")) {
					
					}else {
						showRmindDate.setText(forwardDay);
					}
					
				} else {
					// setRemindTime sits last, so remindTime is recomputed only once the text
					// checks pass. For example, eventTime 1,000,000,000 with a three-day lead
					// gives 740,800,000 and saves, while eventTime 0 fails.
					if (type.getText() != null && !type.getText().toString().equals("") && content.getText() != null 
							&& !content.getText().toString().equals("") && forwardDay != null && !forwardDay.equals("") && setRemindTime() > 0) {
						AddNewRemindData.getAddNewRemindData().setTitle(type.getText().toString());
						AddNewRemindData.getAddNewRemindData().setContext(content.getText().toString());
						AddNewRemindData.getAddNewRemindData().setForwardDay(forwardDay);
						AddNewRemindData.getAddNewRemindData().setRemindTime(remindTime);
						this.dismiss();
					} else {
						Toast.makeText(context, "请完善提新", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.remind_dialog_forward_one_day :
				// Each option sets the lead time and its label together, so the saved label and
				// remindTime agree.
				forwardOnclickTime = MILLIS_OF_DAY ;
				forwardDay = "提前一天";
				setChangceTextColor(0);
				break;
			case R.id.remind_dialog_forward_third_day:
				forwardOnclickTime = 3*MILLIS_OF_DAY ;
				forwardDay = "提前三天";
				setChangceTextColor(1);
				break;
			case R.id.remind_dialog_forward_on_week:
				forwardOnclickTime = 7*MILLIS_OF_DAY ;
				forwardDay = "提前一周";
				setChangceTextColor(2);
				break;
			case R.id.remind_dialog_today:
				// A zero lead makes remindTime equal to the event time.
				forwardOnclickTime = 0 ;
				forwardDay = "当天";
				setChangceTextColor(3);
				break;
		}
	}

	
	private long setRemindTime(){
		// Event time minus lead time. With no date set, eventTime stays 0 and the result is 0
		// or less, which the save check rejects.
		remindTime = eventTime - forwardOnclickTime ;
		return remindTime ;
	}
	
	private void setChangceTextColor(int where ){
		forwardOneDay.setTextColor(context.getResources().getColor(R.color.black));
		forwardThridDay.setTextColor(context.getResources().getColor(R.color.black));
		forwardOneWeek.setTextColor(context.getResources().getColor(R.color.black));
		today.setTextColor(context.getResources().getColor(R.color.black));
		// All four options are reset to black first, so one highlight remains; a value outside 0
		// to 3 leaves all of them black.
		switch (where) {
			case 0:
				forwardOneDay.setTextColor(context.getResources().getColor(R.color.selecttextlolor));
				break;
			case 1:
				forwardThridDay.setTextColor(context.getResources().getColor(R.color.selecttextlolor));
				break;
			case 2:
				forwardOneWeek.setTextColor(context.getResources().getColor(R.color.selecttextlolor));
				break;
			case 3:
				today.setTextColor(context.getResources().getColor(R.color.selecttextlolor));
				break;
		}
		
		
	}
	
}
