/*
 * Shows strategy cards found by a search and lets a signed-in user toggle a like on each. Card
 * image, name and "new" badge come from the list's maps. Like state and like count are instead
 * kept in two string lists held by the GetSearchStrategyCollectAndEngoy singleton and indexed by
 * row position: getIsEngoy holds "0"/"1" flags and getEngoys holds counts. A tap updates those
 * lists at once and sends an add or cancel request through HomeFragmentAllResponseUtil, with this
 * adapter as the callback. A successful reply triggers a redraw that reads the lists back, and a
 * user without an id is sent to ThirdLoginInActivity instead.
 */
package app.galnofen.com.giftao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.ThirdLoginInActivity;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaonetwork.HomeFragmentAllResponseUtil;
import app.galnofen.com.giftao.tools.AnimationScaleHeart;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;
import app.galnofen.com.giftao.tools.GetSearchStrategyCollectAndEngoy;
import app.galnofen.com.giftao.tools.GetUserInfo;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchStrategyAdapter extends BaseAdapter implements GetSuccessOrFiledListener{
    private Context context;
    /**
     * Shared by reference with the caller; setSearchStrategyBean only redraws, so new results must
     * be written into this same list.
     */
    private List<Map<String,Object>> list;
    private Activity activity;

    public SearchStrategyAdapter(Context context, List<Map<String,Object>> list, Activity activity){
        this.context=context;
        this.list=list;
        this.activity=activity;
    }

    /**
     * Takes no data; it only rebuilds the rows from the current list and singleton lists.
     */
    public void setSearchStrategyBean(){

        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list==null?0:list.size();
    }



    @Override
    public long getItemId(int position) {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StrategyHolderView strategyHolderView;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.home_listview_body_week, null);
            strategyHolderView=new StrategyHolderView();
            strategyHolderView.networkWeekImageView=(NetworkImageView)convertView.findViewById(R.id.week_listview_img);
            strategyHolderView.bg=(RelativeLayout)convertView.findViewById(R.id.backg);
            strategyHolderView.newGiftImg=(ImageView)convertView.findViewById(R.id.week_isnew_img);
            strategyHolderView.loveImage=(ImageView)convertView.findViewById(R.id.week_love_img);
            strategyHolderView.lovemuch=(TextView)convertView.findViewById(R.id.week_love_much_tv);
            strategyHolderView.name=(TextView)convertView.findViewById(R.id.week_strategy_describe_tv);
            strategyHolderView.relativeLayout=(LinearLayout)convertView.findViewById(R.id.onclickCollect);
            convertView.setTag(strategyHolderView);
        }else{
            strategyHolderView=(StrategyHolderView)convertView.getTag();
        }

        // "isNew" is unboxed as an int, so it must be an Integer; 0 hides the badge, 1 shows it,
        // and any other value leaves the visibility from the row's previous use.
        if ((int)list.get(position).get("isNew")==0){
            strategyHolderView.newGiftImg.setVisibility(View.INVISIBLE);
        }else if ((int)list.get(position).get("isNew")==1){
            strategyHolderView.newGiftImg.setVisibility(View.VISIBLE);
        }
        // Cards span the screen width with height width / 2.67, e.g. width 1080 gives a minimum
        // height of 404.
        strategyHolderView.bg.setMinimumWidth((int)GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity));
        strategyHolderView.bg.setMinimumHeight((int)(GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity)/2.67));
        strategyHolderView.networkWeekImageView.setMinimumWidth((int)GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity));
        strategyHolderView.networkWeekImageView.setMinimumHeight((int)(GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity)/2.67));
        strategyHolderView.networkWeekImageView.setErrorImageResId(R.drawable.backgrounds);
        strategyHolderView.networkWeekImageView.setDefaultImageResId(R.drawable.backgrounds);
        // When "img" is null the URL call is skipped, and only the placeholders set just above
        // apply to this bind.
        if (list.get(position).get("img")!=null){
            strategyHolderView.networkWeekImageView.setImageUrl(BaseData.url + list.get(position).get("img").toString(), AppController.getInstance().getImageLoader());
        }
        strategyHolderView.name.setText(list.get(position).get("name").toString());
        // The anonymous click listener can only capture a final local, so the holder is copied
        // into one.
        final StrategyHolderView view=strategyHolderView;
        strategyHolderView.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty user id means no sign-in, which leads to the login screen
                // instead of a request.
                String uid= GetUserInfo.getUserId(context);
                HashMap<String,Object> getaddEngoy=new HashMap<String,Object>();
                if (uid!=null&&!uid.equals("")){
                    getaddEngoy.put("id",list.get(position).get("id").toString());
                    getaddEngoy.put("uid",uid);
                    // For flag "0" the heart is filled and animated at once, an add request is
                    // sent, and the stored count is raised by one before any reply.
                    if (GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("0")){
                        view.loveImage.setBackgroundResource(R.drawable.solidheart);

                        AnimationScaleHeart.upAnimationScale(view.loveImage);
                        AnimationScaleHeart.downAnimation(view.loveImage);
                        HomeFragmentAllResponseUtil.getHomeFragmentAllNetworkManager().getHomeCollect(context, BaseData.getStrategyAddEngoy,getaddEngoy,SearchStrategyAdapter.this);
                        GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setEngoys(newList(GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys(), position, true));
                    }else if (GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("1")){
                        // For flag "1" a cancel request is sent and the count lowered by one; the
                        // heart is switched back only on the next redraw, which reads the flipped
                        // flag.
                        HomeFragmentAllResponseUtil.getHomeFragmentAllNetworkManager().getHomeCollect(context, BaseData.getStrategyCancelEngoy,getaddEngoy,SearchStrategyAdapter.this);
                        GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setEngoys(newList(GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys(), position, false));
                    }
                    // The flag is flipped for either case straight away, without waiting for the
                    // request's reply.
                    GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setIsEngoy(newList(GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy(), position));

                }else{
                    Intent intent=new Intent(context, ThirdLoginInActivity.class);
                    context.startActivity(intent);
                }



            }
        });

        // The heart drawable is chosen from the stored flag on every bind, so recycled rows match
        // their own position.
        if (GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("0")){
            strategyHolderView.loveImage.setBackgroundResource(R.drawable.heart);

        }else if (GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("1")){
            strategyHolderView.loveImage.setBackgroundResource(R.drawable.solidheart);

        }
        // Both singleton lists must have an entry for every row position, or this lookup throws
        // IndexOutOfBoundsException.
        strategyHolderView.lovemuch.setText(GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys().get(position));
        return convertView;
    }

    /**
     * Holds the card's image, background, badge, heart, count, name and the tappable area wrapping
     * the heart.
     */
    class StrategyHolderView {
        NetworkImageView networkWeekImageView;
        RelativeLayout bg;
        ImageView newGiftImg;
        ImageView loveImage;
        TextView lovemuch;
        TextView name;
        LinearLayout relativeLayout;
    }

    // Copy of the list with the "0"/"1" flag at position toggled
    private List<String> newList(List<String> list,int position){
        List<String> newLists=new ArrayList<String>();
        for(int i=0;i<list.size();i++){
            if (i==position){
                if (list.get(position).equals("0")){
                    newLists.add("1");
                }else if (list.get(position).equals("1")){
                    newLists.add("0");
                }
            }else{
                newLists.add(list.get(i));
            }
        }
        return newLists;
    }

    // Copy of the list with the count at position raised or lowered by one
    private List<String> newList(List<String> list,int position,boolean isAdd){
        // Entries are parsed with Integer.valueOf, so a non-numeric count at position throws
        // NumberFormatException; e.g. ["3","7"] at position 1 with isAdd true gives ["3","8"].
        List<String> newLists=new ArrayList<String>();
        for(int i=0;i<list.size();i++){
            if (i==position){
                if (isAdd){
                    newLists.add(String.valueOf((Integer.valueOf(list.get(position))+1)));
                }else{
                    newLists.add(String.valueOf((Integer.valueOf(list.get(position))-1)));
                }
            }else{
                newLists.add(list.get(i));
            }
        }
        return newLists;
    }


    /**
     * Only a status of "true" redraws the rows, which makes them show the updated flags and
     * counts; any other status leaves the views as they were set by the tap.
     */
    @Override
    public void success(SuccessOrFiledBean homeAddEnjoy) {
        if (homeAddEnjoy.status.equals("true")){
            notifyDataSetChanged();
        }
    }

    @Override
    public void filed(VolleyError error) {

    }
}
