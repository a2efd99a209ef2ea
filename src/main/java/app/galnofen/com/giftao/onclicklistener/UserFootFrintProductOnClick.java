/*
 * Opens the product detail page for a tapped row of a list with no header, passing the row's id
 * and share address in a Bundle. The context and data come from setOnItemClickData, which has to
 * run before the first click.
 */
package app.galnofen.com.giftao.onclicklistener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.galnofen.com.giftao.activity.ProductDetailActivity;

import java.util.List;
import java.util.Map;

/**
 * 用户足迹：点击商品打开商品详情，传 "id" 和 "shareUrl"。列表没有头部，position 即下标。
 */
public class UserFootFrintProductOnClick implements AdapterView.OnItemClickListener {
    private Context context;
    private List<Map<String, Object>> list;

    /**
     * Until this is called, list is null and every click is ignored.
     */
    public void setOnItemClickData(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks past the end of the list or on a null row start nothing.
        if (list != null && position < list.size() && list.get(position) != null) {
            Intent intent = new Intent(context, ProductDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", (String) list.get(position).get("id"));
            bundle.putString("shareUrl", (String) list.get(position).get("shareUrl"));
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
