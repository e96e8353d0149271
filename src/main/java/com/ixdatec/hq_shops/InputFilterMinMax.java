/*
 * Input filter that accepts an edit only when the whole resulting text parses as an int between
 * min and max, in either order.
 */
package com.ixdatec.hq_shops;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {
	private int min;
	private int max;

	public InputFilterMinMax(int min, int max) {
		this.min = min;
		this.max = max;
	}

	/**
	 * 构造函数 传入进来的是String类型的min、max
	 */
	public InputFilterMinMax(String min, String max) {
		this.min = Integer.parseInt(min);
		this.max = Integer.parseInt(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		try {
			// 读取用户已经输入的数字
			String text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
			int input = Integer.parseInt(text);
			if (isInRange(min, max, input))
				return null;
		} catch (NumberFormatException nfe) {
		}
		// Returning "" drops the typed characters, while null keeps them.
		return "";
	}

	private boolean isInRange(int a, int b, int c) {
		return b > a ? c >= a && c <= b : c >= b && c <= a;
	}

}
