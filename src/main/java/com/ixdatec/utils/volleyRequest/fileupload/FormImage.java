/*
 * Pairs a Bitmap with the form field name it is uploaded under, and turns the bitmap into JPEG
 * bytes when the multipart body is written.
 */
package com.ixdatec.utils.volleyRequest.fileupload;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class FormImage {
	
	private String mName;
	private Bitmap mBitmap;
	private String mMime;
	private String mFileName;

	public FormImage(final Bitmap bitmap, final String name) {
		mBitmap = bitmap;
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	/**
	 * Each call compresses again at quality 80 into a new buffer, so reading the value twice costs
	 * two encodings.
	 */
	public byte[] getValue() {
		int quality = 80;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		byte[] data = bos.toByteArray();
		return data;
	}

	public String getFileName() {
		// Every image reports this same file name and a JPEG MIME type.
		return "test_crop_image" + ".jpg";
	}

	public String getMime() {
		return "image/jpg";
	}
}
