package com.lzy.imagepicker.view;

/** Stands in for imagepicker's CropImageView: only the crop frame shapes are used. */
public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
