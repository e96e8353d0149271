/*
 * Plain data holder for one product comment: every field is a String with a getter and setter, and
 * there are no checks or conversions. Shop_Comment_Adapter reads the nickname, avatar, time, text,
 * star count, four photo fields and merchant reply. Numeric-looking values such as the star count
 * are parsed only there.
 */
package com.ixdatec.hq_shops;

/**
 * 描述：商品评论信息
 */
public class Shop_CommentsInfo {

    private String nick_name;
    /**
     * Avatar path, either a full URL or relative. An empty value means the default avatar is
     * shown.
     */
    private String icon_img_url;
    /**
     * Merchant reply text. The comment list shows a reply row only when this is not empty.
     */
    private String shop_content;
    private String is_reply;
    private String order_id;
    /**
     * Kept as text and parsed with Float.parseFloat in the comment list, so it must hold a number
     * like "4.5" or binding that row throws.
     */
    private String star_count;
    private String content;
    /**
     * Each photo field holds a full URL or a path relative to the service base. Empty ones are
     * skipped and the rest are packed in order from image1 to image4.
     */
    private String image1;
    private String image2;
    private String image3;
    private String image4;
    private String cust_id;
    private String shop_comments_id;
    private String shop_id;
    private String is_check;
    private String created_at;
    private String updated_at;
    /**
     * Displayed verbatim as the comment time. The list does not format it.
     */
    private String comment_time;
    private String deleted_status;

    /**
     * Getters return the stored reference as is, so an unset field yields null.
     */
    public String getShop_content() {
        return shop_content;
    }

    public void setShop_content(String shop_content) {
        this.shop_content = shop_content;
    }

    public String getIcon_img_url() {
        return icon_img_url;
    }

    public void setIcon_img_url(String icon_img_url) {
        this.icon_img_url = icon_img_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_comments_id() {
        return shop_comments_id;
    }

    public void setShop_comments_id(String shop_comments_id) {
        this.shop_comments_id = shop_comments_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getDeleted_status() {
        return deleted_status;
    }

    public void setDeleted_status(String deleted_status) {
        this.deleted_status = deleted_status;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStar_count() {
        return star_count;
    }

    public void setStar_count(String star_count) {
        this.star_count = star_count;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return image4;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }
}
