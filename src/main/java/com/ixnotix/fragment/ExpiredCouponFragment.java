/*
 * Expired coupons: requests state "3" and lists them as not usable.
 */
package com.ixnotix.fragment;

/**
 * 我的优惠券：已过期
 */
public class ExpiredCouponFragment extends CouponFragment {

	public ExpiredCouponFragment() {
		super("3", false);
	}
}
