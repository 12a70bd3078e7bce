/*
 * Builds a list of formatted numbers stepping from a start value to an end value by a fixed gap,
 * with 0, 1 or 2 decimals.
 */
package com.fentedor.medidoctorcbd.utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 根据传入的参数，返回对应的数组值
 */
public class VialArrayUtils {

	public static ArrayList<String> getSelected(String startVal,
			String endVal, String Vial, String Mode) {
		ArrayList<String> array = new ArrayList<String>();
		float start = Float.valueOf(startVal);
		// The small margin keeps the end value despite float rounding: start 0, end 1, gap 0.1
		// still ends with "1.0".
		float end = Float.valueOf(endVal) + 0.0001f;
		float gap = Float.valueOf(Vial);
		DecimalFormat getdf = format(Mode);
		for (float f = start; f <= end; f = f + gap) {
			array.add(getdf.format(f));
		}
		return array;
	}

	/**
	 * 
	 * @param Mode
	 *            0,1,2位
	 * @return 对应小数位数的格式
	 */
	static DecimalFormat format(String Mode) {
		DecimalFormat getdf=null;
		// Any other Mode, null included, falls back to one decimal.
		if ("0".equals(Mode))
			getdf = new DecimalFormat("0");
		else if ("1".equals(Mode))
			getdf = new DecimalFormat("0.0");
		else if ("2".equals(Mode))
			getdf = new DecimalFormat("0.00");
		else
			getdf = new DecimalFormat("0.0");
		return getdf;
	}
}
