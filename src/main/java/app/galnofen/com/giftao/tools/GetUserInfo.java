/*
 * Caches the user's profile fields in static variables and fills them lazily from the database
 * through SaveAndReadUserInfo.readSql. A getter goes to the database only when its field is null
 * or empty. When readSql finds a row, it pushes all six fields in through the setters, so one
 * lookup fills the whole cache. SaveAndReadUserInfo also sets these fields after a save and clears
 * them to "" after a delete, which makes the next getter read the database again.
 */
package app.galnofen.com.giftao.tools;

import android.content.Context;

import java.util.Map;

public class GetUserInfo {
    private static String nickName;
    private static String sex;
    private static String userId;
    private static String photo;
    private static String phoneNumber;
    private static String dvid;
    /**
     * Set only through setThridLogin and never loaded from the database. It starts as false on
     * each process start.
     */
    private static boolean isThridLogin=false;
    private Context context;

    public static boolean getIsThridLogin() {
        return isThridLogin;
    }
    public static void setThridLogin(boolean thridLogin) {
        isThridLogin = thridLogin;
    }

    public static void setNickName(String nickNames) {
        nickName=nickNames;
    }
    public static void setSex(String sexs) {
        sex = sexs;
    }
    public static void setUserId(String userIds) {
        userId = userIds;
    }
    public static void setPhoto(String photos) {
        photo = photos;
    }
    public static void setDvid(String dvids) {
        dvid = dvids;
    }
    public static void setPhoneNumber(String phoneNumbers) {
        phoneNumber = phoneNumbers;
    }
    /**
     * With no stored row this falls back to "GalnoFen". A stored value is cached, so later calls
     * skip the database.
     */
    public static String getNickName(Context context) {
        if(nickName==null||nickName.equals("")){
            Map<String,Object> userMap=readSQLdate(context);
            if(userMap==null){
                nickName="GalnoFen";
            }else{
                nickName=userMap.get("nickName").toString();
            }
        }
        return nickName;
    }
    /**
     * With no stored row this stores "女". That is non-empty, so later calls return it without
     * querying again until a save or delete resets it.
     */
    public static String getSex(Context context) {
        if(sex==null||sex.equals("")){
            Map<String,Object> userMap=readSQLdate(context);
            if(userMap==null){
                sex="女";
            }else{
                sex=userMap.get("sex").toString();
            }
        }
        return sex;
    }
    /**
     * The empty-string default still counts as missing, so with no stored row every call queries
     * the database again.
     */
    public static String getUserId(Context context) {
        if(userId==null||userId.equals("")){
            Map<String,Object> userMap=readSQLdate(context);
            if(userMap==null){
                userId="";
            }else{
                userId=userMap.get("userId").toString();
            }
        }
        return userId;
    }
    /**
     * The value comes from the map's "photo" key, which readSql fills from the table's "photoIcon"
     * column.
     */
    public static String getPhoto(Context context) {
        if(photo==null||photo.equals("")){
            Map<String,Object> userMap=readSQLdate(context);
            if(userMap==null){
                photo="";
            }else{
                photo=userMap.get("photo").toString();
            }
        }
        return photo;
    }
    public static String getDvid(Context context) {
        if(dvid==null||dvid.equals("")){
            Map<String,Object> userMap=readSQLdate(context);
            if(userMap==null){
                dvid="";
            }else{
                dvid=userMap.get("dvid").toString();
            }
        }
        return dvid;
    }
    public static String getPhoneNumber(Context context) {
        if(phoneNumber==null||phoneNumber.equals("")){
            Map<String,Object> userMap=readSQLdate(context);
            if(userMap==null){
                phoneNumber="";
            }else{
                phoneNumber=userMap.get("phoneNumber").toString();
            }
        }
        return phoneNumber;
    }
    /**
     * Each lookup goes through the shared SaveAndReadUserInfo instance. When that finds a row, it
     * has already overwritten every cached field before this returns.
     */
    private static Map<String,Object> readSQLdate(Context context){
        return SaveAndReadUserInfo.getSaveAndReadUserInfo().readSql(context);
    }
}
