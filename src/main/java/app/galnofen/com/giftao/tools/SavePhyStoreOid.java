/*
 * Keeps an order number and an oid in one shared instance, created on first request, so a later
 * step can read what an earlier step stored. Both values are null until set and keep the last
 * value written.
 */
package app.galnofen.com.giftao.tools;

//保存在自提和一次性项目支付时提交的订单编号
public class SavePhyStoreOid {
    private String orderNo;
    private String oid;
    private static SavePhyStoreOid savePhyStoreOid;
    private  SavePhyStoreOid(){}
    public static SavePhyStoreOid getSavePhyStoreOid(){
        if(savePhyStoreOid==null){
            savePhyStoreOid=new SavePhyStoreOid();
        }
        return savePhyStoreOid;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    public void setOid(String oid) {
        this.oid = oid;
    }
    public String getOrderNo() {
        return orderNo;
    }
    public String getOid() {
        return oid;
    }
}
