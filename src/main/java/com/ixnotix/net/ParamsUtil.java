/*
 * Builds the HashMap of form fields for each API call. Every getMap overload first takes the
 * shared fields from getDefaultMap. It then picks the extra fields by comparing the full request
 * URL against fixed endpoint strings, and the number of keys passed decides which overload runs
 * and so which endpoints can match. The keys are positional, so the same key1 becomes productID,
 * phone or userID depending on the endpoint. A URL that matches no branch still returns the shared
 * fields on their own.
 */
package com.ixnotix.net;

import android.content.Context;

import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.PhoneUtil;
import com.ixnotix.utils.SharepreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 获取请求参数Map
 * 
 * 
 */
public class ParamsUtil {

	/**
	 * 有参数的请求
	 */
	public static Map<String, String> getMap(Context mContext, String reqesutUrl,
			String key1) {

		// A fresh map is built for each call, so adding to the result never changes another
		// request's map.
		Map<String, String> map = getDefaultMap(mContext);
		// the same parameters whether the call goes over http or https
		reqesutUrl = reqesutUrl.replaceFirst("^https:", "http:");

		if (reqesutUrl.equals("http://api.travel.example/api/mindex/index")) // 获取首页
		{
			// 分页的初始编号 0 表示最新
			map.put("startID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mproduct/search")) // 获取搜索热门
		{
			// 搜索关键字
			map.put("keyword", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mproduct/groom")) {
			// 货品编号
			map.put("productID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mproduct/package")) {
			// 货品编号
			map.put("productID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mproduct/gettype")) {
			// 货品编号
			map.put("productID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mproduct/gettuanqi")) {
			// 类目编号
			map.put("triptypeID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/muser/checkcode")) {
			// 手机号码
			map.put("phone", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/muser/checkphone")) {
			// 手机号码
			map.put("phone", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mcart/list")) {
			// 用户编号
			map.put("userID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mcart/delall")) {
			// 用户编号
			map.put("userID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mcart/delone")) {
			// 购物车编号
			map.put("cart_id", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mlocal/local")) {
			// 本地编号
			map.put("localID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mlocal/localpackage")) {
			// 本地编号
			map.put("localID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mvisa/detail")) {
			// 签证编号
			map.put("visaID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mvisa/package")) {
			// 签证编号
			map.put("visaID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mlocal/wifi")) {
			// WIFI编号
			map.put("wifiID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mlocal/wifipackage")) {
			// WIFI编号
			map.put("wifiID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/morder/detail")) {
			// 订单单号
			map.put("orderID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/morder/list")) {
			// 用户编号
			map.put("userID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/morder/paymoney")) {
			// 订单单号
			map.put("orderID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mfilter/version")) {
			// 版本号
			map.put("versionCode", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mfilter/localtype")) {
			// 本地编号
			map.put("localID", key1);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mlocal/mydest")) {
			// 用户编号
			map.put("userID", key1);

		}

		// This return is also reached when no branch matched, and the map then holds only the
		// shared fields.
		return map;

	}

	/**
	 * 有参数的请求
	 */
	public static Map<String, String> getMap(Context mContext, String reqesutUrl,
			String key1, String key2) {

		Map<String, String> map = getDefaultMap(mContext);
		// the same parameters whether the call goes over http or https
		reqesutUrl = reqesutUrl.replaceFirst("^https:", "http:");

		// For example, key1 "12" and key2 "34" give productID=12 and userID=34 here.
		if (reqesutUrl.equals("http://api.travel.example/api/mproduct/summary")) // 获取货品描述
		{
			// 货品编号
			map.put("productID", key1);
			// 供应商编号 货品普通达人则为货品id ，固准为供应商userid
			map.put("userID", key2);
		} else if (reqesutUrl.equals("http://api.travel.example/api/mcart/add")) // 加入旅行盒
		{
			// 用户编号
			if (key1 != null) {
				// A null key1 leaves userID out of the map. Branches without this test store
				// whatever value they receive, including null, because HashMap accepts null
				// values.
				map.put("userID", key1);
			}
			// 购物车商品
			map.put("cart_data", key2);

		} else if (reqesutUrl.equals("http://api.travel.example/api/muser/login")) {
			// 用户名
			map.put("account", key1);
			// 密码
			map.put("password", key2);
		} else if (reqesutUrl.equals("http://api.travel.example/api/muser/quicklogin")) {
			// 手机号码
			map.put("phone", key1);
			// 验证码
			map.put("code", key2);
		} else if (reqesutUrl.equals("http://api.travel.example/api/morder/coupon")) {
			// 用户编号
			if (key1 != null) {
				// The same rule as the cart branch applies: userID appears only when key1 is
				// non-null.
				map.put("userID", key1);
			}
			// 优惠券
			map.put("coupon", key2);
		} else if (reqesutUrl.equals("http://api.travel.example/api/morder/cancel")) {
			// 订单编号
			map.put("orderID", key1);
			// 订单取消原因
			map.put("cause", key2);
		} else if (reqesutUrl.equals("http://api.travel.example/api/morder/orderson")) {
			// 订单编号
			map.put("orderID", key1);
			// 支付金额
			map.put("money", key2);
		} else if (reqesutUrl.equals("http://api.travel.example/api/mvisa/status")) {
			// 手机号码
			map.put("phone", key1);
			// 验证码
			map.put("code", key2);
		} else if (reqesutUrl.equals("http://api.travel.example/api/mlocal/dest")) {
			// 目的地编号
			map.put("destID", key1);
			// 用户编号
			map.put("userID", key2);
		} else if (reqesutUrl.equals("http://api.travel.example/api/mlocal/sub")) {
			// 目的地编号
			map.put("endID", key1);
			// 用户编号
			map.put("userID", key2);
		} else if (reqesutUrl.equals("http://api.travel.example/api/mlocal/cancelsub")) {
			// 目的地编号
			map.put("endID", key1);
			// 用户编号
			map.put("userID", key2);
		}

		return map;

	}

	/**
	 * 有参数的请求
	 */
	public static Map<String, String> getMap(Context mContext, String reqesutUrl,
			String key1, String key2, String key3) {

		// Here the URL is compared exactly as passed, without the https rewrite, so only the http
		// form of these endpoints adds fields.
		Map<String, String> map = getDefaultMap(mContext);

		if (reqesutUrl.equals("http://api.travel.example/api/muser/reg")) // 注册
		{
			// 手机号码
			map.put("phone", key1);
			// 验证码
			map.put("code", key2);
			// 密码
			map.put("password", key3);

		} else if (reqesutUrl.equals("http://api.travel.example/api/mfilter/uuid")) // 上传UUID
		{
			// 友盟
			map.put("umeng", key1);
			// 百度
			map.put("baiduUid", key2);

			// The third key is stored as baiduCid, next to the other two ids.
			map.put("baiduCid", key3);

		}

		return map;

	}

	/**
	 * 有参数的请求
	 */
	public static Map<String, String> getMap(Context mContext, String reqesutUrl,
			String key1, String key2, String key3, String key4) {

		Map<String, String> map = getDefaultMap(mContext);

		// This URL is also compared as passed. key1 to key4 are stored unchanged and in order, so
		// for example type "1", offset "0" and pageSize "10" go out as those strings.
		if (reqesutUrl.equals("http://api.travel.example/api/mlocal/destmore")) {

			// 目的地编号
			map.put("destID", key1);
			
			// 0-目的地  1-我的订阅
			map.put("type", key2);

			// 分页的初始编号
			map.put("offset", key3);

			// 分页大小
			map.put("pageSize", key4);

		}

		return map;

	}

	/**
	 * 有参数的请求
	 */
	public static Map<String, String> getMap(Context mContext, String reqesutUrl,
			String key1, String key2, String key3, String key4, String key5,
			String key6, String key7, String key8, String key9, String key10,
			String key11) {

		Map<String, String> map = getDefaultMap(mContext);
		// This URL is compared as passed. The default map already holds version taken from the
		// app, and the put below replaces it with key2, so the version sent is the caller's value.
		if (reqesutUrl.equals("http://api.travel.example/api/morder/create")) {
			// The test reads the stored user id, not key1. key1 is therefore sent only when that
			// stored id exists, and a null key1 is still stored if it does.
			if (SharepreferenceUtil.getUserId(mContext) != null) {
				// 用户编号
				map.put("userID", key1);
			}
			// 版本号
			map.put("version", key2);
			// 联系人
			map.put("name", key3);
			// Tel
			map.put("phone", key4);
			// email
			map.put("email", key5);
			// 购物车ID
			map.put("cart_id", key6);
			// 留言
			map.put("message", key7);
			// 验证码
			if (key8 != null) {
				// key8 to key11 are optional and each is added only when non-null, so an order
				// without a coupon passes null for key9 to key11.
				map.put("code", key8);
			}
			// 优惠券
			if (key9 != null) {
				map.put("coupon_id", key9);
			}
			// 优惠券名称
			if (key10 != null) {
				map.put("coupon_name", key10);
			}
			// 优惠券金额
			if (key11 != null) {
				map.put("coupon_money", key11);
			}

		} else if (reqesutUrl.equals("http://api.travel.example/api/mproduct/searchresult")) {
			// 搜索关键字
			map.put("keyword", key1);
			// 出发城市 0表示不限
			map.put("startID", key2);
			// 目的地 0表示不限
			map.put("endID", key3);
			// 出发时间 0表示不限
			map.put("startTime", key4);
			// 返回时间 0表示不限
			map.put("endTime", key5);
			// 售价区间 0表示不限
			map.put("lowPrice", key6);
			// 售价区间 0表示不限
			map.put("highPrice", key7);
			// 业务类型 0表示不限
			map.put("type", key8);
			// 分页的初始编号 0表示首页
			map.put("offset", key9);
			// 排序类型 0默认，1低价，2高价
			map.put("sort", key10);
			// 分页大小
			map.put("pageSize", key11);

		}

		return map;

	}

	/**
	 * 默认Map
	 */
	public static Map<String, String> getDefaultMap(Context mContext) {

		// Every overload calls this method, so these fields appear in each map the class returns.
		Map<String, String> map = new HashMap<String, String>();

		// 合作方ID---ANDROID
		map.put("partnerID", "ANDROID");

		// 签名
		map.put("sign", BusinessUtil.getSign());

		// UUID
		if (PhoneUtil.getImei(mContext) != null) {
			// getImei is called once for the test and again for the value. When it returns null,
			// uuid is left out rather than stored as null.
			map.put("uuid", PhoneUtil.getImei(mContext));
		}

		// 渠道
		if (BusinessUtil.getMetaValue(mContext, "UMENG_CHANNEL") != null) {
			// The channel lookup follows the same pattern: plant is absent whenever getMetaValue
			// returns null for UMENG_CHANNEL.
			map.put("plant", BusinessUtil.getMetaValue(mContext, "UMENG_CHANNEL"));
		}

		// 软件版本
		map.put("version", PhoneUtil.getVersionName(mContext));

		// 时间
		map.put("unix", BusinessUtil.getTimeyyyyMMdd());

		return map;
	}
}
