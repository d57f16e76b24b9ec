/*
 * A fixed set of sales or login channels, each pairing a numeric code with a short lowercase name;
 * MEDataCenter reports getName() as the "platform" field.
 */
package com.qualemex.game.atme;

public enum MEChannel {

    Unknown(0, "Unknown"),
    /**
     * Codes are not in declaration order (ATME 99 comes before MEIZU 65), so ordinal() does not
     * match getCode().
     */
    ALIPAY(15, "alipay"),
    WANGYIN(16, "wangyin"),
    SHENZHOUFU_CMM(17, "shenzhoufu_cmm"),
    SHENZHOUFU_GAME(18, "shenzhoufu_game"),
    LENOVO(50, "lenovo"),

    OPPO(51, "oppo"),
    FACEBOOK(52, "facebook"),
    XIAOMI(53, "xm"),
    UC(54, "uc"),

    ANZHI(57, "anzhi"),
    QIHOO(58, "wan"),
    QQ_MSDK(59, "tencent"),
    WANDOUJIA(60, "wdj"),
    BAIDU(61, "baidu"),


    CMCC(66, "cmcc"),

    ATME(99, "atme"),

    MEIZU(65, "meizu"),
    HUAWEI(69, "huawei"),
    BUBUGAO(72, "bubugao"),

    YOUKU(74, "youku"),
    PPS(75, "pps"),
    DANGLE(76, "dangle"),
    AIYOUXI(77, "aiyouxi"),
    COOLPAD(78, "kupai");


    private String sChannelName;
    private int nCode;

    private MEChannel(int code, String channelName) {
        this.nCode = code;
        this.sChannelName = channelName;
    }

    public String getName() {
        return sChannelName;
    }

    public int getCode() {
        return nCode;
    }

    /**
     * Returns the decimal text of the code, e.g. "15" for ALIPAY.
     */
    public String getCodeAsString() {
        return String.valueOf(nCode);
    }

}
