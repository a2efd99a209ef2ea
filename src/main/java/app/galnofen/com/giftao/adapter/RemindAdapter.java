/*
 * Lists reminders built from maps with "title", "forwardDay" and "time" keys, one row per map.
 * Each row's delete icon reports that row's position to the GetRemindDeleteListener given at
 * construction; the adapter never changes the list itself. Whoever handles the callback edits the
 * same list instance held here and then calls setRemindNotify so the rows are rebuilt.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.galnofenListener.GetRemindDeleteListener;

import java.util.List;
import java.util.Map;

public class RemindAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so edits the caller makes after a delete callback are seen on the next
     * redraw.
     */
    private List<Map<String,Object>> remidList;
    private GetRemindDeleteListener getRemindDeleteListener;

    public RemindAdapter(Context context, List<Map<String,Object>> remidList, GetRemindDeleteListener getRemindDeleteListener){
        this.context=context;
        this.remidList=remidList;
        this.getRemindDeleteListener=getRemindDeleteListener;

    }


    /**
     * Call after changing the list passed to the constructor in place; the adapter has no other
     * way to receive new data.
     */
    public void setRemindNotify(){
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list yields an empty view rather than an error.
        return remidList==null?0:remidList.size();
    }

    @Override
    public long getItemId(int position) {
        return remidList.size();
    }

    @Override
    public Object getItem(int position) {
        return remidList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RemindHolderView remindHolderView;
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.remindlistitem,null);
            remindHolderView=new RemindHolderView();
            remindHolderView.title=(TextView)convertView.findViewById(R.id.remind_item_title_tv);
            remindHolderView.forwardtime=(TextView)convertView.findViewById(R.id.remind_item_farwardTime_tv);
            remindHolderView.remindTime=(TextView)convertView.findViewById(R.id.remind_item_time_tv);
            remindHolderView.deteleicon=(ImageView)convertView.findViewById(R.id.remind_item_deteteicon);
            convertView.setTag(remindHolderView);
        }else{
            remindHolderView=(RemindHolderView)convertView.getTag();
        }

        // All three keys are read with toString(), so each map needs non-null "title",
        // "forwardDay" and "time" values.
        remindHolderView.title.setText(remidList.get(position).get("title").toString());
        remindHolderView.forwardtime.setText("提醒时间设置: "+remidList.get(position).get("forwardDay").toString());
        remindHolderView.remindTime.setText("发生时间: "+remidList.get(position).get("time").toString());
        // A new listener is attached on every bind, so a recycled row reports the position it
        // currently shows, not the one it was first built for.
        remindHolderView.deteleicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is handed on unchanged; removing the entry and refreshing are left
                // to the listener.
                getRemindDeleteListener.getSuccess(position);

            }
        });

        return convertView;
    }

    /**
     * Keeps the row's text views and delete icon so recycling skips the view lookups.
     */
    class RemindHolderView{
        private TextView title;
        private TextView forwardtime;
        private TextView remindTime;
        private ImageView deteleicon;

    }

}
