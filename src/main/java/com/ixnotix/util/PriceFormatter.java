/*
 * A single static test on float prices.
 */
package com.ixnotix.util;

/**
 * 价格显示：整数金额不带“.0”
 */
public class PriceFormatter {

	/**
	 * 没有小数部分时为true，例如1750.0；1750.5为false
	 */
	public static boolean isInteger(float price) {
		// NaN fails this test; infinities pass, since floor returns them unchanged.
		return price == (float) Math.floor(price);
	}
}
