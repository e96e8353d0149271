/*
 * Callback pair for the error screens: toLoadAgain for a retry tap, toFinish for the back image.
 */
package com.ixdatec.utils;

public interface ErrorInterface {
    void toLoadAgain();
    void toFinish();
}
