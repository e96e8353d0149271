package com.ixdatec.common;

/**
 * Answer of a dialog: the text the user confirmed.
 */
public interface LiveInterface {
    void confirm(String msg);
}
