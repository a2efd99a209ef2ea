/*
 * Backs a two-group expandable list on a product detail screen. Group 0 lists user comments taken
 * from the maps in childList, and group 1 has a single child that shows the picture-and-text page
 * in a WebView. Group headers and comment rows are inflated fresh on each call, but the WebView
 * row is built once and then reused through the shared webView and isOpenWebView fields. A URL
 * given to setProductDetailExpendListViewNotfi before that row exists is only stored and loaded
 * when the row is built; a URL given afterwards is loaded into the existing WebView. The comment
 * button in group 0's header reports clicks through the listener passed to the constructor.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.galnofenListener.GetProductCommListener;
import app.galnofen.com.giftao.tools.FaceConversionUtil;
import app.galnofen.com.giftao.view.CircleImageView;

import java.util.List;
import java.util.Map;

public class ProductDetailExpendListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Null until the first getChildView call for group 1 builds it;
     * setProductDetailExpendListViewNotfi checks for null before loading into it.
     */
    private WebView webView;
    private List<String> groupList = null;
    /**
     * Only ever set to true, by getChildView, so the WebView row is inflated at most once per
     * adapter.
     */
    private boolean isOpenWebView = false;
    /**
     * Each map is one comment and must hold "nickname", "content" and "time", because getChildView
     * calls toString on those values.
     */
    private List<Map<String, Object>> childList = null;
    /**
     * photodetailUrl is the page for the WebView; photoUrl is a prefix joined to each comment's
     * "photo" value.
     */
    private String photodetailUrl, photoUrl;
    private GetProductCommListener getProductCommListener;

    public ProductDetailExpendListViewAdapter(List<Map<String, Object>> childList, List<String> groupList,
                                              String photodetailUrl, Context context, String photoUrl,GetProductCommListener getProductCommListener) {
        this.childList = childList;
        this.groupList = groupList;
        this.context = context;
        this.photodetailUrl = photodetailUrl;
        this.photoUrl = photoUrl;
        this.getProductCommListener = getProductCommListener;
    }

    /**
     * Stores the URL; a WebView already built loads it when it differs from the URL it was given.
     */
    public void setProductDetailExpendListViewNotfi(String photodetailUrl) {
        // The new URL is compared with the stored one before it is replaced, so passing the same
        // URL again does not reload the page; a null URL is still stored.
        if (webView != null && photodetailUrl != null && !photodetailUrl.equals(this.photodetailUrl)) {
            webView.loadUrl(photodetailUrl);
        }
        this.photodetailUrl = photodetailUrl;
        // Redrawing does not rebuild the WebView, because group 1's child always returns the
        // cached view.
        notifyDataSetChanged();
    }

    private Context context;

    /**
     * 获取组的总个数
     */
    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    /**
     * 获取组
     */
    @Override
    public Object getGroup(int groupPosition) {

        return groupList.get(groupPosition);
    }

    /**
     * 获取组的ID
     */
    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    /**
     * 获取每个组中的子控件的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // With 3 comments, group 0 has 3 rows, group 1 always has 1 row for the web page, and any
        // other group has none.
        if (groupPosition == 0) {
            return childList.size();
        } else if (groupPosition == 1) {
            return 1;
        }
        return 0;
    }

    /**
     * 获取组中的每个子控件的值
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            return childList.get(childPosition);
        } else if (groupPosition == 1) {
            // Group 1's child value is the second group title, so groupList needs at least two
            // entries when this is asked for group 1.
            return groupList.get(1);
        }
        return null;
    }

    /**
     * 获取每个子控件的id
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups, because only the child position is used.
        return childPosition;
    }

    /**
     * 是否有稳定的id
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 得到父控件组件
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored, so every header is a new inflation with no parent.
        View view = LayoutInflater.from(context).inflate(R.layout.expendlistviewgroudview, null);
        TextView userCommunitNumch = (TextView) view.findViewById(R.id.usercommentmuch);
        TextView groupTitle = (TextView) view.findViewById(R.id.usercommenttext);
        TextView groupRightPt = (TextView) view.findViewById(R.id.productpt);
        ImageView commentBtn = (ImageView) view.findViewById(R.id.productdetail_comment_btn);
        if (groupPosition == 0) {

            // The header count comes from the comment list size, not from any total sent by the
            // server.
            userCommunitNumch.setText(childList.size() + "");
            groupTitle.setText("用户评论(");
            commentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a click on the comment icon in group 0 reaches the listener, always
                    // with true.
                    getProductCommListener.successOnClick(true);
                }
            });
        } else if (groupPosition == 1) {
            groupTitle.setText("图文介绍");
            userCommunitNumch.setText("");
            // The web page header keeps only its title: the count text, the right-hand text and
            // the comment button are cleared or hidden.
            groupRightPt.setVisibility(View.INVISIBLE);
            commentBtn.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * 得到子控件组件
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView nickName, time, content;
        CircleImageView photo;
        if (groupPosition == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.productdetailcommunityitem, null);
            photo = (CircleImageView) convertView.findViewById(R.id.product_detail_community_photo);
            nickName = (TextView) convertView.findViewById(R.id.product_detail_community_nickname);
            time = (TextView) convertView.findViewById(R.id.product_detail_community_time);
            content = (TextView) convertView.findViewById(R.id.product_detail_community_content);
            photo.setDefaultImageResId(R.drawable.liwutao);
            photo.setErrorImageResId(R.drawable.liwutao);
            // The image address is photoUrl followed by the map's "photo" value, and the default
            // image stays until that image loads or fails.
            photo.setImageUrl(photoUrl + childList.get(childPosition).get("photo"), AppController.getInstance().getImageLoader());
            nickName.setText(childList.get(childPosition).get("nickname").toString());
            // The comment text passes through FaceConversionUtil, and the SpannableString it
            // returns is set as the row's text.
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, childList.get(childPosition).get("content").toString());
            content.setText(spannableString);

            time.setText(childList.get(childPosition).get("time").toString());
        } else if (groupPosition == 1) {
            // 网页只创建一次，之后复用同一个WebView
            if (isOpenWebView) {
                // The flag is set before the view is built, so every later call returns the layout
                // holding this one WebView and the page is never reloaded when the group is
                // collapsed and expanded.
                return (View) webView.getParent();
            }
            isOpenWebView = true;
            convertView = LayoutInflater.from(context).inflate(R.layout.productdetailwebview, null);
            webView = (WebView) convertView.findViewById(R.id.product_detail_photo_webview);
            final TextView loadingTv = (TextView) convertView.findViewById(R.id.expand_login_tv);
            // JavaScript is enabled before the first loadUrl, so it applies to the initial page.
            webView.getSettings().setJavaScriptEnabled(true);
            // When no URL is known yet, the page stays empty until
            // setProductDetailExpendListViewNotfi loads one into this same WebView.
            if (photodetailUrl != null) {
                webView.loadUrl(photodetailUrl);
            }
            webView.setWebViewClient(new WebViewClient() {
                                         @Override
                                         public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                             view.loadUrl(url);
                                             return true;
                                         }

                                         @Override
                                         public void onPageFinished(WebView view, String url) {
                                             super.onPageFinished(view, url);
                                             // The loading text is hidden when any page finishes,
                                             // including pages opened from followed links.
                                             loadingTv.setVisibility(View.GONE);

                                         }
                                     }
            );
        }

        return convertView;
    }

    /**
     * 子控件是否可用
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
