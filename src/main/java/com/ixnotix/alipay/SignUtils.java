package com.ixnotix.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * The order of an Alipay payment (service mobile.securitypay.pay) and its RSA signature
 * (SHA1withRSA, Base64). PARTNER, SELLER and RSA_PRIVATE are the merchant's: the values here are
 * placeholders, the key a test key made for this build, to be replaced by the merchant's
 * PKCS8 private key.
 */
public class SignUtils {
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";
	private static final String RSA_PRIVATE =
			"MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBALS1YDwRiBv8s577"
			+ "Xuwmb1M6DH4uhyRk/d5j+tbDuRcmKg78OgfBJbtPFQiD6EbYLLtaizGxQJ9o+fMQ"
			+ "gLhxZSxdjp2AIYvjL3tb45xUwvAzjU0C/O7Rtrpeh5eUq+rNaSDGd7UqngH+51Zv"
			+ "hpNiYpQmDcSAb6iL8Lbk91Ny+aWrAgMBAAECgYAh4/5HZbZUIWGCiHw158NrJXDg"
			+ "XVOFFNez1KZfjtdwqvyqUM2FVMkBxwQX071FRBenj4SZbjfDbcmqt0ac0M97YJOg"
			+ "WENdIbHdUsJ9Pr1zBW1VEb6xUQUTyW2v4BPJyaHIZWqU0XySn+Yl9ZbCv2ATymwA"
			+ "TIGXye4vMnqbo3/xAQJBAOtWGPpkVK+m32PXrtK+sM2S6KEb54dOcdWGSQDDvn9x"
			+ "Bm2GHCk4CDrvqxj9X/lL/7M6/IVOoVS3+pKyljTbgysCQQDEk1nuUuZoRVVpIIbc"
			+ "iuLsasVgvQk2fMLz/W0zQAIzsV6eSA0Ec7L7NW2RIbLAZ2PYiDN3CdxscDgsUtER"
			+ "oyeBAkEAoQ0w1tqmofa/ViKaf5sEgAsTrH3eOtjSSmA1wZIz4h9FWNq4lvTDnSG7"
			+ "o8RyU7dQ7CVn/wrKmaG2l4IkDVRUNQJBALvHNoUe09KPSMOfurQ6SAMnC10Ztw9B"
			+ "psmEMShf4LqYmJYCpcy26SZnJz8YPbTmDs7tbJwt404C9OYCRozemgECQQCLks5G"
			+ "Ec637xIpF/5FDSvPd2QZFC7wbcXpbfS3/F5gT37iNkDhAVmkMyqjQuRLGhIg66yC"
			+ "aJy2c2NLw4xPKWE+";

	/**
	 * @param subject 商品名称
	 * @param body 商品详情
	 * @param outTradeNo 商户订单号
	 * @param price 金额（元）
	 */
	public static String getOrderInfo(String subject, String body, String outTradeNo, String price) {
		String orderInfo = "partner=\"" + PARTNER + "\"";
		orderInfo += "&seller_id=\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=\"" + outTradeNo + "\"";
		orderInfo += "&subject=\"" + subject + "\"";
		orderInfo += "&body=\"" + body + "\"";
		orderInfo += "&total_fee=\"" + price + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		// 未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";
		return orderInfo;
	}

	/**
	 * The Base64 signature of content, or null when the key cannot sign.
	 */
	public static String sign(String content) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
			PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(privateKey);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
