package com.qualemex.sdk.debug;

/**
 * Records an operation and its outcome in the data center: logOp names the operation, logSucc
 * and logFail record how it ended.
 */
public class DCLog {

	private static DCLog uniqueInstance = null;

	public static DCLog instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new DCLog();
		}
		return uniqueInstance;
	}

	/**
	 * Only the latest logOp is remembered. logSucc and logFail report under it, and before any
	 * logOp under "".
	 */
	private String operation = "";

	public void logOp(String op) {
		operation = op;
		MEDataCenter.getInstance().log(op);
	}

	public void logSucc() {
		MEDataCenter.getInstance().log(operation + "_succ");
	}

	public void logFail(int code, String message) {
		// logOp("login") then logFail(3, "x") logs "login_fail:3:x".
		MEDataCenter.getInstance().log(operation + "_fail:" + code + ":" + message);
	}
}
