/*
 * Shows one strategy article: the launching Intent's extras supply its id, name, photo,
 * description, share link, comment and like counts, like state and a source tag. onCreate builds a
 * header view, then a parallax list that uses it, and asks StrategyDetailResponUtil for the
 * article's items with this activity as listener; strategyDetailSuccess copies the items into the
 * list the adapter shares. Tapping like picks a handler by the "TAG" extra: it sends an add or
 * cancel request, flips the heart icon and count, and for most sources rewrites that source
 * screen's singleton lists and notifies watchers. Scrolling hides the comment bar and stopping
 * fades it back in.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.StrategyDetailAdapter;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.galnofenListener.GetStrategyInfoDetailListener;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.StrategyInfoDetailBean;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaonetwork.StrategyDetailResponUtil;
import app.galnofen.com.giftao.onclicklistener.StrategyInfoDetailItemOnclick;
import app.galnofen.com.giftao.tools.DeviceUtils;
import app.galnofen.com.giftao.tools.GetCategoryStrategyCollectAndEngoy;
import app.galnofen.com.giftao.tools.GetHomeWeekStrategyCollectAndEngoy;
import app.galnofen.com.giftao.tools.GetProjectDetailCollectAndEngoy;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;
import app.galnofen.com.giftao.tools.GetSearchStrategyCollectAndEngoy;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;
import app.galnofen.com.giftao.view.ParallaxScollListView;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

import sharesdk.onekeyshare.OnekeyShare;

/**
 *策略详情页面
 */
