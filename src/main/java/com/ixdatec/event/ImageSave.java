package com.ixdatec.event;

/**
 * Posted when an image was saved: sucess 1 for saved.
 */
public class ImageSave {

    public int sucess;

    public ImageSave(int sucess) {
        this.sucess = sucess;
    }
}
