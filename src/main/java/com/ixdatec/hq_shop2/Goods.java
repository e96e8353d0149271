/*
 * Mutable bean for one product row, such as a cart entry. It holds identifiers, a price kept as
 * text, a title and content, a quantity and a total, a selection flag, an intro and image, and two
 * int flags. Every field is filled through the constructors or setters and read back unchanged by
 * the getters, with no checks or derived values.
 */
package com.ixdatec.hq_shop2;

public class Goods {
    private int Id;
    private String cart_id;
    private String classify_id;
    private String product_id;//商品id
    private String Money;
    private String Title;
    private String Neirong;
    /**
     * The count and the total are stored separately; setGeshu never recomputes zongjia, so whoever
     * changes the count must set the total as well.
     */
    private int Geshu,zongjia;//个数，总价
    private boolean isChoose;//是否选中
    private String Jianjie,img;//简介，图片
    private int drugFlag,status;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     * Only these four fields are set here; every other field keeps its default (null, 0 or false).
     */
    public Goods(int Id,String Money,String Title,String Neirong) {
        this.Id=Id;
        this.Money = Money;
        this.Title = Title;
        this.Neirong = Neirong;
    }
    /**
     * Leaves every field at its default, so isChoose starts false and Geshu and zongjia start at 0
     * until set.
     */
    public Goods() {
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(String classify_id) {
        this.classify_id = classify_id;
    }

    private int sumIntegral;

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getJianjie() {
        return Jianjie;
    }

    public void setJianjie(String jianjie) {
        Jianjie = jianjie;
    }

    public int getDrugFlag() {
        return drugFlag;
    }

    public void setDrugFlag(int drugFlag) {
        this.drugFlag = drugFlag;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }
    public int getZongjia() {
        return zongjia;
    }

    public void setZongjia(int zongjia) {
        this.zongjia = zongjia;
    }

    public int getGeshu() {
        return Geshu;
    }

    public void setGeshu(int geshu) {
        Geshu = geshu;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getNeirong() {
        return Neirong;
    }

    public void setNeirong(String neirong) {
        Neirong = neirong;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    @Override
    public String toString() {
        // For example, Id 3, Geshu 2, zongjia 20, status 0 and Money "10" give "id：3  个数:2  总价：20
        // 过期：0 单价：10"; a null Money prints as "null".
        return "id："+getId()+"  个数:"+getGeshu()+"  总价："+getZongjia()+" 过期："+getStatus()+" 单价："+getMoney();
    }
}
