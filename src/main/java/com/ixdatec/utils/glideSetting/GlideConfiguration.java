/*
 * Declares an empty class with no fields or methods.
 */
package com.ixdatec.utils.glideSetting;

public class GlideConfiguration {
}
