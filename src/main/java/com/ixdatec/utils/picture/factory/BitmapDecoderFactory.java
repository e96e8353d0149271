/*
 * Supplies a BitmapRegionDecoder on demand, so callers can put off opening the image source until
 * they need it.
 */
package com.ixdatec.utils.picture.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface BitmapDecoderFactory {
    BitmapRegionDecoder made() throws IOException;
}
