/*
 * Treats null, the empty string and the literal text "null" as empty.
 */
package com.ixdatec.utils;

public class TextTools {

	public static boolean isEmpty(String string){
		return string == null || string.equals("null") || string.equals("");
	}
}
