package com.qualemex.game.atme;

import android.content.Context;
import android.os.Bundle;

import com.qualemex.game.MEChargerCommon;
import com.qualemex.game.MEPayParam;
import com.qualemex.game.MEResult;

import java.math.BigDecimal;

/**
 * Payment on the SDK's own platform, for channels without payment classes of their own: the
 * price is paid in game coins, at the server's money-to-coin ratio, through MECore.pay.
 */
public class MEChargerImpl extends MEChargerCommon {

	private static MEChargerImpl uniqueInstance = null;

	public static MEChargerImpl instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new MEChargerImpl();
		}
		return uniqueInstance;
	}

	/**
	 * Fixed and unfixed prices are paid the same way, in coins.
	 */
	public void payFixed(Context context, MEPayParam param) {
		payInCoins(context, param);
	}

	public void payUnFixed(Context context, MEPayParam param) {
		payInCoins(context, param);
	}

	private void payInCoins(Context context, final MEPayParam param) {
		// Coins are yuan times the ratio. At a ratio of 10, 6 yuan is 60.0. stripTrailingZeros
		// then toPlainString sends "60", never "60.0" or "6E+1".
		BigDecimal coins = param.getMoney().valueOfRMBYuan()
				.multiply(BigDecimal.valueOf(MECore.instance().getMoneyToCoinRetio()));
		MECore.instance().pay(context, coins.stripTrailingZeros().toPlainString(), param.getPayExt(),
				new MEDelegate.CommonResult() {
					@Override
					public void onComplete(MEResult ret, Bundle info) {
						// The callback is optional. Without one the result is dropped.
						if (param.getPayCallback() != null) {
							param.getPayCallback().onPay(ret);
						}
					}
				});
	}
}
