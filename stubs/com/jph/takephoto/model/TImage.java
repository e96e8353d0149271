package com.jph.takephoto.model;

/** Stands in for TakePhoto's TImage: the photo's file and its cropped copy. */
public class TImage {
    private final String originalPath;
    private final String cropPath;

    public TImage(String originalPath, String cropPath) {
        this.originalPath = originalPath;
        this.cropPath = cropPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCropPath() {
        return cropPath;
    }
}
