/*
 * Turns a payment request into a Baidu PayOrderInfo, submits it with the callback URL, and maps
 * the SDK's result code onto the request's pay callback. payFixed and payUnFixed differ only in
 * the flag they pass to doPay.
 */
package com.qualemex.game;

import android.content.Context;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

public class BDCharger extends MEChargerCommon {
	
	private static BDCharger uniqueInstance = null;

	public static BDCharger  instance() {
		if (uniqueInstance == null) uniqueInstance =new BDCharger();
		return uniqueInstance;
	}

	public void payUnFixed(final Context context, MEPayParam param) {
		doPay(context, false, param);
	}

	public void payFixed(final Context context, MEPayParam param) {
		doPay(context, true, param);
	}
	
	public void doPay(final Context context, boolean fixed, final MEPayParam param) {
		String orderID=param.getOrderId();
		String callback_url = param.getCallbackUrl();

		// The amount in fen goes into the ratio in both modes but into the total price only in
		// fixed mode: 600 fen gives total 600 and ratio 600 when fixed, and total 0 and ratio 600
		// when unfixed.
		int totalPrice = param.getMoney().valueOfRMBFen().intValue();
		int rate = totalPrice;
		if (!fixed) {		// unfixed
			totalPrice = 0;
		}
		final PayOrderInfo payOrderInfo = new PayOrderInfo();
		payOrderInfo.setCooperatorOrderSerial(orderID);
		payOrderInfo.setProductName(param.getItemName()); // 商品名称
		payOrderInfo.setTotalPriceCent(totalPrice); // 商品价格
		payOrderInfo.setRatio(rate);
		payOrderInfo.setExtInfo(param.getOrderId());

		BDGameSDK.pay(payOrderInfo,callback_url, new IResponse<PayOrderInfo>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
								   PayOrderInfo extraData) {
				switch (resultCode) {
					case 0: {        		// 支付成功
						MEPayCallBack callback = param.getPayCallback();
						callback.onPay(MEResult.succ);
						break;
					}
	
					// Codes -32, -31 and -30 are all reported as unknown; codes not listed here
					// produce no pay callback at all.
					case -32: {
						MEPayCallBack callback = param.getPayCallback();
						callback.onPay(MEResult.unknown);
						break;
					}
					case -31: {
						MEPayCallBack callback = param.getPayCallback();
						callback.onPay(MEResult.unknown);
						break;
					}
					case -30: {
						MEPayCallBack callback = param.getPayCallback();
						callback.onPay(MEResult.unknown);
						break;
					}
					default: {
						// 其他结果码忽略
						break;
					}

				}
			}
		});
	}
	
}
