/*
 * Shows one community "discover" post with its author, text, image grid, collect count and a paged
 * comment list, and lets a signed-in user comment, reply to a comment, and collect or uncollect
 * the post. onCreate builds the input view and the list header, then asks for the post detail and
 * the first comment page. The network helper calls back getProductData or getProductFiled for the
 * detail, projectSuccess or projectFiled for comment pages, and success or filed for comment sends
 * and collect toggles. The fields rcid, ruid and runickName hold the current reply target:
 * onItemClick sets them, a scroll clears them, and the send button reads them. isOnClickCollect
 * tells success which kind of request it is answering, and pageIndex is shared by the refresh
 * callbacks, setListData and the handler.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.CommunityFindContentImgAdapter;
import app.galnofen.com.giftao.adapter.CommunityFindDetailCommentAdapter;
import app.galnofen.com.giftao.adapter.LockImgViewPagerAdapter;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.galnofenListener.GetBbsJpushListener;
import app.galnofen.com.giftao.galnofenListener.GetCategoryProjectListener;
import app.galnofen.com.giftao.galnofenListener.GetCommFindDdetailOnclickImgIndex;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.gifttaobeanall.BBSUserCommentBean;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.FindInfoDetailBean;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaonetwork.BBSFindInfoResponseUtil;
import app.galnofen.com.giftao.tools.FaceConversionUtil;
import app.galnofen.com.giftao.tools.GetPassTime;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;
import app.galnofen.com.giftao.view.CircleImageView;
import app.galnofen.com.giftao.view.FaceInputView;
import app.galnofen.com.giftao.view.NotScrollGridView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity passes itself as the listener for every request it makes, so each network reply
 * comes back through one of the interface methods below.
 */
public class CommunityFindDetailActivity extends Activity implements GetCategoryProjectListener, GetSuccessOrFiledListener, AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, GetCommFindDdetailOnclickImgIndex, GetBbsJpushListener {
    private CircleImageView photo;
    private TextView nickName;
    private TextView contentTv;
    private TextView time;
    private TextView numberComments;
    private NotScrollGridView noScrollGridView;
    private ImageView collectImg;
    private TextView collects;
    private PullToRefreshListView listView;
    private CommunityFindDetailCommentAdapter communityFindDetailCommentAdapter;
    /**
     * Each element is a list of comment entries, but only its first entry is read when replying.
     * The adapter holds this same list instance, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    private List<List<BBSUserCommentBean.DataEntity>> commentList;
    /**
     * The 1-based comment page last requested. When it is 1, setListData replaces the list instead
     * of appending.
     */
    private int pageIndex = 1;
    /**
     * Empty strings mean the next send is a top-level comment rather than a reply.
     */
    private String rcid = "";
    private String ruid = "";
    /**
     * A reply prefix that is put in front of the typed text before it is encoded and sent.
     */
    private String runickName = "";
    private String findId;
    private RelativeLayout isShowViewPager;
    private ViewPager imgViewPager;
    private FaceInputView faceInputView;
    /**
     * The comment count kept as a String. It is parsed to an int only when it is increased after a
     * successful send.
     */
    private String communityNumber;
    /**
     * Set true by a collect click and false by a send, so success() can tell which request it is
     * handling.
     */
    private boolean isOnClickCollect = false;

