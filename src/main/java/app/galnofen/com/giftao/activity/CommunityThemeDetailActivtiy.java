/*
 * Shows one community post and its comments: a header built from the launching intent's extras
 * (author photo, name, comment count, elapsed time, title and content with expressions, image
 * pager) sits above a pull-to-refresh list of comments loaded eight per page, with a face input
 * bar at the bottom for posting. The fields pageIndex and list hold the paging state, and atId,
 * atUid and nickName hold the comment currently being replied to. onCreate builds the input bar,
 * the header and the list, then requests page 1. List responses go through projectSuccess or
 * projectFiled into setListData. A successful post in success clears the reply target and reloads
 * page 1.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.CommunityFindDetailCommentAdapter;
import app.galnofen.com.giftao.adapter.CommunityThemeDetailHreadVpAdatper;
import app.galnofen.com.giftao.galnofenListener.GetCategoryProjectListener;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.gifttaobeanall.BBSUserCommentBean;
import app.galnofen.com.giftao.gifttaobeanall.BBSUserCommentBean.DataEntity;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaonetwork.BBSFindInfoResponseUtil;
import app.galnofen.com.giftao.tools.FaceConversionUtil;
import app.galnofen.com.giftao.tools.GetPassTime;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;
import app.galnofen.com.giftao.view.CircleImageView;
import app.galnofen.com.giftao.view.FaceInputView;
import app.galnofen.com.giftao.view.WrapContenHeightViewPager;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommunityThemeDetailActivtiy  extends Activity implements OnRefreshListener2,
    GetCategoryProjectListener,GetSuccessOrFiledListener,
    OnItemClickListener,OnScrollListener
{
    /**
     * Id and author uid of the comment being replied to. onItemClick sets them,
     * setSendCommContentNate sends them, and a successful post or a touch scroll clears them; they
     * start as null, so a post made before any tap sends null for both.
     */
    String atId,atUid;
    private PullToRefreshListView listView;
    private CommunityFindDetailCommentAdapter communityFindDetailCommentAdapter;
    private TextView commNumberTv;
    public FaceInputView inputView;
    /**
     * Reply prefix, built as own nickname + " @" + target nickname + "：". It is placed before the
     * typed text when posting and shown as the input hint; empty means a plain comment.
     */
    private String nickName = "";
    private String themeId;
    /**
     * Each row is a List<DataEntity> whose first element describes the comment, since onItemClick
     * reads get(0). The list is handed to the adapter at construction, changed in place, and
     * followed by notifyDataSetChanged.
     */
    private List<List<DataEntity>> list = new ArrayList<List<DataEntity>>();
    /**
     * One-based number of the last requested comment page. Refresh and a successful post reset it
     * to 1, pull-up raises it and a failed load lowers it again.
     */
    int pageIndex = 1;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.communitythemedetail);
        //注册全局异常单例
        UncaughtException.getInstance().setContext(this);
        
        // The extras carry both the theme id used by every request and all the header's display
        // values.
        final Bundle mBundle = getIntent().getExtras();
        themeId = mBundle.getString("id");
        
        communityFindDetailCommentAdapter = new CommunityFindDetailCommentAdapter(this,list,BaseData.url);
        setInputView();
        // setHreadView must run before setListView because it creates the header and assigns
        // commNumberTv; setListView then adds that header before calling setAdapter, which older
        // ListView versions require.
        setListView(setHreadView(mBundle));
        pageIndex = 1;
        setCommunityNetWork(1);
        
        findViewById(R.id.theme_detail_title_tab_back_img).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                CommunityThemeDetailActivtiy.this.finish();
            }
        });
    }
    private View setHreadView(Bundle bundle)
    {
        // Inflated with no parent because it is attached later as a list header.
        View view = LayoutInflater.from(this).inflate(R.layout.community_theme_detail_hread_view, null);
        WrapContenHeightViewPager photoDetail_vp=(WrapContenHeightViewPager)view.findViewById(R.id.community_theme_detail_hread_photo_viewpager);
        CircleImageView photo = (CircleImageView)view.findViewById(R.id.community_theme_detail_user_photo);
        TextView userName = (TextView)view.findViewById(R.id.community_theme_detail_user_name_tv);
        commNumberTv = (TextView)view.findViewById(R.id.community_theme_detail_commnumber_tv);
        TextView timeTv = (TextView)view.findViewById(R.id.community_theme_detail_time_tv);
        TextView titleTv = (TextView)view.findViewById(R.id.community_theme_detail_title_tv);
        TextView contentTv = (TextView)view.findViewById(R.id.community_theme_detail_content_tv);
        
        photo.setDefaultImageResId(R.drawable.liwutao);
        photo.setErrorImageResId(R.drawable.liwutao);
        Log.e("photo", BaseData.url + bundle.getString("photo"));
        // The photo extra is a relative path appended to BaseData.url; the liwutao drawable shows
        // while loading and on error.
        photo.setImageUrl(BaseData.url + bundle.getString("photo"), AppController.getInstance()
                .getImageLoader());
        userName.setText(bundle.getString("name"));
        // The count comes only from the extras and is not updated after the user posts.
        setCommNumberTv(bundle.getInt("comments"));
        // The raw time extra is turned into elapsed-time text by GetPassTime.
        timeTv.setText(GetPassTime.getPassTime().setPassTime(bundle.getString("time")));
        
        // Expression codes in the title and content are rendered as image spans.
        SpannableString spantitleStr = FaceConversionUtil.getInstace().getExpressionString(this,
            bundle.getString("title"));
        titleTv.setText(spantitleStr);
        SpannableString spancontentStr = FaceConversionUtil.getInstace().getExpressionString(this,
            bundle.getString("content"));
        contentTv.setText(spancontentStr);
        
        
        // The imgUrl string list feeds the header's photo pager.
        CommunityThemeDetailHreadVpAdatper productDetailAdatper = new CommunityThemeDetailHreadVpAdatper(this, bundle
            .getStringArrayList("imgUrl"));
        photoDetail_vp.setAdapter(productDetailAdatper);
        
        return view;
    }
    private void setCommNumberTv(int num)
    {
        // Example: num 12 shows "评论12条".
        commNumberTv.setText("评论" + num + "条");
    }
    private void setListView(View view)
    {
        listView = (PullToRefreshListView)findViewById(R.id.community_theme_detail_comment_lv);
        listView.getRefreshableView().addHeaderView(view);
        // BOTH enables pull-down, which routes to onPullDownToRefresh and reloads page 1, and
        // pull-up, which routes to onPullUpToRefresh and loads the next page.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setAdapter(communityFindDetailCommentAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }
    
    /**
     * The parameter shadows the field and is what gets sent. pageSize is sent as the string "8",
     * and the activity itself is passed as the listener for the response.
     */
    private void setCommunityNetWork(int pageIndex)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", themeId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", "8");
        BBSFindInfoResponseUtil.getBbsDiscoverInfoResponseUtil().getDiscoverComment(
            BaseData.getCustomProductComment, map, this);
    }
    
    private void setInputView()
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputView = (FaceInputView)findViewById(R.id.theme_comment_input_view);
        // The input bar gets the keyboard manager so it can show and hide the soft keyboard
        // itself; the add-image button is hidden.
        inputView.setInputHiedFocusable(imm);
        inputView.isHideAddImageViewImg(true);
        inputView.setOnSendListener(new OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                // A null or empty uid means not logged in, so the user is sent to
                // ThirdLoginInActivity instead of posting.
                String uid = GetUserInfo.getUserId(CommunityThemeDetailActivtiy.this);
                if(uid!=null&&!uid.equals(""))
                {
                    // Only the exact strings "" and " " are rejected; text such as two spaces is
                    // still sent.
                    if(!"".equals(inputView.getEditTextValues())&&!" ".equals(inputView.getEditTextValues()))
                    {
                        setSendCommContentNate(inputView.getEditTextValues());
                    }
                    else
                    {
                        Toast.makeText(CommunityThemeDetailActivtiy.this, "请输入评论内容", 500).show();
                    }
                }
                else
                {
                    //如果没有登陆
                    Intent intent = new Intent(CommunityThemeDetailActivtiy.this, ThirdLoginInActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
    //发送消息
    private void setSendCommContentNate(String content)
    {
        // The request sends id, uid, content, atid and atuid. Content is nickName + text,
        // URL-encoded as UTF-8; for example, prefix "Me @Ann：" and text "hi" are encoded together.
        // If encoding throws, the content key is left out.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", themeId);
        map.put("uid", GetUserInfo.getUserId(this));
        try
        {
            map.put("content", URLEncoder.encode((nickName+content), "UTF-8"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        map.put("atid", atId);
        map.put("atuid", atUid);
        BBSFindInfoResponseUtil.getBbsDiscoverInfoResponseUtil().getCommentComm(BaseData.getCustomProductAddComment,
            map, this);
    }
    
    private void setListData(BBSUserCommentBean bbsFindCommentBean)
    {
        // Page 1 replaces the rows and later pages append to them.
        if(pageIndex==1)
        {
            list.clear();
        }
        // A null bean or null or empty data adds nothing; on page 1 the list has already been
        // cleared.
        if(bbsFindCommentBean!=null&&bbsFindCommentBean.getData()!=null&&!bbsFindCommentBean.getData().isEmpty())
        {
            // Only the first entry is checked for null before the whole page is appended.
            if(bbsFindCommentBean.getData().get(0)!=null)
            {
                for(int i=0;i<bbsFindCommentBean.getData().size();i++)
                {
                    list.add(bbsFindCommentBean.getData().get(i));
                }
            }
        }
    }
    
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The first two positions are header rows, so comments start at position 2 and map to list
        // index position-2; for example, tapping position 4 targets list.get(2). Taps on header
        // rows do nothing.
        if(position-2>=0)
        {
            if(position==1)
            {
                nickName = "";
            }
            else if(position>1)
            {
                // The reply target changes only when the row's first entry has both an id and a
                // nickname; otherwise the previous target stays. Example: own nickname "Me" and
                // target "Ann" give "Me @Ann：".
                if(list.get(position-2).get(0).getId()!=null&&list.get(position-2).get(0).getNickname()!=null)
                {
                    atId = list.get(position-2).get(0).getId();
                    atUid = list.get(position-2).get(0).getUid();
                    nickName = GetUserInfo.getNickName(this)+" @"+list.get(position-2).get(0).getNickname()+"：";
                }
            }
            // Opens the input bar, clears any typed text and shows the reply prefix as the hint.
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputView.setInputViewManage(imm);
                inputView.setEditTExtValues("");
                inputView.setEditTextHintValues(nickName); 
        }
       
       
    }
    @Override
    public void success(SuccessOrFiledBean homeAddEnjoy)
    {
        // Only a status string of exactly "true" counts; any other status is ignored silently. On
        // success page 1 is reloaded so the new comment appears.
        if("true".equals(homeAddEnjoy.status))
        {
           Toast.makeText(this, "评论成功", 500).show(); 
           pageIndex = 1;
           setCommunityNetWork(1);
           if(inputView!=null)
           {
            inputView.setEditTExtValues("");
            inputView.hideFaceView();
            inputView.hideInputView();
            // The reply target is reset only when the input bar exists.
            atId = "";
            atUid = "";
            nickName = "";
           }
        }
    }
    @Override
    public void filed(VolleyError homeAddEnjoyVolleyError)
    {
        // Timeouts are checked first; no networkResponse means the request got no reply at all,
        // and anything else is a reply carrying an error.
        if (homeAddEnjoyVolleyError instanceof TimeoutError)
        {
            Toast.makeText(this, "网络请求超时请检查网络", Toast.LENGTH_SHORT).show();
        }
        else if (homeAddEnjoyVolleyError.networkResponse == null)
        {
            Toast.makeText(this, "网络错误请检查网络", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(this, "网络访问失败", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void projectSuccess(JSONObject jsonObject)
    {
        // The refresh indicator is stopped first, whatever the response holds.
        listView.onRefreshComplete();
        Gson gson = new Gson();
        boolean status = false;
        try
        {
          // A missing or non-boolean status leaves false, so the response is only logged and the
          // list is left untouched.
          status = jsonObject.getBoolean("status");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (status)
        {
            BBSUserCommentBean bbsUserCommentBean = gson.fromJson(jsonObject.toString(), BBSUserCommentBean.class);
            setListData(bbsUserCommentBean);
            communityFindDetailCommentAdapter.notifyDataSetChanged();
        }
        else
        {
            Log.i("CategoryMoreActivity", "jsonObject is null");
        }
    }
    @Override
    public void projectFiled(VolleyError volleyError)
    {
        // This undoes the pull-up increment so the next pull-up asks for the same page again, and
        // page 1 never drops below 1. Example: pull-up from 2 requests 3, it fails, and pageIndex
        // goes back to 2.
        if (pageIndex > 1)
        {
            pageIndex--;
        }
        if (volleyError instanceof TimeoutError)
        {
            Toast.makeText(this, "网络请求超时请检查网络", Toast.LENGTH_SHORT).show();
        }
        else if (volleyError.networkResponse == null)
        {
            Toast.makeText(this, "网络错误请检查网络", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(this, "网络访问失败", Toast.LENGTH_SHORT).show();
        }
        listView.onRefreshComplete();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView)
    {
        // With no rows loaded, pull-up loads page 1 instead of skipping ahead.
        if (list.size() == 0)
        {
            pageIndex = 1;
        }
        else
        {
            pageIndex++;
        }
        setCommunityNetWork(pageIndex);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView)
    {
        pageIndex = 1;
        setCommunityNetWork(pageIndex);
    }
    /**
     * Empty, but required by OnScrollListener.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // 用户开始拖动列表时重置回复对象和输入框
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) 
        {
        	// Starting a drag cancels any pending reply. The hint is cleared, then set to the
        	// default prompt, and the reply ids are reset.
        	nickName = "";
        	inputView.hideInputView();
        	inputView.hideFaceView();
        	inputView.setEditTExtValues("");
        	inputView.setEditTextHintValues("");
        	inputView.setEditTextHintValues("在这里评论");
        		
        	atUid = "";
        	atId = "";
        }
    }
}
