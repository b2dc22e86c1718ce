package com.ixnotix.net;

/**
 * 
 * 错误码
 * 
 *
 */
public class ErrorCodes {

	/** 成功 */
	public static final String SUCCESS = "0000";

	/** 验证失败 */
	public static final String YZ_FAILURE = "1001";

	/** 数据空 */
	public static final String NULL_DATA = "1002";

	/** 失败 */
	public static final String FAILURE = "1003";

	/** 参数错误 */
	public static final String PARAMS_ERROR = "1100";

	/** 数量不足 */
	public static final String NO_AMOUNT = "1102";

	/** 采购失败 */
	public static final String SJBF = "1103";

	/** 订单已经取消或者不存在 */
	public static final String NO_ORDER = "1104";

	/** 订单已完成 */
	public static final String ORDER_COMPEAT = "1105";

	/** 货品不存在或已下架 */
	public static final String NO_PRODUCT = "1101";

	/** 无数据 */
	public static final String NO_DATA = "1111";

	/** 系统错误 */
	public static final String ERROR_SYSTOM = "1200";

}
