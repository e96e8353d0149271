package com.jph.takephoto.model;

/** Stands in for TakePhoto's TResult: the photo taken or picked. */
public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
