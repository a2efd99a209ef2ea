/*
 * Stores the user's profile as a single row in the "userInfo" table opened through
 * UserInformationSql, and keeps GetUserInfo's static cache in step with it. saveSqlData deletes
 * every row and then inserts one row, filling defaults for missing or empty fields. deleteSql
 * clears the cache to empty strings whenever it removes rows, and readSql reloads the cache from
 * the table. Whichever method runs first creates the helper and the database handle, and the
 * others then share them.
 */
package app.galnofen.com.giftao.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class SaveAndReadUserInfo {
    private UserInformationSql userInformationSql;
    private static SaveAndReadUserInfo saveAndReadUserInfo;
    private SQLiteDatabase database;

    private  SaveAndReadUserInfo(){}

    public static SaveAndReadUserInfo getSaveAndReadUserInfo(){
        if(saveAndReadUserInfo==null){
            saveAndReadUserInfo=new SaveAndReadUserInfo();
        }
        return saveAndReadUserInfo;
    }
    /**
     * 保存用户信息
     */
    public boolean saveSqlData(Context context, HashMap<String,String> userInfo){
        // Clearing the table first keeps it at one row. readSql returns the last row its cursor
        // visits, so a single row makes that the saved profile.
        deleteSql(context, null, null);
        boolean isSave=false;
        if(userInformationSql==null){
            userInformationSql=new UserInformationSql(context);
        }
        database=userInformationSql.getWritableDatabase();
        // Defaults apply when a key is absent or empty. For example, {"nickName": ""} saves
        // "GalnoFen" and a missing "sex" saves "女".
        String nickName="GalnoFen";
        String sex="女";
        String userId="";
        String photo="";
        String dvid="";
        String phoneNumber="";
        if(userInfo.get("nickName")!=null&&!userInfo.get("nickName").equals("")){
            nickName=userInfo.get("nickName");
        }
        if(userInfo.get("sex")!=null&&!userInfo.get("sex").equals("")){
            sex=userInfo.get("sex");
        }
        if(userInfo.get("userId")!=null&&!userInfo.get("userId").equals("")){
            userId=userInfo.get("userId");
        }
        if(userInfo.get("photo")!=null&&!userInfo.get("photo").equals("")){
            photo=userInfo.get("photo");
        }
        if(userInfo.get("dvid")!=null&&!userInfo.get("dvid").equals("")){
            dvid=userInfo.get("dvid");
        }
        if(userInfo.get("phoneNumber")!=null&&!userInfo.get("phoneNumber").equals("")){
            phoneNumber=userInfo.get("phoneNumber");
        }
        ContentValues contentValues=new ContentValues();
        contentValues.put("nickName", nickName);
        contentValues.put("sex", sex);
        contentValues.put("userId", userId);
        // The photo goes into the "photoIcon" column, and readSql maps it back to the "photo" key.
        contentValues.put("photoIcon", photo);
        contentValues.put("dvid", dvid);
        contentValues.put("phoneNumber", phoneNumber);

        // Android's insert returns the new row id, or -1 on error. The cache is updated only when
        // a row was actually added.
        if(database.insert("userInfo",null,contentValues)>0){
            isSave=true;
            GetUserInfo.setNickName(nickName);
            GetUserInfo.setSex(sex);
            GetUserInfo.setUserId(userId);
            GetUserInfo.setPhoto(photo);
            GetUserInfo.setPhoneNumber(phoneNumber);
            GetUserInfo.setDvid(dvid);
        }
        return  isSave;
    }
    /**
     * 删除用户信息
     */
    public int deleteSql(Context context,String nickName,String userId){
        int deleteLine=0;
        if(userInformationSql==null){
            userInformationSql=new UserInformationSql(context);
        }
        // This reuses an existing handle, whereas saveSqlData and readSql call getWritableDatabase
        // each time.
        if(database==null){
            database=userInformationSql.getWritableDatabase();
        }
        if(nickName==null&&userId==null){
            deleteLine=database.delete("userInfo", null, null);
            if(deleteLine>0){
                setGetUserInfo();
            }
        }else
            if(nickName!=null&&userId!=null){
            deleteLine=database.delete("userInfo", "nickName=? and userId=?",
                    new String[]{nickName, userId});
            if(deleteLine>0){
                setGetUserInfo();
            }
        }
        return deleteLine;
    }
    /**
     * Empty strings rather than nulls still make GetUserInfo's getters go back to the database,
     * because they treat "" the same as null.
     */
    private void setGetUserInfo(){
        GetUserInfo.setNickName("");
        GetUserInfo.setSex("");
        GetUserInfo.setUserId("");
        GetUserInfo.setPhoto("");
        GetUserInfo.setPhoneNumber("");
        GetUserInfo.setDvid("");
    }
    public Map<String,Object> readSql(Context context){
        Map<String,Object> userInfoMap=null;
        if(userInformationSql==null){
            userInformationSql=new UserInformationSql(context);
        }
        database=userInformationSql.getWritableDatabase();
        // With no columns, selection or ordering given, this returns every column of every row.
        Cursor cursor =database.query("userInfo",null,null,null,null,null,null);
        // Each row replaces the map, so with several rows the result holds the last one.
        while(cursor.moveToNext()){
            userInfoMap=new HashMap<>();
            userInfoMap.put("nickName",cursor.getString(cursor.getColumnIndex("nickName")));
            userInfoMap.put("sex",cursor.getString(cursor.getColumnIndex("sex")));
            userInfoMap.put("userId",cursor.getString(cursor.getColumnIndex("userId")));
            userInfoMap.put("photo",cursor.getString(cursor.getColumnIndex("photoIcon")));
            userInfoMap.put("dvid", cursor.getString(cursor.getColumnIndex("dvid")));
            userInfoMap.put("phoneNumber", cursor.getString(cursor.getColumnIndex("phoneNumber")));
        }
        cursor.close();
        // With no rows the map stays null, and a null return makes GetUserInfo's getters fall back
        // to their defaults.
        if(userInfoMap!=null&&userInfoMap.size()>0){
            GetUserInfo.setNickName(userInfoMap.get("nickName").toString());
            GetUserInfo.setSex(userInfoMap.get("sex").toString());
            GetUserInfo.setUserId(userInfoMap.get("userId").toString());
            GetUserInfo.setPhoto(userInfoMap.get("photo").toString());
            GetUserInfo.setPhoneNumber(userInfoMap.get("phoneNumber").toString());
            GetUserInfo.setDvid(userInfoMap.get("dvid").toString());
        }else {
            userInfoMap=null;
        }
        return userInfoMap;
    }


}
