/*
 * Feeds a grid in a product-option dialog with one text cell per option name, taken from either
 * the color list or the size list of a single type entity. The typeCode given to the constructor
 * picks the list for the adapter's whole life: 0 means colors, 1 means sizes, and any other value
 * gives an empty grid. getCount and getView branch on the same code, so the number of cells and
 * the names bound to them come from the same list.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.gifttaobeanall.PhyStoreProductBean;

public class PhyDialogTypeInfoAdapter extends BaseAdapter {
    private Context context;
    private PhyStoreProductBean.DataEntity.TypeEntity typeEntity;
    /**
     * Starts at -1, but the constructor always overwrites it; only 0 and 1 select a list.
     */
    private int typeCode = -1;

    public PhyDialogTypeInfoAdapter(Context context, PhyStoreProductBean.DataEntity.TypeEntity typeEntity,
                                    int typeCode) {
        this.context = context;
        this.typeEntity = typeEntity;
        this.typeCode = typeCode;
    }

    @Override
    public int getCount() {
        // The count follows the chosen list. For example, typeCode 1 with three sizes gives three
        // cells, and typeCode 2 gives none, so getView is never asked for a cell.
        if (typeCode == 0) {
            return typeEntity.getColor().size();
        } else if (typeCode == 1) {
            return typeEntity.getSize().size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        if (typeCode == 0) {
            return typeEntity.getColor().size();
        } else if (typeCode == 1) {
            return typeEntity.getSize().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (typeCode == 0) {
            return typeEntity.getColor().size();
        } else if (typeCode == 1) {
            return typeEntity.getSize().size();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhyDialogHoldView phyDialogHoldView;
        // Holder pattern: the TextView is looked up once per inflated cell and stored in the
        // view's tag, so recycled cells skip findViewById.
        if (convertView == null) {
            phyDialogHoldView = new PhyDialogHoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.phydialogtypegridviewitem,
                    null);

            phyDialogHoldView.textView = (TextView) convertView.findViewById(R.id.dialog_type_tv);
            convertView.setTag(phyDialogHoldView);
        } else {
            phyDialogHoldView = (PhyDialogHoldView) convertView.getTag();
        }
        // The size check guards the get call; with an unrecognised typeCode the text is left
        // untouched, but getCount has already returned 0 in that case.
        if (typeCode == 0 && typeEntity.getColor().size() > 0) {
            phyDialogHoldView.textView.setText(typeEntity.getColor().get(position).getTypeName());
        } else if (typeCode == 1 && typeEntity.getSize().size() > 0) {
            phyDialogHoldView.textView.setText(typeEntity.getSize().get(position).getTypeName());
        }

        return convertView;
    }

    /**
     * Stored in each cell's tag; it has one field because a cell shows only the option name.
     */
    class PhyDialogHoldView {
        public TextView textView;
    }
}
