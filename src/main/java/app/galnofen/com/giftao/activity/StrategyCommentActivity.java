/*
 * Shows a strategy's header (image, name and description from the intent extras) above a paged
 * comment list, and lets a logged-in user post a comment or a reply. setCommunityNetWork loads
 * page 1 from scratch, and onScroll asks for each next page of 8 when the list bottom is reached.
 * Both answers arrive in getStrategyConmmentSuccess, which flattens the rows into commentList and
 * then notifies the adapter. Tapping a row sets the reply target (rcid, ruid), a finger scroll
 * clears it, and sending posts with that target. A successful post reloads from page 1. isLoading
 * keeps to one page request in flight at a time.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.StrategyCommentAdapter;
import app.galnofen.com.giftao.galnofenListener.GetStrategyCommentListenner;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.StrategyCommentBean;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaonetwork.StrategyDetailResponUtil;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;
import app.galnofen.com.giftao.view.FaceInputView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyCommentActivity extends Activity implements GetStrategyCommentListenner,GetSuccessOrFiledListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener {

    private FaceInputView faceInputView;
    /**
     * Rows shown by the adapter. Each row is a map with keys id, content, time, nickName and
     * photo, in server order across all loaded pages.
     */
    private List<Map<String, Object>> commentList;
    private String findId;
    /**
     * Strategy id taken from the "id" extra. It is sent with every page load and with every posted
     * comment.
     */
    private String id = "";
    /**
     * Comment id being replied to. An empty string means a top-level comment.
     */
    private String rcid = "";
    /**
     * Nickname from the "nickName" extra. It becomes the reply target when the header row is
     * tapped.
     */
    private String runickName;
    /**
     * Despite the name, this holds the nickname of the reply target, taken from the tapped row. It
     * is also shown as "@" plus the value in the input hint.
     */
    private String ruid = "";
    private StrategyCommentAdapter strategyCommentAdapter = null;
    /**
     * Page number, starting at 1. It is reset to 1 on each reload.
     */
    private int pageIndex = 1;
    /**
     * True while a page is asked for, and after an empty page, since the comments have ended then.
     */
    private boolean isLoading;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strategy_comment_layout);
        UncaughtException.getInstance().setContext(this);
        context = this;
        commentList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
        runickName = bundle.getString("nickName");
        View view = LayoutInflater.from(context).inflate(R.layout.strategy_comment_head_layout, null);
        ListView listView = (ListView) findViewById(R.id.strategy_comment_context_listView);
        strategyCommentAdapter = new StrategyCommentAdapter(context, commentList);
        NetworkImageView strategyCommentImg = (NetworkImageView) view.findViewById(R.id.strategy_comment_img);
        TextView strategCommentDesc = (TextView) view.findViewById(R.id.strategy_comment_text);
        TextView strategCommentName = (TextView) view.findViewById(R.id.strategy_comment_name_tv);
        // The header is added before setAdapter runs below, which older ListView versions require.
        // The header occupies position 0, so every comment row sits one position after its
        // commentList index.
        listView.addHeaderView(view);
        strategyCommentImg.setErrorImageResId(R.drawable.backgrounds);
        strategyCommentImg.setDefaultImageResId(R.drawable.backgrounds);
        // The image URL is BaseData.url followed by the "photo" extra. The backgrounds drawable
        // shows while loading and on error.
        strategyCommentImg.setImageUrl(BaseData.url + bundle.getString("photo"), AppController.getInstance().getImageLoader());
        strategCommentDesc.setText(bundle.getString("desc"));
        strategCommentName.setText(bundle.getString("name"));
        faceInputView = (FaceInputView) findViewById(R.id.strategy_comment_faceInput);
        faceInputView.isHideAddImageViewImg(true);
        faceInputView.setOnSendListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = GetUserInfo.getUserId(context);
                // The text must be neither empty nor exactly one space. Two spaces, for example,
                // still pass the check and are posted.
                if (uid != null && !uid.equals("")) {
                    if (!faceInputView.getEditTextValues().equals("") && !faceInputView.getEditTextValues().equals(" ")) {
                        HashMap<String, String> strategyAddComment = new HashMap<String, String>();
                        strategyAddComment.put("id", id);
                        strategyAddComment.put("uid", GetUserInfo.getUserId(context));
                        strategyAddComment.put("rcid", rcid);
                        strategyAddComment.put("ruid", ruid);
                        try {
                            // The text is URL-encoded as UTF-8. If encoding throws, the "content"
                            // key is simply absent and the request is still sent.
                            strategyAddComment.put("content", URLEncoder.encode(faceInputView.getEditTextValues(), "UTF-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This activity is the listener, so the outcome arrives in success or
                        // filed below.
                        StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().GetAddStrategyComment(context, BaseData.getStrategyAddComment, strategyAddComment, StrategyCommentActivity.this);
                    } else {
                        Toast.makeText(context, "请输入评论内容", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // With no stored user id, sending only opens the third-party login screen, and
                    // the typed text is kept.
                    Intent intent = new Intent(context, ThirdLoginInActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        ImageView backImg = (ImageView) findViewById(R.id.strategy_comment_back_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setCommunityNetWork();
        listView.setAdapter(strategyCommentAdapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * Clears the list and sets isLoading before asking for page 1. This stops onScroll from
     * requesting page 2 while page 1 is still pending. pageIndex goes in as an int and pageSize as
     * the string "8".
     */
    private void setCommunityNetWork() {
        commentList.clear();
        pageIndex = 1;
        isLoading = true;
        HashMap<String, Object> findComment = new HashMap<>();
        findComment.put("id", id);
        findComment.put("pageIndex", pageIndex);
        findComment.put("pageSize", "8");
        StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrateyComment(BaseData.getStrategyComment, findComment, this);
    }

    /**
     * Flattens the nested data, a list of lists, in order. For example, data [[a,b],[c]] appends
     * three rows a, b, c. A null bean appends nothing, and the server's "nickname" becomes the
     * "nickName" key that onItemClick reads.
     */
    private void setListData(StrategyCommentBean strategyCommentBean) {
        if (strategyCommentBean != null) {
            for (int i = 0; i < strategyCommentBean.data.size(); i++) {
                for (int j = 0; j < strategyCommentBean.data.get(i).size(); j++) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", strategyCommentBean.data.get(i).get(j).id);
                    map.put("content", strategyCommentBean.data.get(i).get(j).content);
                    map.put("time", strategyCommentBean.data.get(i).get(j).time);
                    map.put("nickName", strategyCommentBean.data.get(i).get(j).nickname);
                    map.put("photo", strategyCommentBean.data.get(i).get(j).photo);
                    commentList.add(map);
                }

            }
        }
    }

    @Override
    public void getStrategyConmmentSuccess(StrategyCommentBean strategyCommentBean) {
        // The guard is cleared before the rows are appended, so the next time the bottom is
        // reached the following page can be requested.
        isLoading = false;
        setListData(strategyCommentBean);
        strategyCommentAdapter.setStrategyCommunityBean();
    }

    @Override
    public void strategyDetailNotMessage() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        faceInputView.setInputViewManage(inputMethodManager);
        findId = this.id;
        // Position 0 is the header, and tapping it targets the strategy itself: rcid becomes the
        // strategy id and ruid becomes runickName. A row at position 3 maps to commentList index
        // 2.
        if (position == 0) {
            if (findId != null && ruid != null) {
                rcid = findId;
                ruid = runickName;
            }
        } else if (position > 0) {
            if (commentList.get(position - 1).get("id") != null && commentList.get(position - 1).get("nickName") != null) {
                rcid = commentList.get(position - 1).get("id").toString();
                ruid = commentList.get(position - 1).get("nickName").toString();
            }
        }
        // Any draft is cleared whenever a new reply target is picked.
        faceInputView.setEditTExtValues("");
        faceInputView.setEditTextHintValues("@" + ruid);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This runs only for a finger-driven scroll, not a fling. It collapses both input panels,
        // drops the draft and clears the reply target, so the next send is a top-level comment.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            faceInputView.hideInputView();
            faceInputView.hideFaceView();
            faceInputView.setEditTExtValues("");
            faceInputView.setEditTextHintValues("快来吐槽");
            rcid = "";
            ruid = "";
            faceInputView.setEditTextHintValues("");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Bottom detection counts the header too. For example, with first 5, visible 4 and total 9
        // (header plus 8 rows), 5 + 4 equals 9, so page 2 is requested.
        if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount > 0) && !isLoading) {
            isLoading = true;
            HashMap<String, Object> findComment = new HashMap<>();
            findId = id;
            findComment.put("id", findId);
            // The page number is advanced before the request is sent.
            pageIndex += 1;
            findComment.put("pageIndex", pageIndex);
            findComment.put("pageSize", "8");
            StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrateyComment(BaseData.getStrategyComment, findComment, this);
        }
    }

    @Override
    public void success(SuccessOrFiledBean homeAddEnjoy) {
        if (homeAddEnjoy.status.equals("true")) {
            if (faceInputView != null) {
                faceInputView.setEditTExtValues("");
                faceInputView.hideFaceView();
                faceInputView.hideInputView();
            }
            // Reloads from page 1, so the new comment appears in place of the old pages.
            setCommunityNetWork();
        } else if (homeAddEnjoy.status.equals("true")) {
            faceInputView.setEditTExtValues("");
            faceInputView.hideFaceView();
            faceInputView.hideInputView();
        }

    }

    @Override
    public void filed(VolleyError error) {
        Toast.makeText(context, "网络请求错误", Toast.LENGTH_SHORT).show();
        faceInputView.setEditTExtValues("");
        faceInputView.hideFaceView();
        faceInputView.hideInputView();
    }
}
