/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a short elapsed-time label. setPassTime parses the
 * text with the shared formatter, and getPassLong sorts the difference from the current time into
 * minute, hour or day buckets. When more than seven days have passed, the caller gets the input
 * string back unchanged.
 */
package app.galnofen.com.giftao.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats how long ago a "yyyy-MM-dd HH:mm:ss" timestamp was, measured against the time of the
 * call.
 */
public class GetPassTime {
    private long nowTime;
    private SimpleDateFormat simpleDateFormat;
    private Calendar calendar;
    final private long ONE_MINUTES=60*1000;
    final private long ONE_HOURS=60*60*1000;
    /**
     * This is computed in int arithmetic as 86,400,000, which fits before it is widened to long.
     */
    final private long ONE_DAY=24*60*60*1000;
    private static GetPassTime getPassTime;

    private GetPassTime(){
        simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        calendar=Calendar.getInstance();
        // The reference time is taken again on each call, in getPassLong.
        nowTime=calendar.getTimeInMillis();
    }

    public static GetPassTime getPassTime(){
        if(getPassTime==null){
            getPassTime=new GetPassTime();
        }
        return getPassTime;
    }

    public String setPassTime(String oldTime){
        Date oldDate=null;
        try {
            oldDate=simpleDateFormat.parse(oldTime);
        }catch (Exception e){
            e.printStackTrace();
        }
        long oldTimes=oldDate.getTime();
        String passTimes=getPassLong(oldTimes);
        // A null label means more than seven days have passed, so the original timestamp text is
        // shown instead.
        if(passTimes==null){
            passTimes=oldTime;
        }
        return passTimes;
    }
    private String getPassLong(long oldTime){
        String time=null;
        // Reading the clock here rather than in the constructor measures each call against the
        // moment of the call.
        nowTime=Calendar.getInstance().getTimeInMillis();
        long testTime=nowTime-oldTime;
        // Integer division truncates. For example, 125,000 ms gives "2 min" and 5,400,000 ms gives
        // "1 hor". A difference of exactly ONE_DAY matches the hour branch first and gives "24
        // hor". A timestamp in the future gives a negative difference and lands in "just".
        if(testTime<ONE_MINUTES){
            time="just";
        }else if(testTime>=ONE_MINUTES&&testTime<ONE_HOURS){
            time=(testTime/ONE_MINUTES)+" min";
        }else if(testTime>=ONE_HOURS&&testTime<=ONE_DAY){
            time=(testTime/ONE_HOURS)+" hor";
        }else if(testTime>=ONE_DAY&&testTime<=ONE_DAY*7){
            time=(testTime/ONE_DAY)+" day";
        }else if(testTime>ONE_DAY*7){
            time=null;
        }
        return time;
    }
}
