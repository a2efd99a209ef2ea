/*
 * Holds the fields of a reminder being entered in one shared instance, so screens can fill it in
 * step by step and read it back later. The only way to reach it is through getAddNewRemindData.
 * Values remain until they are overwritten, including values left from an earlier reminder.
 */
package app.galnofen.com.giftao.tools;

public class AddNewRemindData {
	/**
	 * Computed time in milliseconds, kept apart from remindTime; nothing in this class links the
	 * two values.
	 */
	private long TimeInMillisOfTime;//计算过的时间

	public void setTimeInMillisOfTime(long timeInMillisOfTime) {
		TimeInMillisOfTime = timeInMillisOfTime;
	}

	public long getTimeInMillisOfTime(){
		return TimeInMillisOfTime;
	}

	public void setType(long type) {
		this.type = type;
	}

	public long getType(){
		return type;
	}

	private long type;
	private String title; //标题
	private String context; //备注
	private String time; //点击时间选择器获取的时间
	private String forwardDay; //提醒时间
	private long remindTime; //保存的闹钟时间
	private static AddNewRemindData addNewRemindData;

	private AddNewRemindData(){}

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static AddNewRemindData getAddNewRemindData(){
		if(addNewRemindData == null){
			addNewRemindData = new AddNewRemindData();
		}
		return addNewRemindData;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setForwardDay(String forwardDay) {
		this.forwardDay = forwardDay;
	}

	public String getTime() {
		return time;
	}

	public String getForwardDay() {
		return forwardDay;
	}

	public void setRemindTime(long remindTime) {
		this.remindTime = remindTime;
	}

	public long getRemindTime() {
		return remindTime;
	}

	public String getContext() {
		return context;
	}

}
