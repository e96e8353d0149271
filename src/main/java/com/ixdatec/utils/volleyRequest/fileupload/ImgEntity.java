/*
 * Plain holder pairing a Bitmap with a name. UploadApi turns each one into a FormImage and uses
 * the name as the form field name.
 */
package com.ixdatec.utils.volleyRequest.fileupload;

import android.graphics.Bitmap;

public class ImgEntity {

	private String imgName;

	public String getImgName() {
		return imgName;
	}

	private Bitmap bit;

	public ImgEntity(Bitmap bit, String imgName) {
		this.imgName = imgName;
		this.bit = bit;
	}

	public ImgEntity() {

	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public Bitmap getBit() {
		return bit;
	}

	public void setBit(Bitmap bit) {
		this.bit = bit;
	}
}
