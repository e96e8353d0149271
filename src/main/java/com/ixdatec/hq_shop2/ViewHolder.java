/*
 * Groups the views of one list row, with its checkbox, quantity buttons, price, category and
 * expiry fields, so an adapter looks them up once and keeps them with the row.
 */
package com.ixdatec.hq_shop2;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	ImageView mImgView;
	TextView mTitle;
	TextView mNeirong;
	CheckBox mGouwu_cb;
	TextView mNum;
	ImageView mJian;
	ImageView mJia;
	TextView mGuoqi;// 服务周期（过期日期）
	TextView mGeShu;// 数量
	TextView mJiaQian;// 价钱
	RelativeLayout mXiugai;
	RelativeLayout mWeiXiugai;
	TextView mFenLei; // 分类（便捷养护等等）
	ImageView mGuoqiImg;// 过期标志
};
