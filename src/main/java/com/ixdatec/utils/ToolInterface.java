/*
 * Callback contract with two methods, each handing an untyped Object over.
 */
package com.ixdatec.utils;

public interface ToolInterface {
    public void getMyDate(Object obj);
    public void getFlag(Object obj);
}
