/*
 * Declares an empty public class in the utils package; it has no fields or methods.
 */
package com.ixdatec.utils;

public class DownloadUtils {
}
