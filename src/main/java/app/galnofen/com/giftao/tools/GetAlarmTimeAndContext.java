/*
 * Holds an alarm's time, set time, title, content and an Android Context in one shared instance,
 * so one piece of code can fill the fields through the setters and another can read them back.
 * Each getter returns whatever the last matching setter stored, or null if that setter has not
 * been called yet.
 */
package app.galnofen.com.giftao.tools;

import android.content.Context;

public class GetAlarmTimeAndContext {

    private String alarmTime;
    private String setTime;
    private String content;
    private String title;
    /**
     * The shared instance keeps this Context referenced until setContext replaces it.
     */
    private Context context;
    private static GetAlarmTimeAndContext getAlarmTimeAndContext;

    private GetAlarmTimeAndContext(){

    }
    /**
     * The instance is created on the first call and returned by every later call, so all callers
     * see the same fields.
     */
    public static GetAlarmTimeAndContext getGetAlarmTimeAndContext(){
        if(getAlarmTimeAndContext==null){
            getAlarmTimeAndContext=new GetAlarmTimeAndContext();
        }
        return getAlarmTimeAndContext;
    }

    public void setAlarmTime(String alarmTime){
        this.alarmTime=alarmTime;
    }
    public void setSetTime(String setTime) {
        this.setTime = setTime;
    }
    public void setTitle(String title){
        this.title=title;
    }
    public String getAlarmTime(){
        return alarmTime;
    }
    public String getSetTime(){
        return setTime;
    }
    public String getContent() {
        return content;
    }
    public String getTitle(){
        return title;
    }
    public Context getContext() {
        return context;
    }
    public void setContext(Context context) {
        this.context = context;
    }
    public void setContent(String content) {
        this.content = content;
    }
}
