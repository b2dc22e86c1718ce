/*
 * Unused coupons: requests state "1" and lists them as usable.
 */
package com.ixnotix.fragment;

/**
 * 我的优惠券：未使用
 */
public class UnusedCouponFragment extends CouponFragment {

	public UnusedCouponFragment() {
		super("1", true);
	}
}
