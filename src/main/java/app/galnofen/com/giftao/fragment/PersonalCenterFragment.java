/*
 * Builds the personal-center screen: a list whose header shows today's day of the month, the
 * sign-in and settings icons, and the user's avatar and name, followed by six menu rows. Login
 * state is read from GetUserInfo's user id each time it matters: when the header is filled, on
 * every resume, and on each click. A null or empty id shows a login prompt and blocks the rows
 * that need an account. Header taps go through onClick and list rows through onItemClick, and the
 * last row opens a ShareSDK share screen.
 */
package app.galnofen.com.giftao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.MyCommunityActivity;
import app.galnofen.com.giftao.activity.RemindActivity;
import app.galnofen.com.giftao.activity.SetingActivity;
import app.galnofen.com.giftao.activity.SiginScoreActivity;
import app.galnofen.com.giftao.activity.ThirdLoginInActivity;
import app.galnofen.com.giftao.activity.UserFootFrintActivity;
import app.galnofen.com.giftao.activity.UserInforActivity;
import app.galnofen.com.giftao.activity.UsersGalnoFenActivity;
import app.galnofen.com.giftao.adapter.PersonalCenterAdapter;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.view.CircleImageView;

import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sharesdk.onekeyshare.OnekeyShare;

/**
 * Serves as the click listener for the header icons and avatar, and as the item listener for the
 * menu rows; photo and isLogin are kept as fields so setUserPhoto can refresh them after the view
 * is built.
 */
