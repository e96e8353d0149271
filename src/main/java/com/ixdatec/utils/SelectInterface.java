package com.ixdatec.utils;

/**
 * Answer of a two-button dialog.
 */
public interface SelectInterface {
    void confirm();

    void cancel();
}
