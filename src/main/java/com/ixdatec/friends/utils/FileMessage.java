/*
 * Declares an empty class with no fields or methods.
 */
package com.ixdatec.friends.utils;

public class FileMessage {
}
