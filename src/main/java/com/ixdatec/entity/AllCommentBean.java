package com.ixdatec.entity;

public class AllCommentBean {

    private String content;
    private String createTime;
    private String iconUrl;
    private String imgArr;
    private String tel;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgArr() {
        return imgArr;
    }

    public String getTel() {
        return tel;
    }
}
