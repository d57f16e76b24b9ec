package com.qualemex.game;

/**
 * The outcome of an SDK call: a code (0 is success; MEConst holds the others), a message and a
 * message for the user.
 */
public class MEResult {

	/**
	 * Shared instances; a result cannot change after construction, so they can be reused.
	 */
	public static final MEResult succ = new MEResult(MEConst.CODE_SUCC, "success");

	/** A payment whose outcome the channel did not confirm. */
	public static final MEResult unknown = new MEResult(MEConst.CODE_UNKNOWN_ERR, "unknown");

	private final int code;
	private final String msg;
	private final String msgLocal;

	public MEResult(int code) {
		this(code, MEConst.S_EMPTY);
	}

	public MEResult(int code, String msg) {
		// The message doubles as the user's message.
		this(code, msg, msg);
	}

	public MEResult(int code, String msg, String msgLocal) {
		this.code = code;
		this.msg = msg;
		this.msgLocal = msgLocal;
	}

	public static MEResult withCode(int code) {
		// Gives an empty message.
		return new MEResult(code);
	}

	public static MEResult withCodeMsgLocal(int code, String msgLocal) {
		return new MEResult(code, msgLocal, msgLocal);
	}

	public boolean isOK() {
		// Only CODE_SUCC counts, so the unknown result is not OK.
		return code == MEConst.CODE_SUCC;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getMsgLocal() {
		return msgLocal;
	}

	@Override
	public String toString() {
		// The user's message is left out.
		return "MEResult{code=" + code + ", msg=" + msg + "}";
	}
}
