/*
 * Keeps four string lists, isCollect, isEngoy, engoys and collects, in one shared instance so
 * separate screens can pass them to each other. Each setter stores the list reference it is given,
 * so changes made to that list through any holder show up through the matching getter. Every list
 * is null until its setter runs.
 */
package app.galnofen.com.giftao.tools;

import java.util.List;

//   攻略里面的存储
public class GetCategoryStrategyCollectAndEngoy {
    /**
     * Separate from the lists held by the other CollectAndEngoy holders, so lists set here are not
     * seen through them.
     */
    private static GetCategoryStrategyCollectAndEngoy strategyCollectAndEngoy;
    private List<String> isCollect;
    private List<String> isEngoy;
    private List<String> engoys;
    private List<String> collects;
    private GetCategoryStrategyCollectAndEngoy(){}

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static GetCategoryStrategyCollectAndEngoy getStrategyCollectAndEngoy(){
        if(strategyCollectAndEngoy==null){
            strategyCollectAndEngoy=new GetCategoryStrategyCollectAndEngoy();
        }
        return strategyCollectAndEngoy;
    }

    public List<String> getIsCollect() {
        return isCollect;
    }

    public List<String> getIsEngoy() {
        return isEngoy;
    }
    public List<String> getEngoys(){
        return engoys;
    }

    public List<String> getCollects() {
        return collects;
    }

    public void setIsCollect( List<String> isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsEngoy(List<String> isEngoy) {
        this.isEngoy = isEngoy;
    }
    public void setEngoys(  List<String> engoys){
        this.engoys=engoys;
    }
    public void setCollects( List<String> collects) {
        this.collects = collects;
    }
}
