package com.ixdatec.entity;

import java.util.List;

public class AllCommentBean {

    private String content;
    private String createTime;
    private String iconUrl;
    private List<String> imgArr;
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

    public List<String> getImgArr() {
        return imgArr;
    }

    public String getTel() {
        return tel;
    }
}
