/*
 * Lists date strings, one per row, and shows a pin image on each row whose date also appears in a
 * second list of signed dates. The adapter keeps both lists by reference and re-reads them on
 * every redraw, which setSiginDateBean requests. Each row reuses its inflated views through a
 * holder kept in the view's tag.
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

import java.util.List;

/**
 * 签到所得与日历时间对应的适配器
 *
 */
public class SiginDateScoreAdapter extends BaseAdapter {
    private Context context;
    /**
     * Signed dates, matched to the shown dates with equals, so both lists must use the same string
     * format; null or empty means no row gets a pin.
     */
    private List<String> siginDate;
    /**
     * Dates to show, one per row, in this order.
     */
    private List<String> list;

    public SiginDateScoreAdapter(Context context, List<String> list, List<String> siginDate) {
        this.context = context;
        this.siginDate = siginDate;
        this.list = list;
    }

    /**
     * Only triggers a redraw; the lists given to the constructor are the ones read again.
     */
    public void setSiginDateBean() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        SiginDateHolderView siginDateHolderView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sigindateitem, null);
            siginDateHolderView = new SiginDateHolderView();
            siginDateHolderView.dateTv = (TextView) convertView.findViewById(R.id.sigin_date_tv);
            siginDateHolderView.imageView = (ImageView) convertView.findViewById(R.id.sigin_date_pushpin_img);
            convertView.setTag(siginDateHolderView);
        } else {
            siginDateHolderView = (SiginDateHolderView) convertView.getTag();
        }
        // The pin is hidden first, as the layout starts it, and shown only for a signed date, so a
        // recycled row does not keep the pin of the date it showed before.
        siginDateHolderView.imageView.setVisibility(View.INVISIBLE);
        // Each row scans every signed date, so with n signed dates a row costs n comparisons; e.g.
        // list ["1","2","3"] with siginDate ["2"] shows the pin only at position 1.
        if (siginDate != null && siginDate.size() > 0) {
            for (int i = 0; i < siginDate.size(); i++) {
                if (list.get(position).equals(siginDate.get(i))) {
                    siginDateHolderView.imageView.setVisibility(View.VISIBLE);
                }
            }
        }
        siginDateHolderView.dateTv.setText(list.get(position));
        return convertView;
    }

    /**
     * Stored in the row's tag so findViewById runs once per inflated row, not on every bind.
     */
    class SiginDateHolderView {
        TextView dateTv;
        ImageView imageView;
    }
}
