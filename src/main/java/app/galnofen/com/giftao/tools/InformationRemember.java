/*
 * Loads the user's profile fields from the "useIinfomation" SharedPreferences file into one shared
 * instance, so they can be read later without a Context. rememberUserInfomation has to run first;
 * until then every getter returns null. The setters change only the in-memory copy and never write
 * back to the preferences.
 */
package app.galnofen.com.giftao.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class InformationRemember {
    private String dvid;
    private String userId;
    private String nickName;
    private String phoneNumber;
    private String photo;
    private String sex;

    private  static InformationRemember infomationRemember;
    /**
     * Holds the preferences handle from the most recent load.
     */
    private SharedPreferences sharedPreferences;
    private InformationRemember(){

    }
    public static InformationRemember getInfomationRemember(){
        if(infomationRemember==null){
            infomationRemember=new InformationRemember();
        }
        return infomationRemember;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public String getSex() {
        return sex;
    }
    public void setDvid(String dvid) {
        this.dvid = dvid;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    public void setPhoto(String photo) {
        this.photo = photo;
    }
    public String getDvid() {
        return dvid;
    }
    public String getUserId() {
        return userId;
    }
    public String getNickName() {
        return nickName;
    }
    public String getPhoneNumber() {
        return phoneNumber;
    }
    public String getPhoto() {
        return photo;
    }
    /**
     * When a key is absent, the loaded value falls back as follows: "" for dvid, userId and
     * phoneNumber, "GalnoFen" for nickName, null for photo and "女" for sex. These match the
     * defaults SaveAndReadUserInfo writes, except photo, which that class stores as "".
     */
    public void rememberUserInfomation(Context context){
        sharedPreferences=context.getSharedPreferences("useIinfomation", Context.MODE_PRIVATE);
        setDvid(sharedPreferences.getString("dvid",""));
        setUserId(sharedPreferences.getString("userId", ""));
        setNickName(sharedPreferences.getString("nickName","GalnoFen"));
        setPhoneNumber(sharedPreferences.getString("phoneNumber", ""));
        setPhoto(sharedPreferences.getString("photo", null));
        setSex(sharedPreferences.getString("sex", "女"));
    }
}
