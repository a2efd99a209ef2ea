/*
 * Opens the physical store product screen for a tapped list row, passing that row's id as a
 * string. The constructor fixes the list and context.
 */
package app.galnofen.com.giftao.onclicklistener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.galnofen.com.giftao.activity.PhysicalStoreProductActivity;

import java.util.List;
import java.util.Map;

public class BussProductItemOnClick implements AdapterView.OnItemClickListener{
    private List<Map<String, Object>> listData;
    private Context context;

    public BussProductItemOnClick(List<Map<String, Object>> listData, Context context){
        this.listData = listData;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An empty list makes the click do nothing. Otherwise the tap position is used directly as
        // the list index, so the row at position 0 maps to listData entry 0.
        if(listData.size() > 0){
            Intent intent = new Intent(context,PhysicalStoreProductActivity.class);
            Bundle bundle = new Bundle();
            // The id value is converted to text with toString, so each row map needs a non-null id
            // entry.
            bundle.putString("id",listData.get(position).get("id").toString());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
