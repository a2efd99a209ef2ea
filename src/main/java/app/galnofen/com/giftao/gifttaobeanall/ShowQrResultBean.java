/*
 * Holds a flat product record in private fields with plain getters and setters, with no status or
 * message wrapper around it. Names such as fac_name, fac_status and sort_id keep their underscores
 * in both the field and its accessors.
 */
package app.galnofen.com.giftao.gifttaobeanall;

public class ShowQrResultBean {

    private String fac_name;
    private String ean;
    private String titleSrc;
    /**
     * price is a double that reads 0.0 when never set, so a real zero price and a missing one look
     * the same.
     */
    private double price;
    private String faccode;
    private String supplier;
    private String name;
    private String guobie;
    private String fac_status;
    /**
     * sort_id is a primitive int and defaults to 0, while the string fields default to null.
     */
    private int sort_id;

    public void setFac_name(String fac_name) {
        this.fac_name = fac_name;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public void setTitleSrc(String titleSrc) {
        this.titleSrc = titleSrc;
    }

    /**
     * Stores the value as given, with no rounding or range check applied.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public void setFaccode(String faccode) {
        this.faccode = faccode;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGuobie(String guobie) {
        this.guobie = guobie;
    }

    public void setFac_status(String fac_status) {
        this.fac_status = fac_status;
    }

    public void setSort_id(int sort_id) {
        this.sort_id = sort_id;
    }

    public String getFac_name() {
        return fac_name;
    }

    public String getEan() {
        return ean;
    }

    public String getTitleSrc() {
        return titleSrc;
    }

    public double getPrice() {
        return price;
    }

    public String getFaccode() {
        return faccode;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getName() {
        return name;
    }

    public String getGuobie() {
        return guobie;
    }

    public String getFac_status() {
        return fac_status;
    }

    public int getSort_id() {
        return sort_id;
    }
}
