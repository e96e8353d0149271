package com.ixdatec.smartliving.admanager;

/**
 * One pop-up ad of the life mall's home: its picture and the page a tap opens.
 */
public class AdEntity {

    private String img_url;
    private String img_herf;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_herf() {
        return img_herf;
    }

    public void setImg_herf(String img_herf) {
        this.img_herf = img_herf;
    }
}
