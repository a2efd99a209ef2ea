/*
 * Opens the buy page for a tapped product row in a list that has a header above the items. The
 * row's map supplies the id, share address and push link, which travel to BuyNowActivity in a
 * Bundle.
 */
package app.galnofen.com.giftao.onclicklistener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.galnofen.com.giftao.activity.BuyNowActivity;

import java.util.List;
import java.util.Map;

/**
 * 攻略详情里的商品：点击打开购买页。position 0 是列表头部，所以第 position 行是 list 的 position-1。
 */
public class StrategyInfoDetailItemOnclick implements AdapterView.OnItemClickListener {
    private Context context;
    private List<Map<String, Object>> list;

    public StrategyInfoDetailItemOnclick(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 1 to list.size() map to indexes 0 to size-1; the header at 0 and any row past
        // the data, such as a footer, are ignored. With 3 items, position 4 does nothing.
        if (position >= 1 && position <= list.size()) {
            Map<String, Object> map = list.get(position - 1);
            Intent intent = new Intent(context, BuyNowActivity.class);
            Bundle bundle = new Bundle();
            // Each value is cast to String, so a non-string value in the map throws
            // ClassCastException here.
            bundle.putString("id", (String) map.get("id"));
            bundle.putString("shareUrl", (String) map.get("shareUrl"));
            // The item's pushLink value goes in under the key url, not pushLink.
            bundle.putString("url", (String) map.get("pushLink"));
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
