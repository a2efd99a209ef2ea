/*
 * Previews the bitmaps picked for a new post, reading the static
 * InputPostingContentActivity.bitmapList directly rather than keeping its own copy. Tapping a
 * thumbnail removes that bitmap from the shared list and redraws, so the activity sees the removal
 * at once.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.InputPostingContentActivity;

/**
 * 社区 点击加号时 选择的图片显示
 */
public class CommunityFindShowImgAdapter extends BaseAdapter {
    private Context context;

    public CommunityFindShowImgAdapter(Context context) {
        super();
        this.context = context;
    }

    public int getCount() {
        // A null shared list yields zero thumbnails.
        return InputPostingContentActivity.bitmapList == null ? 0 : InputPostingContentActivity.bitmapList.size();
    }

    public long getItemId(int position) {
        return InputPostingContentActivity.bitmapList.size();
    }

    public Object getItem(int position) {
        return InputPostingContentActivity.bitmapList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommunityFindContentImgHolderView holder;
        if (null == convertView) {
            holder = new CommunityFindContentImgHolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.communityfindshowimgitme, null);
            holder.img = (ImageView) convertView.findViewById(R.id.showimgs);
            convertView.setTag(holder);
        } else {
            holder = (CommunityFindContentImgHolderView) convertView.getTag();
        }

        holder.img.setImageBitmap(InputPostingContentActivity.bitmapList.get(position));

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal by index shifts later items down, e.g. in a list of 3, tapping 0 makes
                // the old item 1 the new item 0; notifyDataSetChanged rebinds every view, so each
                // click listener captures its new position.
                InputPostingContentActivity.bitmapList.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class CommunityFindContentImgHolderView {
        public ImageView img;
    }
}