    /**
     * 用于刷新或者清除评论以及关闭表情和软键盘
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what == 1 clears and closes the input and reloads page 1; what == 0 only clears and
            // closes the input.
            if (msg.what == 1) {
                if (faceInputView != null) {
                    faceInputView.setEditTExtValues("");
                    faceInputView.hideFaceView();
                    faceInputView.hideInputView();
                }
                // The assignment resets the field, so setListData clears the old comments, and it
                // also passes 1 as the page.
                setCommunityNetWork(pageIndex = 1);

            } else if (msg.what == 0) {
                if (faceInputView != null) {
                    faceInputView.setEditTExtValues("");
                    faceInputView.hideFaceView();
                    faceInputView.hideInputView();
                }
            }


        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.communityfinddetatil);
        UncaughtException.getInstance().setContext(this);
        commentList = new ArrayList<List<BBSUserCommentBean.DataEntity>>();

        // Built before setInitHread, which binds the list to this adapter.
        communityFindDetailCommentAdapter = new CommunityFindDetailCommentAdapter(this, commentList, BaseData.url);
        //显示viewPager 隐藏
        isShowViewPager = (RelativeLayout) findViewById(R.id.showviewpager);
        imgViewPager = (ViewPager) findViewById(R.id.lock_img_vp);

        //表情输入框
        faceInputView = (FaceInputView) findViewById(R.id.find_comment_input_views);
        faceInputView.isHideAddImageViewImg(true);

        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        faceInputView.setInputHiedFocusable(imm);
        //发送按钮
        faceInputView.setOnSendListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = GetUserInfo.getUserId(CommunityFindDetailActivity.this);
                // A null or empty user id sends the user to the login screen instead of posting.
                if (uid != null && !uid.equals("")) {
                    // Marks the coming success() callback as the reply to a comment send, not a
                    // collect toggle.
                    isOnClickCollect = false;
                    // Only an empty text or a single space is rejected. Other whitespace-only
                    // input is still sent.
                    if (!faceInputView.getEditTextValues().equals("") && !faceInputView.getEditTextValues().equals(" ")) {
                        HashMap<String, String> bbsAddlDiscoverComment = new HashMap<String, String>();
                        bbsAddlDiscoverComment.put("id", findId);
                        bbsAddlDiscoverComment.put("uid", GetUserInfo.getUserId(CommunityFindDetailActivity.this));
                        bbsAddlDiscoverComment.put("rcid", rcid);
                        bbsAddlDiscoverComment.put("ruid", ruid);

                        try {
                            // The reply prefix is joined to the text before URL-encoding as UTF-8,
                            // e.g. "me @bob：" + "hi". If encoding throws, the trace is printed and
                            // the map has no content entry.
                            bbsAddlDiscoverComment.put("content", URLEncoder.encode(runickName + faceInputView.getEditTextValues(), "UTF-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The reply arrives in success or filed.
                        BBSFindInfoResponseUtil.getBbsDiscoverInfoResponseUtil().GetAddDiscoverComment(BaseData.getAddDiscoverComment, bbsAddlDiscoverComment, CommunityFindDetailActivity.this);
                    } else {
                        Toast.makeText(CommunityFindDetailActivity.this, "收入评论的内容！", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Intent intent = new Intent(CommunityFindDetailActivity.this, ThirdLoginInActivity.class);
                    startActivity(intent);
                }

            }
        });
        // Must run before the detail request, because getProductData writes into the header views
        // created here.
        setInitHread();
        //解析Json 获取数据 并且填充数据
        setProdcutDataNate();
        pageIndex = 1;
        // Sets the field and the request to page 1 together, so the first reply replaces the list.
        setCommunityNetWork(1);


        ImageView backImg = (ImageView) findViewById(R.id.find_detail_title_tab_back_img);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityFindDetailActivity.this.finish();
            }
        });
    }

    private void setProdcutDataNate() {
        Bundle bundle = getIntent().getExtras();
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The post id from the launching intent. Every later request for detail, comments, sends
        // and collects uses it.
        findId = bundle.getString("id");
        map.put("id", findId);
        // The reply arrives in getProductData or getProductFiled.
        BBSFindInfoResponseUtil.getBbsDiscoverInfoResponseUtil().getDiscoverDetail(BaseData.getDiscoverInfoGetDetail, map, this);
    }

    @Override
    public void getProductData(JSONObject listData, int type) {
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        // Gson maps the whole response JSON onto FindInfoDetailBean. Its data block supplies every
        // header value below.
        FindInfoDetailBean findInfoDetailBean = gson.fromJson(listData.toString(), FindInfoDetailBean.class);
        bundle.putString("photo", findInfoDetailBean.getData().getPhoto());
        bundle.putString("nickName", findInfoDetailBean.getData().getNickname());
        bundle.putString("content", findInfoDetailBean.getData().getContent());
        bundle.putString("time", findInfoDetailBean.getData().getTime());
        bundle.putString("id", findInfoDetailBean.getData().getId());
        // The detail response does not supply the user's collect state; the screen that opened
        // this one passes it ("0" if it did not).
        bundle.putString("isCollect", getIntent().getExtras().getString("isCollect", "0"));
        // Stored as an int here. Later collect clicks store it as a String, so readers use
        // get().toString().
        bundle.putInt("collects", findInfoDetailBean.getData().getCollects());
        bundle.putString("comments", String.valueOf(findInfoDetailBean.getData().getComments()));
        List<String> imgUrl = new ArrayList<String>();
        // Image URLs keep the order of the response. The grid and the full-screen pager both use
        // this list, so a grid index is also a pager page.
        for (FindInfoDetailBean.DataEntity.ImagesEntity list : findInfoDetailBean.getData().getImages()) {
            imgUrl.add(list.getUrl());
        }
        // The cast holds because imgUrl was created as an ArrayList.
        bundle.putStringArrayList("imgUrl", (ArrayList<String>) imgUrl);
        // The header is filled first, then the collect count.
        setHreadValues(bundle);
        setCollects(bundle);

    }

    @Override
    public void getProductFiled(VolleyError volleyError) {
        Toast.makeText(this, "网络请求失败", Toast.LENGTH_LONG).show();
    }

    /**
     * “发现”详情listview头部
     */
    private void setInitHread() {
        View view = LayoutInflater.from(this).inflate(R.layout.communityfinddetaillistviewhread, null);
        photo = (CircleImageView) view.findViewById(R.id.community_find_detail_hread_photo_img);
        nickName = (TextView) view.findViewById(R.id.community_find_detail_hread_nickname_tv);
        contentTv = (TextView) view.findViewById(R.id.community_find_detail_hread_content_tv);
        time = (TextView) view.findViewById(R.id.community_find_detail_hread_time_tv);
        numberComments = (TextView) view.findViewById(R.id.community_find_detail_hread_number_comments_tv);
        noScrollGridView = (NotScrollGridView) view.findViewById(R.id.community_find_detail_content_img_gv);
        collectImg = (ImageView) view.findViewById(R.id.community_find_detail_collect_img);
        collects = (TextView) view.findViewById(R.id.community_find_detail_collect_munch_tv);

        //下面是listView评论列表显示

        listView = (PullToRefreshListView) findViewById(R.id.community_find_detail_comment_lv);
        // onItemClick maps list position p to comment index p-2, so the code counts on two rows
        // before the first comment, this header being one of them.
        listView.getRefreshableView().addHeaderView(view);
        // BOTH turns on pull-down refresh and pull-up loading of the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(communityFindDetailCommentAdapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);

    }

