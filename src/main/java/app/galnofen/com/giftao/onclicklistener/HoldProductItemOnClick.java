/*
 * Opens the business product screen for a tapped row, passing that row's id as businessId. The
 * rows come from the constructor, and the position is shifted down by one before indexing.
 */
package app.galnofen.com.giftao.onclicklistener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.galnofen.com.giftao.activity.BusinessProductActivity;

import java.util.List;
import java.util.Map;

public class HoldProductItemOnClick implements AdapterView.OnItemClickListener {
    private List<Map<String, Object>> listData;
    private Context context;

    public HoldProductItemOnClick(List<Map<String, Object>> listData,Context context){
        this.listData = listData;
        this.context = context;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An empty list means no action. Otherwise the index is one below the tap position; for
        // example, tap position 3 reads listData entry 2.
        if(listData.size() > 0){
            Intent intent = new Intent(context,BusinessProductActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("businessId",listData.get(position - 1).get("id").toString());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
