package app.galnofen.com.giftao.galnofenListener;

/**
 * Passes the chosen product's fields out of a GridView dialog; prices and ids are strings.
 */
public interface PhyDialogGvItemListener {
    /*
    productName 所在实物的productName
    salePrice 指被分享的商品信息的productPrice
    imageAddr 所在实物的imageAddr
    productId 指所在实物的productId
    productType 传递此参数，用于区分PhyDialogLvAdapter
    position ：GridView的位置索引，
     */
    void setProductInfo(String productName,String salePrice,String imageAddr,String productId,int productType,int position);

}