public class StrategyInfoDetailActivity extends Activity implements GetStrategyInfoDetailListener,
        CanScrollVerticallyDelegate, GetSuccessOrFiledListener, AbsListView.OnScrollListener {

    private View hreadTextView;
    private NetworkImageView hreadNetworkImageViewImg;
    private ParallaxScollListView parallaxScollListView;
    private StrategyDetailAdapter strategyDetailAdapter;
    private List<Map<String, Object>> list;
    private Context context;
    private ImageView strategyCollect;
    /**
     * Both labels are filled from extras in setInitCollectAndEngoyAndComment; strategyCollecttv
     * then shows whichever count the like handlers last computed.
     */
    public TextView strategyCommenttv,strategyCollecttv;
    /**
     * Like state used only by setJPushCollect; it starts from the "isEnjoy" extra ("1" gives true)
     * and flips on each accepted tap.
     */
    private boolean isCollect=false;
    /**
     * Like count kept as text because setJPushCollect parses it with Integer.valueOf and writes it
     * back; a null or non-numeric "enjoys" extra makes that parse throw NumberFormatException.
     */
    private String collects="0";
    private String id="";
    private String shareUrl="";
    private String shareName="";
    /**
     * Set from the extras only when the like button is tapped; success reads it to decide whether
     * to notify watchers, so it stays "" until the first tap.
     */
    private String whereStrategy="";
    private int wherePsition=0;
    private String whereId="";
    private String shareImgUrl="";
    private LinearLayout strategyCommentRl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads all start data from getIntent().getExtras(), so the screen must be started with
        // extras; without them bundle is null and the first getString throws.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strategyinfodetail);
        UncaughtException.getInstance().setContext(this);
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
        shareUrl=bundle.getString("shareUrl");
        shareName=bundle.getString("name");
        // Share image address is the base URL joined with the "photo" extra, the same path the
        // header image loads.
        shareImgUrl= BaseData.url+bundle.getString("photo");
        context=this;
        // The header must be built before setInitListview, which attaches hreadTextView and
        // hreadNetworkImageViewImg to the list; setNetWorkProduct only sends the request, and its
        // answer fills the list that setInitListview creates.
        setNetWorkProduct();
        setInitHreadImage(bundle);
        setInitListview();
        setInitCollectAndEngoyAndComment(bundle);
        ImageView imageView=(ImageView) findViewById(R.id.strategy_back_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null makes setBackImg finish the activity.
                setBackImg(null);
            }
        });

        findViewById(R.id.strategy_fenxiang_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        // The comment bar is looked up last; onScrollStateChanged uses it, so it must be set
        // before any scroll event reaches this activity.
        strategyCommentRl=(LinearLayout)findViewById(R.id.strategy_comments_rl);
    }
    /**
     * 请求攻略详情数据
     */
    private void setNetWorkProduct() {
        // Request parameters: the article id from the extras, a device UUID from DeviceUtils, and
        // dvType fixed at "2"; the answer comes back through strategyDetailSuccess,
        // strategyDetailNotMessage or strategyDetailFiled.
        HashMap<String,Object> getStrateDetail=new HashMap<String,Object>();
        getStrateDetail.put("id",id);
        getStrateDetail.put("dvid", DeviceUtils.getDeviceUtils().getDeviceUUID(context));
        getStrateDetail.put("dvType","2");
        StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrategyInfoDetailPrducts(context, BaseData.getStrateInfoDetailUrl,getStrateDetail,this);

    }
    @Override
    protected void onResume() {
        // Asks again on every resume, the first one included, so the item list reloads when the
        // user comes back from screens such as the comment page.
        super.onResume();
        setNetWorkProduct();
    }
    /**
     * 文章的收藏与点赞
     */
    private void setInitCollectAndEngoyAndComment(final Bundle bundle){
        this.strategyCollect=(ImageView) findViewById(R.id.strategy_collection_img);
        findViewById(R.id.strategy_detail_community).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The comment screen gets the same extras this screen received, so it sees the
                    // same id, name and counts.
                    Intent intent = new Intent(StrategyInfoDetailActivity.this, StrategyCommentActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

            }
        });
        strategyCollecttv=(TextView)findViewById(R.id.strategy_collection_tv);
        strategyCommenttv=(TextView)findViewById(R.id.strategy_bbs_tv);
        // Bundle.getInt returns 0 when "comments" is missing or was not stored as an int, so the
        // label then reads "0".
        strategyCommenttv.setText(""+bundle.getInt("comments"));
        findViewById(R.id.strategys_detail_community).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Source tag, position and id are read at tap time. A null "TAG" makes the string
                // switch throw a NullPointerException; a tag with no case does nothing.
                whereStrategy=bundle.getString("TAG");
                wherePsition=bundle.getInt("position");
                whereId=bundle.getString("id");
                switch (whereStrategy){
                    case "Search":
                        getSearchDetailOnclick("engoy",wherePsition,whereId);
                        break;
                    case "Category":
                        getCategoyOnclick("engoy",wherePsition,whereId);
                        break;
                    case "Project":
                        getProjectDetailOnclick("engoy",wherePsition,whereId);
                        break;
                    case "HomeWeek":
                        getHomeStrategOnclick("engoy",wherePsition,whereId);
                        break;
                    // Both "JPush" and "MyGalnoFen" use the local toggle in setJPushCollect
                    // instead of a source screen's shared lists.
                    case "JPush":
                    case "MyGalnoFen":
                        setJPushCollect(bundle.getString("id"));
                        break;
                }
            }
        });
        // "isEnjoy" must be present, or equals is called on null; any value other than "0" or "1"
        // leaves the layout's icon and isCollect false.
        if (bundle.get("isEnjoy").equals("0")) {
            strategyCollect.setBackgroundResource(R.drawable.heart);
            isCollect=false;
        } else if (bundle.get("isEnjoy").equals("1") ) {
            strategyCollect.setBackgroundResource(R.drawable.solidheart);
            isCollect=true;
        }
        // Count baseline for setJPushCollect; the other like handlers take the count from their
        // source store instead.
        collects=bundle.getString("enjoys");
        strategyCollecttv.setText(bundle.getString("enjoys"));
    }
    /**
     * listview初始化
     */
    private void setInitListview() {
        // This single list object is shared by the adapter and the item click handler. setListData
        // refills it in place, so it must never be replaced by a new list, or they would keep
        // showing the old one.
        this.list = new ArrayList<Map<String, Object>>();
        this.strategyDetailAdapter=new StrategyDetailAdapter(context, this.list, BaseData.url);
        StrategyInfoDetailItemOnclick strategyInfoDetailOnclick=new StrategyInfoDetailItemOnclick(context,list);
        parallaxScollListView = (ParallaxScollListView) findViewById(R.id.layout_listview);
        // Uses the header image built in setInitHreadImage; called before it, this would pass
        // null.
        parallaxScollListView.setParallaxImageView(hreadNetworkImageViewImg);
        // Header and footer are added before setAdapter; older ListView versions do not accept
        // addHeaderView after an adapter is set.
        parallaxScollListView.addHeaderView(hreadTextView);
        parallaxScollListView.addFooterView(LayoutInflater.from(this).inflate(R.layout.strategyfootviewimg, null));
        parallaxScollListView.setAdapter(this.strategyDetailAdapter);
        parallaxScollListView.setOnItemClickListener(strategyInfoDetailOnclick);
        // Scroll state changes drive the comment bar's show and hide in onScrollStateChanged.
        parallaxScollListView.setOnScrollListener(this);
    }

    /**
     * 返回ImageView的回调
     * @param tagWhere 判断标识
     */
    private void setBackImg(String tagWhere){
        // Only a null or empty tag closes the screen; any other value does nothing. The one caller
        // passes null, so the back arrow always finishes.
        if(tagWhere==null||tagWhere.equals("")){
            finish();
        }
    }
    /**
     * 设置产品的头文件
     * @param bundle 意图传递过来的数据
     */
    private void setInitHreadImage(Bundle bundle){
        // Inflated with no parent because the list adds it as a header view later.
        this.hreadTextView = LayoutInflater.from(this).inflate(R.layout.strategydetaildesctext,null);
        hreadNetworkImageViewImg = (NetworkImageView) hreadTextView.findViewById(R.id.strategy_hread_img);
        TextView hreadNameTv=(TextView)hreadTextView.findViewById(R.id.strategy_hread_name_tv);
        TextView hreadDeseTv=(TextView)hreadTextView.findViewById(R.id.detail_desc);
        // The image's minimum width is the full screen width from GetScreenWidthAndHeight,
        // truncated to int.
        hreadNetworkImageViewImg.setMinimumWidth((int)GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(this));
        // The same background drawable shows while loading and when loading fails.
        hreadNetworkImageViewImg.setErrorImageResId(R.drawable.backgrounds);
        hreadNetworkImageViewImg.setDefaultImageResId(R.drawable.backgrounds);
        // bundle.get is joined as text, so a missing "photo" turns the URL into the base address
        // followed by "null".
        hreadNetworkImageViewImg.setImageUrl(BaseData.url + bundle.get("photo"), AppController.getInstance().getImageLoader());
        hreadNameTv.setText(bundle.getString("name"));
        String desc=bundle.getString("desc");
        // An empty or missing description hides its view. setText still runs, so the view holds
        // that text but takes no space.
        if(desc==null||desc.equals("")){
            hreadDeseTv.setVisibility(View.GONE);
        }
        hreadDeseTv.setText(desc);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu inflated from R.menu.parallax.
        getMenuInflater().inflate(R.menu.parallax, menu);
        return true;
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Bounds are set on each focus gain, but only once the header image holds a drawable;
        // before that nothing happens.
        if (hasFocus&&hreadNetworkImageViewImg.getDrawable()!=null) {
            parallaxScollListView.setViewsBounds(2.0);
        }
    }
    @Override
    public void success(SuccessOrFiledBean homeAddEnjoy) {
        // Only the "MyGalnoFen" source notifies watchers here, after the server confirms; the other
        // sources have already notified on tap.
        if (homeAddEnjoy.status.equals("true")) {
            if(whereStrategy.equals("MyGalnoFen")){
                ConcreteWatcher.getConcreteWatcher().notifyWatchers("strategyEngoy");
            }
        }
    }
    @Override
    public void filed(VolleyError error) {

    }
    /**
     * 切换点赞状态
     * @param id
     */
    private void setJPushCollect(String id){
        // Without a stored user id this opens ThirdLoginInActivity and changes nothing; the same
        // check starts every like handler.
        String uid= GetUserInfo.getUserId(context);
        if(uid==null||uid.equals("")){
            Intent intent=new Intent(context, ThirdLoginInActivity.class);
            context.startActivity(intent);
        }else{
            HashMap<String,Object> getaddEngoy=new HashMap<String,Object>();
            getaddEngoy.put("id",id);
            getaddEngoy.put("uid",uid);
            // Sends cancel when currently liked, else add, then updates the UI at once without
            // waiting for the answer. Example: collects "12" and isCollect true send the cancel
            // request, show the empty heart, set "11" and make isCollect false.
            if(isCollect){
                StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrateyCollect(context, BaseData.getStrategyCancelEngoy,getaddEngoy,this);
                strategyCollect.setBackgroundResource(R.drawable.heart);
                 collects= String.valueOf(Integer.valueOf(this.collects)-1);
                strategyCollecttv.setText(collects);
                isCollect=false;
            }else{
                StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrateyCollect(context, BaseData.getStrategyAddEngoy, getaddEngoy, this);
                strategyCollect.setBackgroundResource(R.drawable.solidheart);
                collects= String.valueOf(Integer.valueOf(this.collects)+1);
                strategyCollecttv.setText(collects);
                isCollect=true;
            }

        }
    }
    /**
     * Search source handler. position indexes the search store's lists directly, so it must lie
     * inside them or get throws IndexOutOfBoundsException. Only "engoy" is passed from this
     * screen.
     */
    private void getSearchDetailOnclick(String tag,int position,String id){
        String uid=GetUserInfo.getUserId(context);
        if(uid==null||uid.equals("")){
            Intent intent=new Intent(context, ThirdLoginInActivity.class);
            context.startActivity(intent);
        }else {
            HashMap<String,Object> getaddEngoy=new HashMap<String,Object>();
            getaddEngoy.put("id",id);
            getaddEngoy.put("uid",uid);
            if(tag.equals("collect")){
                // Collect branch: a "0" flag sends add-collect and raises that count, a "1" flag
                // sends cancel and lowers it, then the flag is flipped. Any other flag value
                // leaves the count alone.
                if(GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsCollect().get(position).equals("0")){
                    StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrateyCollect(context,BaseData.getStrategyAddCollect,getaddEngoy,this);
                    GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setCollects(newList(GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getCollects(),position,true));
                }else if(GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsCollect().get(position).equals("1")){
                    StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrateyCollect(context,BaseData.getStrategyCancelCollect,getaddEngoy,this);
                    GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setCollects(newList(GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getCollects(),position,false));
                }
                GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setIsCollect(newList(GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsCollect(), position));
            }else if(tag.equals("engoy")){
                // Example for "engoy": engoys ["5","9"], isEngoy ["0","1"], position 1. The flag
                // is "1", so a cancel request goes out, engoys becomes ["5","8"], isEngoy becomes
                // ["0","0"] and the label shows "8".
                if(GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("0")){
                    StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrateyEnjoy(context,BaseData.getStrategyAddEngoy,getaddEngoy,this);
                    GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setEngoys(newList(GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys(), position,true));
                    strategyCollect.setBackgroundResource(R.drawable.solidheart);
                }else if(GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("1")){
                    StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrateyEnjoy(context,BaseData.getStrategyCancelEngoy,getaddEngoy,this);
                    GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setEngoys(newList(GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys(), position,false));
                    strategyCollect.setBackgroundResource(R.drawable.heart);
                }
                GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setIsEngoy(newList(GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy(),position));
                strategyCollecttv.setText(GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys().get(position));
            }
            // Watchers are told "strategyEngoy" after any logged-in tap, whichever branch ran, so
            // other screens can refresh.
            ConcreteWatcher.getConcreteWatcher().notifyWatchers("strategyEngoy");
        }
    }
    /**
     * Category source handler. It only reacts to "engoy"; any other tag sends nothing but still
     * notifies watchers.
     */
    private void getCategoyOnclick(String tag,int position,String id){
        String uid=GetUserInfo.getUserId(context);
        if(uid==null||uid.equals("")){
            Intent intent=new Intent(context, ThirdLoginInActivity.class);
            context.startActivity(intent);
        }else {
            HashMap<String,Object> getaddEngoy=new HashMap<String,Object>();
            getaddEngoy.put("id",id);
            getaddEngoy.put("uid",uid);
            if(tag.equals("engoy")){
                // The flag at position picks add or cancel. The count is changed by one in a new
                // list, then the flag is flipped, and the label shows the new count.
                if(GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("0")){
                    StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrateyEnjoy(context, BaseData.getStrategyAddEngoy, getaddEngoy, this);
                    GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setEngoys(newList(GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys(), position,true));
                    strategyCollect.setBackgroundResource(R.drawable.solidheart);
                }else if(GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("1")){
                    StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrateyEnjoy(context,BaseData.getStrategyCancelEngoy,getaddEngoy,this);
                    GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setEngoys(newList(GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys(),position,false));
                    strategyCollect.setBackgroundResource(R.drawable.heart);
                }
                GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setIsEngoy(newList(GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy(),position));
                strategyCollecttv.setText(GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys().get(position));
            }
            ConcreteWatcher.getConcreteWatcher().notifyWatchers("strategyEngoy");
        }
    }
    /**
     * Project source handler. It has the same collect and "engoy" branches as the search handler
     * but works on the project store's lists, with position as a direct index.
     */
    private void getProjectDetailOnclick(String tag,int position,String id){
        String uid=GetUserInfo.getUserId(context);
        if(uid==null||uid.equals("")){
            Intent intent=new Intent(context, ThirdLoginInActivity.class);
            context.startActivity(intent);
        }else {
            HashMap<String,Object> getaddEngoy=new HashMap<String,Object>();
            getaddEngoy.put("id",id);
            getaddEngoy.put("uid",uid);
            if(tag.equals("collect")){
                if(GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getIsCollect().get(position).equals("0")){
                    StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrateyCollect(context, BaseData.getStrategyAddCollect, getaddEngoy, this);
                    GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().setCollects(newList(GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getCollects(), position,true));
                }else if(GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getIsCollect().get(position).equals("1")){
                    StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrateyCollect(context, BaseData.getStrategyCancelCollect, getaddEngoy, this);
                    GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().setCollects(newList(GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getCollects(),position,false));
                }
                GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().setIsCollect(newList(GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getIsCollect(),position));
            }else if(tag.equals("engoy")){
                // "0" means not liked yet: send add, count plus one, solid heart. "1" means liked:
                // send cancel, count minus one, empty heart.
                if(GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("0")){
                    StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrateyEnjoy(context, BaseData.getStrategyAddEngoy, getaddEngoy, this);
                    GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().setEngoys(newList(GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys(),position,true));
                    strategyCollect.setBackgroundResource(R.drawable.solidheart);
                }else if(GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("1")){
                    StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrateyEnjoy(context, BaseData.getStrategyCancelEngoy, getaddEngoy, this);
                    GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().setEngoys(newList(GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys(), position,false));
                    strategyCollect.setBackgroundResource(R.drawable.heart);
                }
                GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().setIsEngoy(newList(GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy(), position));
                strategyCollecttv.setText(GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys().get(position));
            }
            ConcreteWatcher.getConcreteWatcher().notifyWatchers("strategyEngoy");
        }
    }
    /**
     * Home week source handler. The stored lists are indexed two below the passed position, e.g.
     * position 5 uses index 3.
     */
    private void getHomeStrategOnclick(String tag,int position,String id){
        int i=position-2;
        // Positions 0 and 1 give a negative index, so nothing happens at all, not even the login
        // prompt.
        if (i >=0) {
            String uid = GetUserInfo.getUserId(context);
            if (uid == null || uid.equals("")) {
                Intent intent = new Intent(context, ThirdLoginInActivity.class);
                context.startActivity(intent);
            }else {
                HashMap<String,Object> getaddEngoy=new HashMap<String,Object>();
                getaddEngoy.put("id",id);
                getaddEngoy.put("uid",uid);
                // Same collect and "engoy" branches as the other handlers, using index i in the
                // home week store.
                if(tag.equals("collect")){
                    if(GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsCollect().get(i).equals("0")){
                        StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrateyCollect(context, BaseData.getStrategyAddCollect, getaddEngoy, this);
                        GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setCollects(newList(GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getCollects(),i,true));
                    }else if(GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsCollect().get(i).equals("1")){
                        StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrateyCollect(context, BaseData.getStrategyCancelCollect, getaddEngoy, this);
                        GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setCollects(newList(GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getCollects(),i,false));
                    }
                    GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setIsCollect(newList(GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsCollect(),i));
                }else if(tag.equals("engoy")){
                    if(GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(i).equals("0")){
                        StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrateyEnjoy(context, BaseData.getStrategyAddEngoy, getaddEngoy, this);
                        GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setEngoys(newList(GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys(),i,true));
                        strategyCollect.setBackgroundResource(R.drawable.solidheart);
                    }else if(GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(i).equals("1")){
                        StrategyDetailResponUtil.getStrategyInfoDetailResponUtil().getStrateyEnjoy(context, BaseData.getStrategyCancelEngoy, getaddEngoy, this);
                        GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setEngoys(newList(GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys(),i,false));
                        strategyCollect.setBackgroundResource(R.drawable.heart);
                    }
                    GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setIsEngoy(newList(GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy(),i));
                    strategyCollecttv.setText(GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys().get(i));
                }
                // Notifies watchers only inside the logged-in branch, after the store lists have
                // been replaced.
                ConcreteWatcher.getConcreteWatcher().notifyWatchers("strategyEngoy");
            }
        }
    }
    /**
     * Returns a new list in which the flag at position is flipped ("0" to "1", "1" to "0") and
     * every other entry is copied. A flag at position that is neither is dropped, so the result is
     * one shorter. A position outside the list gives a plain copy.
     */
    private List<String> newList(List<String >list,int position){
        List<String>newLists=new ArrayList<String>();
        for(int i=0;i<list.size();i++){
                if(i==position){
                    if(list.get(position).equals("0")){
                        newLists.add("1");
                    }else if(list.get(position).equals("1")){
                        newLists.add("0");
                    }
                    continue;
                }
            newLists.add(list.get(i));
        }
        return newLists;
    }
    /**
     * Returns a new list in which the count at position is raised or lowered by one and every
     * other entry is copied. There is no lower limit ("0" minus one gives "-1"), and a non-numeric
     * entry makes Integer.valueOf throw NumberFormatException.
     */
    private List<String> newList(List<String >list,int position,boolean isAdd){
        List<String>newLists=new ArrayList<String>();
        for(int i=0;i<list.size();i++){
            if(i==position){
                if(isAdd){
                    newLists.add(String.valueOf(Integer.valueOf(list.get(position))+1));
                }else{
                    newLists.add(String.valueOf(Integer.valueOf(list.get(position))-1));
                }
                continue;
            }
            newLists.add(list.get(i));
        }
        return newLists;
    }
    @Override
    public boolean canScrollVertically(int direction) {
        // Scroll delegate check: gives false until the list view exists, otherwise whatever the
        // list reports for that direction.
        return (parallaxScollListView != null && parallaxScollListView.canScrollVertically(direction));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The fade-in animation is loaded and started again every time scrolling stops, even if
        // the bar was already visible.
        switch (scrollState) {
            case SCROLL_STATE_IDLE://静止状态
                strategyCommentRl.setVisibility(View.VISIBLE);//显示评论Button
                //渐入效果
                Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fadein);
                strategyCommentRl.startAnimation(animFadeIn);
                break;
            case SCROLL_STATE_TOUCH_SCROLL://滚动状态
                strategyCommentRl.setVisibility(View.GONE);//隐藏评论Button
                break;
            case SCROLL_STATE_FLING://惯性滑动
                strategyCommentRl.setVisibility(View.GONE);//隐藏评论Button
                break;
        }
    }

    @Override
    public void strategyDetailNotMessage() {
        // Shown when the request reports that the article has no items.
        Toast.makeText(context,"对不起,没有数据!", Toast.LENGTH_LONG).show();
    }
    private void setListData(StrategyInfoDetailBean productBean){
        // A null bean leaves the current items in place; otherwise the list is cleared and
        // refilled, one map per item in server order.
        if(productBean!=null){
            list.clear();
            for(int i=0;i<productBean.data.size();i++){
                Map<String, Object> map=new HashMap<String, Object>();
                map.put("id",productBean.data.get(i).id);
                map.put("name",productBean.data.get(i).name);
                map.put("desc",productBean.data.get(i).desc);
                map.put("photo",productBean.data.get(i).photo);
                // The map key is "createTime", while the bean field is createtime; code that reads
                // this list must use the map key.
                map.put("createTime",productBean.data.get(i).createtime);
                map.put("price",productBean.data.get(i).price);
                map.put("shareUrl",productBean.data.get(i).shareUrl);
                map.put("pushLink",productBean.data.get(i).pushLink);
                list.add(map);
            }
        }
    }
    @Override
    public void strategyDetailSuccess(StrategyInfoDetailBean productBean) {
        // Only the status text "true" fills the list and updates the adapter; "false" shows a
        // failure toast, and any other value does nothing.
        if(productBean.status.equals("true")){
            setListData(productBean);
            // The adapter is told about new data only after setListData has refilled the shared
            // list, so it sees the new items.
            this.strategyDetailAdapter.setStrategyDetailBean(this);
        }else if(productBean.status.equals("false")){
            Toast.makeText(context,"网络请求失败！",Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void strategyDetailFiled(VolleyError volleyError) {

    }
    /**
     * 分享操作
     */
    private void showShare() {
        // The share SDK is initialised on each share tap, before the OnekeyShare dialog is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.getShareContentCustomizeCallback();
        // The article name is both title and text; the share URL fills every link field, and the
        // image is the photo path built in onCreate.
        oks.setTitle(shareName);
        oks.setUrl(shareUrl);
        oks.setTitleUrl(shareUrl);
        oks.setText(shareName);
        oks.setImageUrl(shareImgUrl);
        oks.setSite(shareUrl);
        oks.setSiteUrl(shareUrl);
        // 启动分享GUI
        oks.show(this);
    }
}
