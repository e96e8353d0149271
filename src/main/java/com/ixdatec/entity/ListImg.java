package com.ixdatec.entity;

import java.io.Serializable;

public class ListImg implements Serializable {

    private String file_name;
    private String img_url;

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
