/*
 * Fills a grid with emoji images, one ImageView per ChatEmoji drawable id, and reuses recycled
 * cells.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * One page of the emoji picker: a grid cell per emoji showing its image.
 */
public class FaceAdapter extends BaseAdapter {
    private Context context;
    private List<ChatEmoji> list;

    public FaceAdapter(Context context, List<ChatEmoji> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever creates ImageViews as cells.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 40 dp converted to pixels, for example 80 px at density 2.0, fixes each cell's
            // height, while the width fills the column.
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Set on every call, for new and recycled cells alike, so a reused cell never keeps an old
        // emoji.
        imageView.setImageResource(list.get(position).getId());
        return imageView;
    }
}