    /**
     * 往TextView填充数据
     */


    private void setCollects(Bundle bundle) {
        Log.e("bundle", " "+ bundle.get("collects"));
        // The count is shown with a leading space on first load. Collect clicks later set it
        // without the space.
        collects.setText(" " + bundle.get("collects"));
    }

    /**
     * 往TextView填充数据和监听事件
     */
    private void setHreadValues(final Bundle bundle) {
        photo.setErrorImageResId(R.drawable.liwutao);
        photo.setErrorImageResId(R.drawable.liwutao);
        // Loads the avatar only for a non-empty path, which is appended to BaseData.url.
        if (bundle.getString("photo") != null && bundle.getString("photo") != null && !bundle.getString("photo").equals("")) {
            photo.setImageUrl(BaseData.url + bundle.getString("photo"), AppController.getInstance().getImageLoader());
        }
        nickName.setText(bundle.getString("nickName"));

        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(this, bundle.getString("content"));
        contentTv.setText(spannableString);

        // Shows whatever GetPassTime returns for the raw time string from the response.
        time.setText(GetPassTime.getPassTime().setPassTime(bundle.getString("time")));
        communityNumber = bundle.getString("comments");
        // true shows the count as received, without adding one.
        setCommunityNumber(true);

        List<String> imgUrl = bundle.getStringArrayList("imgUrl");
        // The pager gets the same URL list as the grid, so indextImg can open the matching page.
        getAllImages(imgUrl);
        // The grid adapter reports taps on an image through indextImg on this activity.
        final CommunityFindContentImgAdapter communityFindAndThemeContentImgAdapter = new CommunityFindContentImgAdapter(this, this, imgUrl, BaseData.url, this);
        noScrollGridView.setAdapter(communityFindAndThemeContentImgAdapter);
        // The listener keeps this bundle and uses it as the live collect state and count across
        // clicks.
        collectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = GetUserInfo.getUserId(CommunityFindDetailActivity.this);
                final HashMap<String, Object> addOrCancelCollect = new HashMap<String, Object>();
                if (uid != null && !uid.equals("")) {
                    addOrCancelCollect.put("id", findId);
                    addOrCancelCollect.put("uid", uid);

                    // Marks the coming success() callback as a collect reply, so it will not
                    // reload comments.
                    isOnClickCollect = true;

                    // "0" means not yet collected, so an add request is sent and the count is
                    // raised at once, e.g. 5 shows 6 and "6" is stored.
                    if (bundle.get("isCollect").equals("0")) {
                        BBSFindInfoResponseUtil.getBbsDiscoverInfoResponseUtil().GetAddDiscoverCollect(CommunityFindDetailActivity.this, BaseData.getAddDiscoverCollect, addOrCancelCollect, CommunityFindDetailActivity.this);
                        bundle.remove("isCollect");
                        bundle.putString("isCollect", "1");
                        // Integer.valueOf on toString() reads both the int from the first load and
                        // a String from an earlier toggle.
                        int count = Integer.valueOf(bundle.get("collects").toString());
                        collects.setText(String.valueOf(++count));
                        bundle.remove("collects");
                        bundle.putString("collects", String.valueOf(count));

                    } else if (bundle.get("isCollect").equals("1")) {
                        // "1" means collected, so a cancel request is sent and the count is
                        // lowered, e.g. "6" becomes 5 and "5" is stored.
                        BBSFindInfoResponseUtil.getBbsDiscoverInfoResponseUtil().GetAddDiscoverCollect(CommunityFindDetailActivity.this, BaseData.getCancelDiscoverCollect, addOrCancelCollect, CommunityFindDetailActivity.this);
                        bundle.remove("isCollect");
                        bundle.putString("isCollect", "0");
                        // "collects" is still the int from the first load or the String of a toggle.
                        collects.setText(String.valueOf(Integer.valueOf(bundle.get("collects").toString()) - 1));

                        int count = Integer.valueOf(bundle.get("collects").toString());
                        collects.setText(String.valueOf(--count));
                        bundle.remove("collects");
                        bundle.putString("collects", String.valueOf(count));
                    }
                    // The icon follows the new state: an outline heart for "0" and a solid heart
                    // for "1".
                    if (bundle.getString("isCollect").equals("0")) {
                        collectImg.setBackgroundResource(R.drawable.heart);
                    } else if (bundle.getString("isCollect").equals("1")) {
                        collectImg.setBackgroundResource(R.drawable.solidheart);
                    }
                } else {
                    // A collect click without a signed-in user opens the login screen and changes
                    // nothing.
                    Intent intent = new Intent(CommunityFindDetailActivity.this, ThirdLoginInActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The first icon comes from the isCollect value passed by the opener. Any value other than
        // "0" or "1" leaves the icon unset.
        if (bundle.get("isCollect").equals("0")) {
            collectImg.setBackgroundResource(R.drawable.heart);
        } else if (bundle.get("isCollect").equals("1")) {
            collectImg.setBackgroundResource(R.drawable.solidheart);
        }
    }

    /**
     * 监听九宫格中的第几张图片
     */
    @Override
    public void indextImg(int position) {
        // Opens the full-screen pager overlay at the image tapped in the grid.
        if (imgViewPager != null) {
            imgViewPager.setCurrentItem(position);
            isShowViewPager.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 填充图片ViewPager
     */
    private void getAllImages(List<String> allImgUrl) {
        // The pager adapter receives the overlay layout and the input view along with the image
        // URLs.
        LockImgViewPagerAdapter lockImgViewPagerAdapter = new LockImgViewPagerAdapter(isShowViewPager, this, allImgUrl, faceInputView);
        imgViewPager.setAdapter(lockImgViewPagerAdapter);
    }

    /**
     * 设置评论数
     */
    private void setCommunityNumber(boolean isAllCommunity) {
        // true shows the count as stored. false adds one and stores it, e.g. "7" shows and stores
        // "8". A non-numeric count throws NumberFormatException.
        if (isAllCommunity) {
            numberComments.setText(communityNumber);
        } else {
            numberComments.setText("" + (Integer.parseInt(communityNumber) + 1));
            communityNumber = "" + (Integer.parseInt(communityNumber) + 1);
        }
    }

    /*************************************************
     * 评论
     ********************************************************/
    private void setCommunityNetWork(int pageIndex) {
        HashMap<String, Object> findComment = new HashMap<String, Object>();
        findComment.put("id", findId);
        // The parameter hides the field, so callers set the field on their own. The page size is
        // fixed at 8 and sent as a String.
        findComment.put("pageIndex", pageIndex);
        findComment.put("pageSize", "8");
        // The reply arrives in projectSuccess or projectFiled.
        BBSFindInfoResponseUtil.getBbsDiscoverInfoResponseUtil().getDiscoverComment(BaseData.getDiscoverComment, findComment, this);
    }


    /**
     * 填充评论数据
     */
    private void setListData(BBSUserCommentBean bbsFindCommentBean) {
        // Page 1 replaces the list and later pages append, so the field must match the page just
        // requested.
        if (pageIndex == 1) {
            commentList.clear();
        }
        // A null bean adds nothing, but on page 1 the list has still been cleared.
        if (bbsFindCommentBean != null) {
            for (int i = 0; i < bbsFindCommentBean.getData().size(); i++) {
                commentList.add(bbsFindCommentBean.getData().get(i));
            }
        }

    }

    /**
     * 上拉加载下一页评论
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // An empty list starts again from page 1. Otherwise the next page is asked for, e.g. after
        // pages 1 and 2 pageIndex goes to 3.
        if (commentList.size() == 0) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        setCommunityNetWork(pageIndex);
    }

    /**
     * 下拉刷新评论
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always reloads from the first page, replacing the list.
        pageIndex = 1;
        setCommunityNetWork(pageIndex);
    }

    /**
     * 键盘输入完成后返回的数据
     */
    @Override
    public void success(SuccessOrFiledBean homeAddEnjoy) {
        // Status is compared as the string "true". A successful comment send adds one to the
        // count, clears the input and reloads page 1.
        if (homeAddEnjoy.status.equals("true") && !isOnClickCollect) {
            setCommunityNumber(false);
            if (faceInputView != null) {
                faceInputView.setEditTExtValues("");
                faceInputView.hideFaceView();
                faceInputView.hideInputView();
            }
            pageIndex = 1;
            setCommunityNetWork(1);
            Toast.makeText(this, "评论成功", 500).show();
            Log.e("success", "success");
        } else if (homeAddEnjoy.status.equals("true") && isOnClickCollect) {

            faceInputView.setEditTExtValues("");
            faceInputView.hideFaceView();
            faceInputView.hideInputView();
        }

        //告诉主界面更新点赞或收藏信息
        ConcreteWatcher.getConcreteWatcher().notifyWatchers("showCollect");
    }

    /**
     * 网络请求失败
     */
    @Override
    public void filed(VolleyError error) {
        // Called when a comment send or a collect request fails. It clears and closes the input
        // either way.
        Toast.makeText(this, "网络请求失败", Toast.LENGTH_SHORT).show();
        faceInputView.setEditTExtValues("");
        faceInputView.hideFaceView();
        faceInputView.hideInputView();
    }

    /**
     * 渲染评论数据
     */
    @Override
    public void projectSuccess(JSONObject jsonObject) {
        // The refresh indicator is stopped first, on every reply, whether it parses or not.
        listView.onRefreshComplete();
        Gson gson = new Gson();
        boolean status = false;
        try {
            // A missing or non-boolean status leaves it false, so the reply is logged and the list
            // is left as it is.
            status = jsonObject.getBoolean("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status) {
            BBSUserCommentBean bbsUserCommentBean = gson.fromJson(jsonObject.toString(), BBSUserCommentBean.class);
            setListData(bbsUserCommentBean);
            communityFindDetailCommentAdapter.notifyDataSetChanged();
        } else {
            Log.i("CategoryMoreActivity", "jsonObject is null");
        }
    }

    @Override
    public void projectFiled(VolleyError volleyError) {
        // On failure only the indicator stops, and pageIndex keeps the value the pull-up gave it.
        listView.onRefreshComplete();
    }


    /**
     * 监听滚动
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


        // When the user starts dragging the list, the input is closed and the reply target and its
        // prefix are reset, so the next send is a top-level comment.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            faceInputView.hideInputView();
            faceInputView.hideFaceView();
            faceInputView.setEditTExtValues("");
            faceInputView.setEditTextHintValues("快来吐槽");
            rcid = "";
            ruid = "";
            runickName = "";
            // This second hint call runs after the first, so the hint ends up empty.
            faceInputView.setEditTextHintValues("");
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only positions from 2 up reach this branch. Position p replies to commentList entry p-2,
        // e.g. tapping position 3 uses commentList.get(1).
        if (position - 2 >= 0) {
            /**
             * 回复对应位置的评论
             */
            if (position == 1) {
                if (findId != null && ruid != null) {
                    rcid = findId;
                    runickName = "";
                }
            } else if (position > 1 && commentList.get(position - 2).get(0).getId() != null && commentList.get(position - 2).get(0).getNickname() != null) {
                rcid = commentList.get(position - 2).get(0).getId();
                ruid = commentList.get(position - 2).get(0).getUid();
                // The prefix is the user's own nickname, " @", the target's nickname and a
                // full-width colon. It is shown as the hint and sent in front of the text.
                runickName = GetUserInfo.getNickName(CommunityFindDetailActivity.this) + " @" + commentList.get(position - 2).get(0).getNickname() + "：";

            }

            /**
             * 显示评论框
             */
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            // Opens the input through the input method manager, with empty text and the reply
            // prefix as its hint.
            faceInputView.setInputViewManage(inputMethodManager);
            faceInputView.setEditTExtValues("");
            faceInputView.setEditTextHintValues(runickName);
        }
    }
}
