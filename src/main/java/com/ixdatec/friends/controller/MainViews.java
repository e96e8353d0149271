package com.ixdatec.friends.controller;

/**
 * 接口抽取展示(MVC) 方法 
 *
 */
//标识
public interface MainViews {
	//没有方法  标识性接口
}
