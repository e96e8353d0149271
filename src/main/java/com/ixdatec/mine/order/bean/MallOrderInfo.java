/*
 * Holds one order line as plain strings, with one getter and one setter per field and nothing
 * else. There is no constructor, validation or conversion, so every field stays null until its
 * setter runs. Values are kept exactly as given, including blank text. Prices and quantity are
 * text here too, so any caller that calculates with them must parse them first and handle blank or
 * non-numeric values itself.
 */
package com.ixdatec.mine.order.bean;

public class MallOrderInfo {

    /**
     * Amount fields are strings, so a value such as "12.50" stays text until a caller parses it,
     * for example with new BigDecimal("12.50").
     */
    private String productAmt;
    private String classifyId;
    private String detId;
    private String mallOrderId;
    /**
     * Quantity is text as well, so Integer.parseInt("2") or similar is needed before multiplying
     * it by a price.
     */
    private String quantity;
    private String productId;
    private String snapProductName;
    private String snapClassifyName;
    private String actualPrice;
    private String snapOldPrice;
    private String snapNewPrice;
    /**
     * Stored as free text with no fixed set of allowed values; this class never checks what it
     * contains.
     */
    private String ispreferential;
    private String snapGiftId;
    private String snapSukNum;

    public String getProductAmt() {
        return productAmt;
    }

    public void setProductAmt(String productAmt) {
        this.productAmt = productAmt;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getDetId() {
        return detId;
    }

    public void setDetId(String detId) {
        this.detId = detId;
    }

    public String getMallOrderId() {
        return mallOrderId;
    }

    public void setMallOrderId(String mallOrderId) {
        this.mallOrderId = mallOrderId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSnapProductName() {
        return snapProductName;
    }

    public void setSnapProductName(String snapProductName) {
        this.snapProductName = snapProductName;
    }

    public String getSnapClassifyName() {
        return snapClassifyName;
    }

    public void setSnapClassifyName(String snapClassifyName) {
        this.snapClassifyName = snapClassifyName;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getSnapOldPrice() {
        return snapOldPrice;
    }

    public void setSnapOldPrice(String snapOldPrice) {
        this.snapOldPrice = snapOldPrice;
    }

    public String getSnapNewPrice() {
        return snapNewPrice;
    }

    public void setSnapNewPrice(String snapNewPrice) {
        this.snapNewPrice = snapNewPrice;
    }

    public String getIspreferential() {
        return ispreferential;
    }

    public void setIspreferential(String ispreferential) {
        this.ispreferential = ispreferential;
    }

    public String getSnapGiftId() {
        return snapGiftId;
    }

    public void setSnapGiftId(String snapGiftId) {
        this.snapGiftId = snapGiftId;
    }

    public String getSnapSukNum() {
        return snapSukNum;
    }

    public void setSnapSukNum(String snapSukNum) {
        this.snapSukNum = snapSukNum;
    }
}
