/*
 * Reports the spec option picked in a product grid to a PhyDialogGvItemListener. With codeType 0
 * it reads the clicked entry from the type's colour list, and with 1 from its size list. It passes
 * the entry's id, type name, price, url and quantity, along with the codeType. Any other codeType,
 * or an empty list, produces no callback.
 */
package app.galnofen.com.giftao.onclicklistener;

import android.view.View;
import android.widget.AdapterView;

import app.galnofen.com.giftao.galnofenListener.PhyDialogGvItemListener;
import app.galnofen.com.giftao.gifttaobeanall.PhyStoreProductBean;

public class PhyDialogGvItemOnClick implements AdapterView.OnItemClickListener{
    private PhyStoreProductBean.DataEntity.TypeEntity typeEntity;
    private int codeType;
    private PhyDialogGvItemListener phyDialogGvItemListener;//回调接口

    /**
     * 构造函数
     */
    public PhyDialogGvItemOnClick(PhyStoreProductBean.DataEntity.TypeEntity typeEntity,int codeType,PhyDialogGvItemListener phyDialogGvItemListener){
        this.typeEntity=typeEntity;
        this.codeType=codeType;
        this.phyDialogGvItemListener=phyDialogGvItemListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes the chosen list directly, so the grid must show exactly that
        // list in the same order.
        if(codeType==0){
            if(typeEntity.getColor().size()>0){
                phyDialogGvItemListener.setProductInfo(typeEntity.getColor().get(position).getId(),typeEntity.getColor().get(position).getTypeName(),typeEntity.getColor().get(position).getPrice(),typeEntity.getColor().get(position).getUrl(),typeEntity.getColor().get(position).getQuantity(),codeType);
            }
        }else if(codeType==1){
            if(typeEntity.getSize().size()>0){
                phyDialogGvItemListener.setProductInfo(typeEntity.getSize().get(position).getId(),typeEntity.getSize().get(position).getTypeName(),typeEntity.getSize().get(position).getPrice(),typeEntity.getSize().get(position).getUrl(),typeEntity.getSize().get(position).getQuantity(),codeType);
            }
        }

    }
}
