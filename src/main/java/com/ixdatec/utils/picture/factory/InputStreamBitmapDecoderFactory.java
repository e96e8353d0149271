/*
 * Builds a BitmapRegionDecoder from an InputStream that is handed over at construction and read
 * only when made() is called.
 */
package com.ixdatec.utils.picture.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamBitmapDecoderFactory implements BitmapDecoderFactory {

    private InputStream inputStream;


    public InputStreamBitmapDecoderFactory(InputStream inputStream){
        this.inputStream = inputStream;
    }


    @Override
    public BitmapRegionDecoder made() throws IOException {
        // Decoding reads from the stream's current position.
        return BitmapRegionDecoder.newInstance(inputStream, false);
    }
}
