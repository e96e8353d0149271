package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** Stands in for imagepicker's ImageItem: a picked image, known by its file path. */
public class ImageItem implements Serializable {
    public String path;

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
