/*
 * Builds loopj RequestParams for the same endpoints and key positions that ParamsUtil uses for its
 * maps. Each getRequest overload starts from getDefaultRequest and adds fields only when the full
 * URL equals one of its endpoint strings. The number of keys passed picks the overload and so
 * limits which endpoints can match. Unmatched URLs get only the shared fields, and here uuid,
 * plant and the cart and coupon userID are put with no null test.
 */
package com.ixnotix.net;

import android.content.Context;

import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.PhoneUtil;
import com.ixnotix.utils.SharepreferenceUtil;
import com.loopj.android.http.RequestParams;

/**
 * 
 * 获取RequestParams
 * 
 *
 */
public class RequestParamsUtil {


	/**
	 * 有参数的请求
	 */
	public static RequestParams getRequest(Context context, String reqesutUrl,
			String key1) {

		// Starts from a new RequestParams that already holds the shared fields.
		RequestParams params = getDefaultRequest(context);
		// the same parameters whether the call goes over http or https
		reqesutUrl = reqesutUrl.replaceFirst("^https:", "http:");

		if (reqesutUrl.equals("http://api.travel.example/api/mindex/index")) // 获取首页
		{
			// 分页的初始编号 0 表示最新
			params.put("startID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mproduct/search")) // 获取搜索热门
		{
			// 搜索关键字
			params.put("keyword", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mproduct/groom")) {
			// 货品编号
			params.put("productID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mproduct/package")) {
			// 货品编号
			params.put("productID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mproduct/gettype")) {
			// 货品编号
			params.put("productID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mproduct/gettuanqi")) {
			// 类目编号
			params.put("triptypeID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/muser/checkcode")) {
			// 手机号码
			params.put("phone", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/muser/checkphone")) {
			// 手机号码
			params.put("phone", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mcart/list")) {
			// 用户编号
			params.put("userID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mcart/delall")) {
			// 用户编号
			params.put("userID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mcart/delone")) {
			// 购物车编号
			params.put("cart_id", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mlocal/local")) {
			// 本地编号
			params.put("localID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mlocal/localpackage")) {
			// 本地编号
			params.put("localID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mvisa/detail")) {
			// 签证编号
			params.put("visaID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mvisa/package")) {
			// 签证编号
			params.put("visaID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mlocal/wifi")) {
			// WIFI编号
			params.put("wifiID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mlocal/wifipackage")) {
			// WIFI编号
			params.put("wifiID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/morder/detail")) {
			// 订单单号
			params.put("orderID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/morder/list")) {
			// 用户编号
			params.put("userID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/morder/paymoney")) {
			// 订单单号
			params.put("orderID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mfilter/version")) {
			// 版本号
			params.put("versionCode", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mfilter/localtype")) {
			// 本地编号
			params.put("localID", key1);

		}

		// Unmatched URLs return here with only the shared fields. This includes mlocal/mydest,
		// which has no branch in this overload.
		return params;

	}

	/**
	 * 有参数的请求
	 */
	public static RequestParams getRequest(Context context, String reqesutUrl,
			String key1, String key2) {

		RequestParams params = getDefaultRequest(context);
		// the same parameters whether the call goes over http or https
		reqesutUrl = reqesutUrl.replaceFirst("^https:", "http:");

		// For example, key1 "12" and key2 "34" give productID=12 and userID=34. The cart and
		// coupon branches below put key1 as userID with no null test.
		if (reqesutUrl.equals("http://api.travel.example/api/mproduct/summary")) // 获取货品描述
		{
			// 货品编号
			params.put("productID", key1);
			// 供应商编号 货品普通达人则为货品id ，固准为供应商userid
			params.put("userID", key2);
		} else if (reqesutUrl.equals("http://api.travel.example/api/mcart/add")) // 加入旅行盒
		{
			// 用户编号
			params.put("userID", key1);
			// 购物车商品
			params.put("cart_data", key2);

		} else if (reqesutUrl.equals("http://api.travel.example/api/muser/login")) {
			// 用户名
			params.put("account", key1);
			// 密码
			params.put("password", key2);
		} else if (reqesutUrl.equals("http://api.travel.example/api/muser/quicklogin")) {
			// 手机号码
			params.put("phone", key1);
			// 验证码
			params.put("code", key2);
		} else if (reqesutUrl.equals("http://api.travel.example/api/morder/coupon")) {
			// 用户编号
			params.put("userID", key1);
			// 优惠券
			params.put("coupon", key2);
		} else if (reqesutUrl.equals("http://api.travel.example/api/morder/cancel")) {
			// 订单编号
			params.put("orderID", key1);
			// 订单取消原因
			params.put("cause", key2);
		} else if (reqesutUrl.equals("http://api.travel.example/api/morder/orderson")) {
			// 订单编号
			params.put("orderID", key1);
			// 支付金额
			params.put("money", key2);
		} else if (reqesutUrl.equals("http://api.travel.example/api/mvisa/status")) {
			// 手机号码
			params.put("phone", key1);
			// 验证码
			params.put("code", key2);
		} else if (reqesutUrl.equals("http://api.travel.example/api/mlocal/dest")) {
			// 目的地编号
			params.put("destID", key1);
			// 用户编号
			params.put("userID", key2);
		} else if (reqesutUrl.equals("http://api.travel.example/api/mlocal/sub")) {
			// 目的地编号
			params.put("endID", key1);
			// 用户编号
			params.put("userID", key2);
		} else if (reqesutUrl.equals("http://api.travel.example/api/mlocal/cancelsub")) {
			// 目的地编号
			params.put("endID", key1);
			// 用户编号
			params.put("userID", key2);
		}

		return params;

	}

	/**
	 * 有参数的请求
	 */
	public static RequestParams getRequest(Context context, String reqesutUrl,
			String key1, String key2, String key3) {

		RequestParams params = getDefaultRequest(context);

		// Here the URL is compared as passed, without the https rewrite. Only registration is
		// recognised, so any other three-key URL gets just the shared fields.
		if (reqesutUrl.equals("http://api.travel.example/api/muser/reg")) // 注册
		{
			// 手机号码
			params.put("phone", key1);
			// 验证码
			params.put("code", key2);
			// 密码
			params.put("password", key3);

		} 

		return params;

	}

	/**
	 * 有参数的请求
	 */
	public static RequestParams getRequest(Context context, String reqesutUrl,
			String key1, String key2, String key3, String key4) {

		RequestParams params = getDefaultRequest(context);

		// This URL is also compared as passed. The four keys map in order to destID, type, offset
		// and pageSize.
		if (reqesutUrl.equals("http://api.travel.example/api/mlocal/destmore")) {

			// 目的地编号
			params.put("destID", key1);
			
			// 0-目的地  1-我的订阅
			params.put("type", key2);

			// 分页的初始编号
			params.put("offset", key3);

			// 分页大小
			params.put("pageSize", key4);

		}

		return params;

	}

	/**
	 * 有参数的请求
	 */
	public static RequestParams getRequest(Context context, String reqesutUrl,
			String key1, String key2, String key3, String key4, String key5,
			String key6, String key7, String key8, String key9, String key10,
			String key11) {

		RequestParams params = getDefaultRequest(context);
		// the same parameters whether the call goes over http or https
		reqesutUrl = reqesutUrl.replaceFirst("^https:", "http:");
		// The https rewrite above applies in this overload, so both schemes reach these two
		// branches.
		if (reqesutUrl.equals("http://api.travel.example/api/morder/create")) {
			// The test reads the stored user id rather than key1, so key1 is sent only when that
			// stored id is non-null.
			if (SharepreferenceUtil.getUserId(context) != null) {
				// 用户编号
				params.put("userID", key1);
			}
			// 版本号
			params.put("version", key2);
			// 联系人
			params.put("name", key3);
			// Tel
			params.put("phone", key4);
			// email
			params.put("email", key5);
			// 购物车ID
			params.put("cart_id", key6);
			// 留言
			params.put("message", key7);
			// 验证码
			if (key8 != null) {
				// key8 to key11 go in only when non-null, so an order without a code or coupon
				// passes null for those keys.
				params.put("code", key8);
			}
			// 优惠券
			if (key9 != null) {
				params.put("coupon_id", key9);
			}
			// 优惠券名称
			if (key10 != null) {
				params.put("coupon_name", key10);
			}
			// 优惠券金额
			if (key11 != null) {
				params.put("coupon_money", key11);
			}

		} else if (reqesutUrl.equals("http://api.travel.example/api/mproduct/searchresult")) {
			// 搜索关键字
			params.put("keyword", key1);
			// 出发城市 0表示不限
			params.put("startID", key2);
			// 目的地 0表示不限
			params.put("endID", key3);
			// 出发时间 0表示不限
			params.put("startTime", key4);
			// 返回时间 0表示不限
			params.put("endTime", key5);
			// 售价区间 0表示不限
			params.put("lowPrice", key6);
			// 售价区间 0表示不限
			params.put("highPrice", key7);
			// 业务类型 0表示不限
			params.put("type", key8);
			// 分页的初始编号 0表示首页
			params.put("offset", key9);
			// 排序类型 0默认，1低价，2高价
			params.put("sort", key10);
			// 分页大小
			params.put("pageSize", key11);

		}

		return params;

	}

	/**
	 * 默认RequestParams
	 */
	public static RequestParams getDefaultRequest(Context context) {

		// Every overload starts from this method, so each request carries these fields.
		RequestParams params = new RequestParams();

		// 合作方ID---ANDROID
		params.put("partnerID", "ANDROID");

		// 签名
		params.put("sign", BusinessUtil.getSign());

		// UUID
		params.put("uuid", PhoneUtil.getImei(context));

		// 软件版本
		params.put("version", PhoneUtil.getVersionName(context));

		// 渠道
		params.put("plant",
				BusinessUtil.getMetaValue(context, "UMENG_CHANNEL"));

		// 时间
		params.put("unix", BusinessUtil.getTimeyyyyMMdd());

		// The same shared fields as getDefaultMap, except that uuid and plant are put here without
		// a null test.
		return params;
	}

}
