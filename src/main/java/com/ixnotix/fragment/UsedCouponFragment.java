/*
 * Used coupons: requests state "2" and lists them as not usable.
 */
package com.ixnotix.fragment;

/**
 * 我的优惠券：已使用
 */
public class UsedCouponFragment extends CouponFragment {

	public UsedCouponFragment() {
		super("2", false);
	}
}