public class PersonalCenterFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private CircleImageView photo;
    private TextView isLogin;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personalcenter,null);
        // The header is inflated on its own and filled in before setListViewData attaches it to
        // the list, so its listeners and text are ready when it first appears.
        View personalHread = LayoutInflater.from(getActivity()).inflate(R.layout.personalhread, null);
        setInitHreadViewData(personalHread);
        setListViewData(view,personalHread);
        return view;
    }
    private void setInitHreadViewData(View view) {//初始化个人信息
        ImageView calendar = (ImageView) view.findViewById(R.id.personalcenter_day_sign_img);
        calendar.setOnClickListener(this);
        ImageView seting = (ImageView)view.findViewById(R.id.personalcenter_seting_img);
        seting.setOnClickListener(this);

        // Shows the current day of the month on the sign-in icon, e.g. on the 7th the text is "7";
        // it is set only when the view is created, not on resume.
        int mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        TextView toDays = (TextView) view.findViewById(R.id.mdays);
        toDays.setText("" + mDay);

        photo = (CircleImageView) view.findViewById(R.id.personalcenter_photo);
        photo.setOnClickListener(this);
        isLogin =(TextView)view.findViewById(R.id.personalcenter_check_isLogin_tv);
        setUserPhoto();
    }

    /**
     * A null or empty user id shows the login prompt, otherwise the stored nickname. The avatar
     * gets its default and error images before the URL is set, so an empty or failed load still
     * shows a fixed drawable.
     */
    private void setUserPhoto(){
        if(GetUserInfo.getUserId(getActivity())==null||GetUserInfo.getUserId(getActivity()).equals("")){
            isLogin.setText("请登录..");
        }else{
            if (GetUserInfo.getUserId(getActivity()) != null&&GetUserInfo.getUserId(getActivity()).length()>0) {
                isLogin.setText(GetUserInfo.getNickName(getActivity()));
            }
        }

        photo.setDefaultImageResId(R.drawable.liwutao);
        photo.setErrorImageResId(R.drawable.liwutao);

        /**
         *  判断photo,防止加载时出现异常。
         *
         */
        final String url = GetUserInfo.getPhoto(getActivity());
        // A value longer than four characters that starts with "http" is loaded as a full address;
        // anything else is treated as a server path, e.g. "/u/1.png" becomes BaseData.url +
        // "/u/1.png".
        if(url!=null&&url.length()>4&&url.subSequence(0,4).toString().equals("http")){
            photo.setImageUrl(url,AppController.getInstance().getImageLoader());
        }else{
            photo.setImageUrl(BaseData.url + url, AppController.getInstance().getImageLoader());
        }
    }

    @Override
    public void onResume() {
        // Runs setUserPhoto on every resume so the name and avatar change after the user comes
        // back from logging in or editing their info.
        super.onResume();
        setUserPhoto();

    }

    @Override
    public void onClick(View v) {
        // The user id is read at tap time, so a login finished on another screen counts from the
        // next tap.
        String uid = GetUserInfo.getUserId(getActivity());
        switch (v.getId()){
            case R.id.personalcenter_day_sign_img: {
                Intent siginIntent = new Intent(getActivity(), SiginScoreActivity.class);
                startActivity(siginIntent);
                break;
            }
            case R.id.personalcenter_seting_img:{   // 点击设置
                Intent setingIntent = new Intent(getActivity(), SetingActivity.class);
                startActivity(setingIntent);
                break;
            }
            case R.id.personalcenter_photo:{//点击用户头像,判断是否登陆
                // Without an id the avatar leads to third-party login; with one it opens the
                // user's info page.
                if(uid==null||uid.equals("")){
                    Intent registerIntent = new Intent();
                    registerIntent.setClass(getActivity(), ThirdLoginInActivity.class);
                    startActivity(registerIntent);
                }else{
                    Intent registerIntent = new Intent(getActivity(), UserInforActivity.class);
                    startActivity(registerIntent);
                }
                break;
            }
        }
    }
    private void setListViewData(View view,View hreadView) {
        ListView listView = (ListView) view.findViewById(R.id.personalcenter_lv);
        // Added before setAdapter, which older ListView versions require; the header then takes
        // position 0, so the menu rows start at position 1 in onItemClick.
        listView.addHeaderView(hreadView);
        listView.setOnItemClickListener(this);
        int[] imgs = {R.drawable.information, R.drawable.comments, R.drawable.galnofen, R.drawable.wodezuji,R.drawable.remind,R.drawable.fenxiangliwutao};
        String[] name = {"我的资料", "我的社区", "我的礼物淘", "我的足迹","我的提醒","分享礼物淘"};
        List<Map<String, Object>> list = new ArrayList<>();
        // Rows are built only for indexes both arrays have; six icons and six names give six rows,
        // each a map with the keys "img" and "name" passed to PersonalCenterAdapter.
        int length = imgs.length >= name.length ? name.length : imgs.length;
        for (int i = 0; i < length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("img", imgs[i]);
            map.put("name", name[i]);
            list.add(map);
        }
        PersonalCenterAdapter personalCenterAdapter = new PersonalCenterAdapter(list, getActivity());
        listView.setAdapter(personalCenterAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent();
        String uid = GetUserInfo.getUserId(getActivity());
        // Positions are shifted by the header: position 1 is the first row (index 0 in imgs and
        // name), position 6 the last. Rows 1 to 4 need a non-empty user id and show a login toast
        // otherwise; row 5 opens reminders without a check; position 0, the header, matches no
        // case and does nothing.
        switch (position) {
            case 1:{
                if(uid==null||uid.equals("")){
                    Toast.makeText(getActivity(),"请登录",Toast.LENGTH_SHORT).show();
                }else{
                    intent.setClass(getActivity(), UserInforActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case 2:{
                if(uid==null||uid.equals("")){
                    Toast.makeText(getActivity(),"请登录",Toast.LENGTH_SHORT).show();
                }else{
                    intent.setClass(getActivity(), MyCommunityActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case 3: {
                if(uid==null||uid.equals("")){
                    Toast.makeText(getActivity(),"请登录",Toast.LENGTH_SHORT).show();
                }else{
                    intent.setClass(getActivity(), UsersGalnoFenActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case 4:{
                if(uid==null||uid.equals("")){
                    Toast.makeText(getActivity(),"请登录",Toast.LENGTH_SHORT).show();
                }else{
                    intent.setClass(getActivity(), UserFootFrintActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case 5: {
                intent.setClass(getActivity(), RemindActivity.class);
                startActivity(intent);
                break;
            }
            case 6:{
                this.showShare();
                break;
            }
        }
    }
    /**
     * Initializes ShareSDK with the current activity on every call, then fills the title, links,
     * text, image and site before show opens the share screen.
     */
    private void showShare() {
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        oks.getShareContentCustomizeCallback();
        oks.setTitle("GalnoFen");
        oks.setUrl("http://www.present-app.example");
        oks.setTitleUrl("http://www.present-app.example");
        oks.setText("礼物淘,让你爱上淘礼物 : http://www.present-app.example");
        oks.setImageUrl("http://203.0.113.20:91/Resource/logo/logo.png");
        oks.setSite("http://www.present-app.example");
        oks.setSiteUrl("http://www.present-app.example");
        // 启动分享GUI
        oks.show(getActivity());
    }
}
