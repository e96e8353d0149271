package com.ixdatec.utils;

/**
 * Receives the text a comment dialog sends.
 */
public interface SendInterface {
    void send(String text);
}
