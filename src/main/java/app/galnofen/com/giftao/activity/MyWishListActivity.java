/*
 * Shows a wish list either for the signed-in user ("mySelf") or for a friend ("myFriend") whose
 * uid, name and photo come in the intent extras. A header with the owner's name and photo sits
 * above a pull-to-refresh list that can be pulled from both ends. One request map holds the uid
 * and page size; each request changes only its page index. Pulling down reloads page 1; pulling up
 * asks for the next page. The success callback parses the reply with Gson and replaces or extends
 * the entity list shared by the adapter and the item click listener.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.MyWishListAdapter;
import app.galnofen.com.giftao.galnofenListener.VolleySendListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.MyWishListBean;
import app.galnofen.com.giftao.gifttaonetwork.VolleySendNateWorkUtil;
import app.galnofen.com.giftao.onclicklistener.MyWishListItemOnClick;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.ResolutionJson;
import app.galnofen.com.giftao.view.CircleImageView;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyWishListActivity extends Activity implements PullToRefreshBase.OnRefreshListener2, VolleySendListener {
    private PullToRefreshListView pullToRefreshListView;
    private MyWishListAdapter myWishListAdapter;
    private CircleImageView userPhoto;
    private TextView user_name_tv;
    //列表头部视图
    private View hreadView;
    /**
     * TAG holds the "Tag" extra and chooses between the user's own list and a friend's; the other
     * three are filled from extras only for "myFriend".
     */
    private String TAG,userUid,nickName,photoUrl;
    private int pageIndex = 1;
    protected final int pageSize = 10;
    protected List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Built once by setMap, which must run before the first setNetWork because setNetWork
     * overwrites only pageIndex.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Handed to both the adapter and the click listener, so it is changed in place and never
     * reassigned.
     */
    private List<MyWishListBean.DataEntity> entityList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywishlist);
        Bundle bundle = getIntent().getExtras();
        TAG=bundle.getString("Tag");
        // For "mySelf" the friend fields stay unset here; photoUrl is then read from stored user
        // info in setHreadUserInfo.
        if("myFriend".equals(TAG)){
            userUid=bundle.getString("Uid");
            nickName=bundle.getString("Name");
            photoUrl=bundle.getString("photo");
        }
        //初始化
        hreadView = LayoutInflater.from(this).inflate(R.layout.mywishlisthread, null);
        setHreadUserInfo();
        setListView();
        setMap();
        findViewById(R.id.my_wish_list_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setNetWork(pageIndex);
    }

    private void setMap(){
        if("mySelf".equals(TAG)){
            map.put("uid", GetUserInfo.getUserId(this));
        }else if("myFriend".equals(TAG)){
            map.put("uid", userUid);
        }
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
    }
    /***
     * 访问网络
     * @param pageIndex 页数
     */
    private void setNetWork(int pageIndex) {
        map.put("pageIndex", pageIndex);
        VolleySendNateWorkUtil.getVolleySendNateWorkUtil().getVolleySendNateWork(BaseData.getMyWishIndex, map, this);
    }

    /**
     * 初始化listView  展示
     */
    private void setListView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.my_wish_pull_lv);
        pullToRefreshListView.getRefreshableView().addHeaderView(hreadView);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);
        myWishListAdapter = new MyWishListAdapter(this, entityList,TAG);
        MyWishListItemOnClick myWishListItemOnClick = new MyWishListItemOnClick(entityList, this,TAG,this);
        pullToRefreshListView.setAdapter(myWishListAdapter);
        pullToRefreshListView.setOnItemClickListener(myWishListItemOnClick);
    }
    /**
     * 填写用户信息
     */
    private void setHreadUserInfo() {
        // The header views are looked up only on the first call; later calls reuse them.
        if (userPhoto == null && user_name_tv == null) {
            user_name_tv = (TextView) hreadView.findViewById(R.id.mywish_list_user_name_tv);
            userPhoto = (CircleImageView) hreadView.findViewById(R.id.mywish_list_user_photo);
        }
        // A null user id always shows the login prompt, and an empty one only for "mySelf"; for
        // "myFriend" with an empty id both tests fail and the friend branch runs.
        if ((GetUserInfo.getUserId(this) == null) || (GetUserInfo.getUserId(this).equals("")&&"mySelf".equals(TAG))) {
            user_name_tv.setText("请登录..");
        } else if ((GetUserInfo.getUserId(this) != null) && (GetUserInfo.getUserId(this).length() > 0)&&"mySelf".equals(TAG)) {
            user_name_tv.setText(GetUserInfo.getNickName(this));
            ((TextView) hreadView.findViewById(R.id.mywish_list_friend_tv)).setText("WO的心愿清单");
            photoUrl=GetUserInfo.getPhoto(this);
        }else if("myFriend".equals(TAG)){
            user_name_tv.setText(nickName);
            ((TextView) hreadView.findViewById(R.id.mywish_list_friend_tv)).setText("TA心愿清单");
        }
        ((TextView) hreadView.findViewById(R.id.mywish_list_tv)).setText("点击分享,让好友帮我实现吧~");
        userPhoto.setDefaultImageResId(R.drawable.liwutao);
        userPhoto.setErrorImageResId(R.drawable.liwutao);
        // The photo address is BaseData.url followed by photoUrl, with the default image shown
        // while loading and on error.
        userPhoto.setImageUrl(BaseData.url+photoUrl, AppController.getInstance().getImageLoader());
    }

    /**
     * 填写数据
     */
    private void setListData(List<MyWishListBean.DataEntity> entityList) {
        // Tests the field pageIndex, not a parameter: page 1 replaces the old rows, later pages
        // append; the parameter shadows the field, so this.entityList is the shared list.
        if(pageIndex==1 ){
           this.entityList.clear();
        }
        for (MyWishListBean.DataEntity entities:entityList){
            this.entityList.add(entities);
        }
        myWishListAdapter.notifyDataSetChanged();
    }

    @Override
    public void getVolleySuccess(JSONObject jsonObject) {
        // When the status check fails, a toast is shown and the list is left as it was; in both
        // cases the refresh indicator is closed.
        if (ResolutionJson.setStatus(jsonObject.toString())) {
            MyWishListBean myWishListBean = new Gson().fromJson(jsonObject.toString(), MyWishListBean.class);
            setListData(myWishListBean.getData());
        } else {
            Toast.makeText(this, "数据为空！", Toast.LENGTH_SHORT).show();
        }
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void getVolleyFiled(VolleyError volleyError) {
        pullToRefreshListView.onRefreshComplete();
        // Takes back the increment made by onPullUpToRefresh, never going below 1; a failed page 3
        // returns the index to 2, so the next pull asks for 3 again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // Timeouts and replies with no response both get the same toast; when a response exists,
        // only its status code is logged.
        if (volleyError instanceof TimeoutError) {
            Toast.makeText(this, "发送失败，请检查网络连接!", Toast.LENGTH_LONG).show();
        } else if (volleyError.networkResponse == null) {
            Toast.makeText(this, "发送失败，请检查网络连接!", Toast.LENGTH_LONG).show();
        } else {
            Log.e("AdviceFeedBackActivity", "response error code :" + volleyError.networkResponse.statusCode);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // An empty list restarts at page 1 instead of asking for page 2 of nothing; the index is
        // raised before the response, and a failure takes it back so that page is asked again.
        if (entityList.size() == 0) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        setNetWork(pageIndex);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Setting page 1 makes setListData clear the old rows before adding the fresh ones.
        pageIndex = 1;
        setNetWork(pageIndex);
    }
}
