package com.ixnotix.net;

import com.loopj.android.http.AsyncHttpClient;

public class UrlConstants {
	/**
	 * Not part of any endpoint below; pointing the app at this host means putting its value in
	 * HOST, since the URLs read only HOST.
	 */
	public static final String TEST_HOST = "apitest.travel.example";
	/**
	 * The one host every endpoint string concatenates; changing it moves all of them at once.
	 */
	public static final String HOST = "api.travel.example";
	/**
	 * Holds the same value as HOST, and no endpoint here is built from it.
	 */
	public static final String HOST_TRUE = "api.travel.example";
	/**
	 * Path prefix placed between the host and each module/action pair; it carries both its leading
	 * and trailing slash, so the pairs below are written without one.
	 */
	public static final String MAIN_METHOD = "/api/";
	/**
	 * A single mutable static client shared by everything that uses this class, so settings such
	 * as headers or timeouts applied by one caller are seen by all others; it is not final and can
	 * be replaced at runtime.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient();

	public static final String serverInterfaceVersion = "http://" + HOST + MAIN_METHOD + "mfilter/version";

	public static final String serverInterfaceMindexAdvert = "http://" + HOST + MAIN_METHOD + "mindex/advert";

	public static final String serverInterfaceMindexIndex = "http://" + HOST + MAIN_METHOD + "mindex/index";

	public static final String serverInterfaceMlocalLocal = "http://" + HOST + MAIN_METHOD + "mlocal/local";

	public static final String serverInterfaceMlocalDest = "http://" + HOST + MAIN_METHOD + "mlocal/dest";

	public static final String serverInterfaceMlocalDestgroom = "http://" + HOST + MAIN_METHOD + "mlocal/destgroom";

	public static final String serverInterfaceMlocalDestMore = "http://" + HOST + MAIN_METHOD + "mlocal/destmore";

	public static final String serverInterfaceMlocalSub = "http://" + HOST + MAIN_METHOD + "mlocal/sub";

	public static final String serverInterfaceMlocalCancelSub = "http://" + HOST + MAIN_METHOD + "mlocal/cancelsub";

	public static final String serverInterfaceMlocalMydest = "http://" + HOST + MAIN_METHOD + "mlocal/mydest";

	public static final String serverInterfaceMlocalWifipackage = "http://" + HOST + MAIN_METHOD + "mlocal/wifipackage";

	public static final String serverInterfaceMlocalLocalpackage = "http://" + HOST + MAIN_METHOD + "mlocal/localpackage";

	public static final String serverInterfaceMlocalWifi = "http://" + HOST + MAIN_METHOD + "mlocal/wifi";

	public static final String serverInterfaceAlldest = "http://" + HOST + MAIN_METHOD + "mlocal/alldest";
	
	public static final String serverInterfaceHotdest = "http://" + HOST + MAIN_METHOD + "mlocal/hotdest";

	public static final String serverInterfaceProductPackage = "http://" + HOST + MAIN_METHOD + "mproduct/package";

	public static final String serverInterfaceProductSummary = "http://" + HOST + MAIN_METHOD + "mproduct/summary";

	public static final String serverInterfaceProductGroom = "http://" + HOST + MAIN_METHOD + "mproduct/groom";

	public static final String serverInterfaceProductGettype = "http://" + HOST + MAIN_METHOD + "mproduct/gettype";

	public static final String serverInterfaceProductGettuanqi = "http://" + HOST + MAIN_METHOD + "mproduct/gettuanqi";

	/**
	 * Named under Product, but its path uses the mcart module, like the other cart endpoints
	 * further down.
	 */
	public static final String serverInterfaceProductMcartAdd = "http://" + HOST + MAIN_METHOD + "mcart/add";
	
	public static final String serverInterfaceMfilterLocaltype = "http://" + HOST + MAIN_METHOD + "mfilter/localtype";
	
	public static final String serverInterfaceMfilterUuid = "http://" + HOST + MAIN_METHOD + "mfilter/uuid";

	public static final String serverInterfaceMcartDelAll = "http://" + HOST + MAIN_METHOD + "mcart/delall";

	public static final String serverInterfaceMcartList = "http://" + HOST + MAIN_METHOD + "mcart/list";

	public static final String serverInterfaceMcartdelOne = "http://" + HOST + MAIN_METHOD + "mcart/delone";

	public static final String serverInterfaceMorderCancel = "http://" + HOST + MAIN_METHOD + "morder/cancel";

	public static final String serverInterfaceMorderDetail = "http://" + HOST + MAIN_METHOD + "morder/detail";
	
	public static final String serverInterfaceMorderOrderson = "http://" + HOST + MAIN_METHOD + "morder/orderson";

	public static final String serverInterfaceMorderList = "http://" + HOST + MAIN_METHOD + "morder/list";

	public static final String serverInterfaceMorderCoupon = "http://" + HOST + MAIN_METHOD + "morder/coupon";

	public static final String serverInterfaceMorderCreate = "http://" + HOST + MAIN_METHOD + "morder/create";
	
	public static final String serverInterfaceMorderPaymoney = "http://" + HOST + MAIN_METHOD + "morder/paymoney";

	public static final String serverInterfaceMproductLiner = "http://" + HOST + MAIN_METHOD + "mproduct/liner";

	public static final String serverInterfaceMproductSearch = "http://" + HOST + MAIN_METHOD + "mproduct/search";

	public static final String serverInterfaceMuserCheckcode = "http://" + HOST + MAIN_METHOD + "muser/checkcode";

	public static final String serverInterfaceMuserCheckphone = "http://" + HOST + MAIN_METHOD + "muser/checkphone";

	public static final String serverInterfaceMuserReg = "http://" + HOST + MAIN_METHOD + "muser/reg";

	public static final String serverInterfaceMuserLogin = "http://" + HOST + MAIN_METHOD + "muser/login";

	public static final String serverInterfaceMuserQuicklogin = "http://" + HOST + MAIN_METHOD + "muser/quicklogin";

	public static final String serverInterfaceMvisaIndex = "http://" + HOST + MAIN_METHOD + "mvisa/index";

	public static final String serverInterfaceMvisaPackage = "http://" + HOST + MAIN_METHOD + "mvisa/package";

	public static final String serverInterfaceMvisaDetail = "http://" + HOST + MAIN_METHOD + "mvisa/detail";

	public static final String serverInterfaceMvisaStatus = "http://" + HOST + MAIN_METHOD + "mvisa/status";
	
	public static final String serverInterfaceMfilterStart = "http://" + HOST + MAIN_METHOD + "mfilter/start";
	
	public static final String serverInterfaceMfilterEnd= "http://" + HOST + MAIN_METHOD + "mfilter/end";
	
	public static final String serverInterfaceMfilterRegular = "http://" + HOST + MAIN_METHOD + "mfilter/regular";
	
	public static final String serverInterfaceMFilterFilterdate = "http://" + HOST + MAIN_METHOD + "mfilter/filterdate";
	
	/**
	 * Named Keywork, yet the path it builds ends in mfilter/keyword.
	 */
	public static final String serverInterfaceMFilterKeywork = "http://" + HOST + MAIN_METHOD + "mfilter/keyword";
	
	/**
	 * Its name differs from its path: it targets mproduct/searchresult, which is separate from
	 * serverInterfaceMproductSearch at mproduct/search.
	 */
	public static final String serverInterfaceMproductlist="http://" + HOST + MAIN_METHOD + "mproduct/searchresult";

}
