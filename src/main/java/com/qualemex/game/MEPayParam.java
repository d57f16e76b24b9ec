package com.qualemex.game;

/**
 * One payment as the game asked for it, with the order the frame server made for it.
 */
public class MEPayParam {

	/**
	 * The price, held in fen.
	 */
	private final MEMoney money;
	private final String payExt;
	private final String callbackUrl;
	private final String itemId;
	private final String itemName;
	private final int amount;
	/** 0 for a fixed price, 1 for an amount the user picks. */
	private final int type;
	private final MEPayCallBack payCallback;
	/**
	 * The order id and other info are set after construction, once the order exists. The other
	 * fields are fixed.
	 */
	private String orderId;
	private String otherInfo;

	public MEPayParam(MEMoney money, String payExt, String callbackUrl, String itemId,
			String itemName, int amount, int type, MEPayCallBack payCallback) {
		this.money = money;
		this.payExt = payExt;
		this.callbackUrl = callbackUrl;
		this.itemId = itemId;
		this.itemName = itemName;
		this.amount = amount;
		this.type = type;
		this.payCallback = payCallback;
	}

	public MEMoney getMoney() {
		return money;
	}

	public String getPayExt() {
		return payExt;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public MEPayCallBack getPayCallback() {
		return payCallback;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}
}
