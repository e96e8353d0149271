/*
 * Converts each ImgEntity into a FormImage, wraps the list together with the cookies and params in
 * a PostUploadRequest, and adds it to the application's shared Volley queue. The call returns at
 * once, and the listener reports the result later.
 */
package com.ixdatec.utils.volleyRequest.fileupload;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.ixdatec.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadApi {

	private Map<String, String> cookies;
	public static void uploadImg(Map<String, String> cookies,String url, List<ImgEntity> list, ResponseListener listener, Map<String, String> params){
		List<FormImage> listItem=new ArrayList<FormImage>();
		// An empty list still sends a body containing only the text parts and the closing
		// boundary.
		for (ImgEntity fileEntity : list) {
			fileEntity.getBit();
			FormImage item=new FormImage(fileEntity.getBit(), fileEntity.getImgName());
			listItem.add(item);
		}
		Request<String> requet = new PostUploadRequest(cookies,url,listItem,listener,params);
		// This replaces the request's own 5000 ms no-retry policy with a 20000 ms timeout and one
		// retry.
		requet.setRetryPolicy(new DefaultRetryPolicy(20000,1,1.0f));
		MyApplication.mQueue.add(requet);
	}
}
