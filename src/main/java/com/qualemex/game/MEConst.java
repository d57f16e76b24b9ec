/*
 * Holds only static constants and no behaviour. These are string keys for request and response
 * fields, operation names, page tags, store and channel identifiers, currency codes and
 * localisation keys, plus integer result codes and request codes. Most fields are static final
 * with literal or constant-expression initializers, so the compiler copies their values into every
 * class that reads them, and after any change each dependent class must be recompiled. One block
 * of fields is declared without final and can be reassigned while the program runs. Integer codes
 * are built from base values so each family sits in its own numeric band.
 */
package com.qualemex.game;

/**
 * The SDK's constant values, covering result codes, store and page identifiers,
 * operation names, parameter keys, money units and version information.
 */
public class MEConst {
	/**
	 * Value "message" is a different key from S_ERROR_MSG ("errorMessage"), so the two cannot be
	 * swapped when reading a response.
	 */
	public final static String S_MSG = "message";
	
	public final static String S_SRC = "src";
	public final static String S_SDK_VERSION = "sdkVersion";
	public final static String S_GAME_VERSION = "gameVersion";
	/**
	 * The value is snake_case while its neighbours are camelCase; keys match character for
	 * character, so the value must stay as written.
	 */
	public final static String S_OS_VERSION = "os_version";
	
	/**
	 * 请求超时时间
	 */
	public static final int N_HTTP_TIME_OUT = 20;
	
	public static final String S_GAMENAME = "game"; // gameId
	
	public static final String S_SERVER_ID = "serverId";

    public final static String S_AUTHTYPE = "authType";

    public final static String S_AUTHCODE = "authCode"; 

    public final static String S_OAUTH_NAME = "oauthName"; 

    public final static String S_OAUTH_ID = "oauthId";

    public final static String S_CHANNEL = "channel";

    public final static String S_LANG = "lang";

    /**
     * Same text as ME_FRAMEWORK_UID ("uid"), so a map keyed by one also answers lookups by the
     * other.
     */
    public final static String S_USER_ID = "uid";

    public final static String S_ORDER_ID = "orderId";

    public final static String S_RECEIPT = "receipt";

    public final static String S_PRODUCT_ID = "productId";

    public final static String S_GOODS_ID = "goodsId";

    public final static String S_AD_CHANNEL_ID = "adChannelId";

    public final static String S_CHANNEL_ID = "channelId"; 

    public final static String S_USER_CHANNEL = "userChannel";

    public final static String S_USER_NAME = "username";

    public final static String S_GENDER = "gender";

    public final static String S_USER_PASS = "password";

    public final static String S_USER_NEW_PASS = "newPassword";

    /**
     * Snake_case value "is_trial" among camelCase keys; exact spelling matters for matching.
     */
    public final static String S_IS_TRIAL = "is_trial";

    public final static String S_SIGN = "sign";

    public final static String S_EMAIL = "email";

    public final static String S_MOBILE = "mobile";

    public final static String S_TEL = "tel";

    public final static String S_IP = "ip";

    /**
     * Same text as ME_FRAMEWORK_TIMESTAMP, but not as S_KX_TIMESTAMP, which is "ts".
     */
    public final static String S_TIMESTAMP = "timestamp";

    public final static String S_STATUS = "status";

    public final static String S_ERROR_MSG = "errorMessage";

    public final static String S_TEST = "test";

    public final static String S_ME_SSO = "me_sso";

    public final static String S_ORDER_TYPE = "orderType";
    
    public final static String S_PAYEXT = "payExt";

    public final static String S_PAY_METHOD = "payMethod";

    public final static String S_AMOUNT = "amount";

    public final static String S_CHARGE_AMOUNT = "chargeAmount";

    public final static String S_CHARGE_ID = "chargeId";

    /**
     * Identical text to S_KX_NOTIFYURL, so both names write the same key into a parameter map.
     */
    public final static String S_NOTIFY_URL = "notify_url";

    public final static String S_CHANNEL_PARAMETER = "channelParam";

    public final static String S_CHANNEL_RET = "channelRet";

    /**
     * The value "cardId" does not follow the field name; go by the value when matching fields.
     */
    public final static String S_RECHARGECARD_NO = "cardId";

    public final static String S_RECHARGECARD_PASS = "cardPwd";

    /**
     * This value and the next do not contain the word card; the strings, not the names, are what
     * get matched.
     */
    public final static String S_RECHARGECARD_DATA = "inapp_purchase_data";

    public final static String S_RECHARGECARD_SIGNATURE = "inapp_data_signature";

    public final static String S_EMPTY = "";
    
    /**
     * HTTP method names are case-sensitive, so this and S_GET must keep their uppercase form.
     */
    public final static String S_POST = "POST";
    
    public final static String S_GET = "GET";

    /**
     * boundary for multipart HTTP POST bodies
     */
    public final static String S_HTTP_POST_BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
    
    public final static String S_UNKNOWN = "";
    
    /**
     * Literal JSON texts; parsing this one or the next yields an empty array or an empty object.
     */
    public final static String S_EMPTY_JSON_ARRAY = "[]";

    public final static String S_EMPTY_JSON_DICT = "{}";

    /**
     * result for handler
     */
    public final static String S_ORIGINAL_DATA = "_original_data_";
    
    /**
     * Fixed English text, unlike LOCAL_SPINNER_MSG, which is a key to be looked up.
     */
    public final static String S_SPINNER_TIP_NET = "Loading...";

    /**
     * fragment tag or name
     */	
    public final static String PAGE_REGIST = "page_regist";
    
    public final static String PAGE_LOGIN = "page_login";
    
    public final static String PAGE_BIND = "page_bind";    

    public final static String PAGE_USERCENTER = "page_usercenter";
    
    /**
     * All store pages share the "page_store_" prefix, while the account pages do not.
     */
    public final static String PAGE_STORE_SELECT = "page_store_select";
    
    public final static String PAGE_STORE_TIP = "page_store_tip";
    
    public final static String PAGE_STORE_TC = "page_store_tc";
    
    public final static String PAGE_STORE_CASHCARD = "page_store_cashcard";

    public final static String S_DEVICE_ID = "deviceId";

    public final static String S_WIFI_SSID = "wifiSsid";

    public final static String S_DEVICE_MODEL = "deviceModel";

    public final static String S_DEVICE_TYPE = "deviceType";

    /**
     * Value "invitedChannelUids" is longer than the field name suggests; match on the value.
     */
    public final static String S_INVITED_UIDS = "invitedChannelUids";
    
    public final static String S_BALANCE_DEAL_TYPE = "balanceDealType";

    /**
     * This and the next two keys are snake_case, unlike most keys above.
     */
    public final static String S_ITEM_ID = "item_id";

    public final static String S_ITEM_COUNT = "item_count";

    public final static String S_GAME_ROLE_LEVEL = "game_role_level";

    /**
     * 自定义参数
     */
    public final static String S_INFO = "info";

    public final static String S_QUANTITY = "quantity";
    
    public final static String S_FRIEND_INVITERS = "friend_inviters";

    /**
     * for JS to JAVA
     */
    public final static String S_JS2JAVA = "js2java";

    public final static String S_OPERATIONS = "operations"; // array
    
    /**
     * The text JavaScript produces when undefined is turned into a string, so the Java side can
     * compare an incoming value against it.
     */
    public final static String S_JS_UNDEFINED = "undefined";

    public final static String ANA_DATA_TALKINGDATA = "talkingdata";
    
    /**
     * Base of the SNS code band; the codes below subtract 1 to 7 from it, giving -992001 to
     * -992007.
     */
    public final static int _CODE_SNS_ = -992000;
    
    /**
     * Base of the store code band; the codes below subtract 1 to 19, giving -991001 to -991019,
     * which stays clear of the SNS band.
     */
    public final static int _CODE_STORE_ = -991000;
    
    /**
     * 成功
     */
    public final static int CODE_SUCC = 0;
    
    /**
     * 未知服务器错误
     */
    public final static int CODE_UNKNOWN_ERR = -990000;
    
    /**
     * 数据无法解析为JSON
     */
    public final static int CODE_DATA_NOT_JSON = -990001;
    
    /**
     * 数据丢失关键字段
     */
    public final static int CODE_DATA_LOST_INFO = -990002;
    
    /**
     * 未知主机，可能是无网络，或网络不稳定
     */
    public final static int CODE_UNKNOWN_HOST = -990003; 
    
    /**
     * 网络IO发生网络错误
     */
    public final static int CODE_NET_IO_ERR = -990004;
    
    /**
     * Unknown Network Issue
     */
    public final static int CODE_NET_UNKNOWN_ERR = -990005;
    
    /**
     * 请求超时
     */
    public final static int CODE_NET_TIMEOUT = -990006;
    
    /**
     * SDK必须先初始化
     */
    public final static int CODE_SDK_NOT_INIT = -990007;
    
    /**
     * 服务器初始化失败，请重新打开游戏再试
     */
    public final static int CODE_SERVER_INIT_FAIL = -990008;
    
    /**
     * The general codes run from -990000 down to -990010; the next free value in this series is
     * -990011.
     */
    public final static int CODE_NO_VALID_USER_LOGIN = -990009;
    
    public final static int CODE_ACCOUNT_PAGE_CLOSE = -990010;
    
    /**
     * Positive, so this and PT_USER_NOT_EXITS never equal CODE_SUCC or any negative SDK code.
     */
    public final static int PT_LESS_AMOUNT = 130101;
    
    public final static int PT_USER_NOT_EXITS = 100203;
    
    

    /**
     * -992000 - 1 = -992001.
     */
    public final static int CODE_SNS_FB_ERR = _CODE_SNS_ - 1;
    
    public final static int CODE_SNS_LENOVO_ERROR = _CODE_SNS_ - 2;
    
    public final static int CODE_SNS_QQ_MSDK_ERROR = _CODE_SNS_ - 3;
    
    public final static int CODE_SNS_OPPO_ERROR = _CODE_SNS_ - 4;
    
    public final static int CODE_SNS_INVITE_MESSAGE_EMPTY = _CODE_SNS_ - 5;
    
    public final static int CODE_SNS_EXIT_CANCEL = _CODE_SNS_ - 6;

    /**
     * -992007; the next free SNS value is -992008.
     */
    public final static int CODE_SNS_PLATFORM_ERR = _CODE_SNS_ - 7;
    
    /**
     * -991000 - 1 = -991001.
     */
    public final static int CODE_STORE_GET_ORDER_ERR = _CODE_STORE_ - 1;
    
    public final static int CODE_STORE_PAGE_CLOSE = _CODE_STORE_ - 2;
    
    /**
     * 用户主动取消支付
     */
    public final static int CODE_STORE_USER_CANCEL = _CODE_STORE_ - 3;
    
    /**
     * -991004.
     */
    public final static int CODE_STORE_OTHER_IN_ACTION = _CODE_STORE_ - 4;
    
    public final static int CODE_STORE_RECEIPT_UP_FAILED = _CODE_STORE_ - 5;
    
    public final static int CODE_STORE_GOOGLEPLAY_IN_INIT = _CODE_STORE_ - 6;
    
    public final static int CODE_STORE_GOOGLEPLAY_NO_SERVICE = _CODE_STORE_ - 7;
    
    public final static int CODE_STORE_GOOGLEPLAY_KEY_EMPTY = _CODE_STORE_ - 8;
    
    public final static int CODE_STORE_GOOGLEPLAY_SKU_INVALID = _CODE_STORE_ - 9;
    
    /**
     * This and the next are consecutive, -991010 and -991011.
     */
    public final static int CODE_STORE_GOOGLEPLAY_INTERUPT = _CODE_STORE_ - 10;
    
    public final static int CODE_STORE_GOOGLEPLAY_INTERUPT_LOCAL = _CODE_STORE_ - 11;
    
    public final static int CODE_STORE_MOL_ERR = _CODE_STORE_ - 12;
    
    public final static int CODE_STORE_GASH_URL_DATA_EMPTY = _CODE_STORE_ - 13;
    
    public final static int CODE_STORE_KX_TOKEN_ERROR = _CODE_STORE_ - 14;
    
    public final static int CODE_STORE_PAYPAL_ERROR = _CODE_STORE_ - 15;

    public final static int CODE_STORE_MOL_PAYOUT_URL_EMPTY = _CODE_STORE_ - 16;
    
    public final static int CODE_STORE_QIHOO_TOKEN_EXPIRED = _CODE_STORE_ - 17;
    
    /**
     * -991018; the next line takes -991019 and the next free store value is -991020.
     */
    public final static int CODE_STORE_FAIL = _CODE_STORE_ - 18;
    
    public final static int CODE_STORE_IN_PROCESS = _CODE_STORE_ - 19;
    
    /*************************** FOR OPERATION *****************************/
    
    public final static String OP_INITSERVER = "init_server";
    
    /**
     * Distinct from OP_INITSERVER ("init_server"); the two operation names are not
     * interchangeable.
     */
    public final static String OP_INIT = "init";

    public final static String OP_TRY = "try";

    public final static String OP_LOGIN = "login";

    public final static String OP_FAST_REGIST = "fast_regist";
    
    public final static String OP_SEND_AUTHCODE = "send_authcode";

    public final static String OP_CHECK_AUTH_CODE = "check_auth_code";
    
    public final static String OP_REGIST = "regist";
    
    public final static String OP_RESET_PWD_BY_OLD = "reset_pwd_by_old";
    
    public final static String OP_CHECK_USERNAME = "check_user_name";
    
    /**
     * CamelCase "userInfo" among snake_case operation names; send it exactly as written.
     */
    public final static String OP_USER_INFO = "userInfo";

    public final static String OP_RESET_PWD_BY_CODE = "reset_pwd_by_code";

    public final static String OP_MOBILE_BIND = "mobile_bind";
    
    /**
     * Value is "oauth_bind", not a form of the field name.
     */
    public final static String OP_OTHER_BIND = "oauth_bind";

    public final static String OP_PAY = "pay";

    /**
     * The operation text is "receipt_verify"; go by the value, not the name.
     */
    public final static String OP_RECHARGE = "receipt_verify";

    /**
     * "orderinfo" has no separator, unlike most operation names.
     */
    public final static String OP_ORDER_INFO = "orderinfo";

    public final static String OP_INVITE_FRIEND = "friend_invite";

    public final static String OP_BIND = "bind";
    
    public final static String OP_LOG_ACTIVE = "log_active";
    
    public final static String OP_DC_LOG = "dc_log";

    public final static String OP_GET_INVITER = "get_inviter";

    public final static String OP_DC_LOG_NEW_ROLE = "dc_log_new_role";
    
    public final static String OP_CANCEL_ORDER = "cancel_order";
    
    public final static String OP_GET_ORDER = "get_order";
    
    public final static String OP_OAUTH_TOKEN = "oauth_token";
    
    /**
     * The four kx store operations share the "kx_store_" prefix.
     */
    public final static String OP_KX_STORE_RECHARGE = "kx_store_receipt_verify";
    
    public final static String OP_KX_STORE_RETURN = "kx_store_return_url";
    
    public final static String OP_KX_STORE_NOTIFY = "kx_store_notify_url";
    
    public final static String OP_KX_STORE_ERROR = "kx_store_error_url";

    
    /*************************** PT 接口氪信相关参数 *****************************/
    
    public static String S_KX_PARTNER = "partner";
    
    /**
     * These fields, like S_KX_PARTNER above, lack final, so any code can reassign them. Reads
     * return the current value and are not inlined by the compiler.
     */
    public static String S_KX_ORDERIDOUT = "orderid_out";
    
    public static String S_KX_PAYSUBJECT = "pay_subject";
    
    public static String S_KX_PAYFEE = "pay_fee";
    
    public static String S_KX_PAYPLATFORM = "pay_platform";
    
    public static String S_KX_PAYMETHOD = "pay_method";
    
    public static String S_KX_PAYFROM = "pay_from";
    
    public static String S_KX_PAYCARDAMT = "pay_cardamt";
    
    public static String S_KX_PAYCARDNO = "pay_cardno";
    
    public static String S_KX_PAYCARDPWD = "pay_cardpwd";
    
    public static String S_KX_PAYUID = "pay_uid";
    
    public static String S_KX_PAYEXT = "pay_ext";
    
    public static String S_KX_CLIENTIP = "clientip";
    
    public static String S_KX_RETURNURL = "return_url";
    
    /**
     * Same text as S_NOTIFY_URL.
     */
    public static String S_KX_NOTIFYURL = "notify_url";
    
    public static String S_KX_ERRORURL = "error_url";
    
    /**
     * The only final field in this block, so its value is fixed and copied into readers at compile
     * time.
     */
    public static final String S_KX_SIGN_ERROR = "sign_error";
    
    public static String S_KX_PAY_TOKEN = "token";
    
    /**
     * Uses "ts", unlike S_TIMESTAMP's "timestamp".
     */
    public static String S_KX_TIMESTAMP = "ts";
    
    /*************************** FOR CONFIG *****************************/

    public final static String PT_CHANNEL_ID = "1";

    /**
     * A label string, unlike the numeric-text IDs on either side.
     */
    public final static String PT_REGIST_SRC_NAME = "Android";

    /**
     * Same text "1" as PT_CHANNEL_ID, so comparing a value against both cannot tell them apart.
     */
    public final static String PT_REGIST_ANDROID = "1";

    public final static String PT_REGIST_SRC_KEY = "YOUR_REGIST_SRC_KEY";
    
    /*************************** FOR CHANNEL SHOW   *****************************/
    public final static String STORE_GASH_ID = "5";
    
    /**
     * Store IDs are strings and must be compared with equals. They are not declared in numeric
     * order; for example "4" is STORE_GOOGLEPLAY_ID.
     */
    public final static String STORE_MOL_ID = "6";
    
    public final static String STORE_PAYPAL_ID = "7";
    
    public final static String STORE_GOOGLEPLAY_ID = "4";
    
    public final static String STORE_MYCARD_ID = "3";
    
    public final static String STORE_KAIXIN_ID = "2";
    
    /**
     * "9999" lies outside the IDs "2" to "7" declared here.
     */
    public final static String STORE_INVALID_ID = "9999";
    
    public final static String STORE_CHANNEL_ALL = "all";
    
    public final static String STORE_CHANNEL_CN = "cn";
    
    public final static String STORE_CHANNEL_TW = "tw";

    /**
     * Same text as STORE_GASH.
     */
    public final static String STORE_CHANNEL_GASH = "gash";

    /**
     * Same text as STORE_MOL_PAYOUT, and the next line equals STORE_MOL_STORE, so channel and
     * store checks match the same strings.
     */
    public final static String STORE_CHANNEL_MOL_PAYOUT = "mol_payout";

    public final static String STORE_CHANNEL_MOL_STORE = "mol_store";
    
    /*************************** FOR STORE   *****************************/
    
    public final static String STORE_GOOGLEPLAY = "googleplay";
    
    /**
     * Follows the pattern store name + "_p_" + field, as do the STORE_MOL_STORE_P_ keys and
     * STORE_PAYPAL_P_CLIENT_ID.
     */
    public final static String STORE_GOOGLEPLAY_P_KEY = "googleplay_p_key";

    public final static String STORE_KX_ALI = "kaixin_ali";

    /**
     * This and STORE_KX_TEN_PLATFORM are uppercase platform values, unlike the lowercase store
     * names.
     */
    public final static String STORE_KX_ALI_PLATFORM = "ALIPAYWAP";

    public final static String STORE_KX_TEN = "kaixin_ten";

    public final static String STORE_KX_TEN_PLATFORM = "TENPAYWAP";

    public final static String STORE_MOL_PAYOUT = "mol_payout";

    /**
     * Every variant down to STORE_MOL_PAYOUT_RIXTY starts with "mol_payout". A startsWith test
     * against STORE_MOL_PAYOUT matches all of them, and "mol_payout_points_card_myr" also starts
     * with "mol_payout_points_card".
     */
    public final static String STORE_MOL_PAYOUT_POINTS_CARD = "mol_payout_points_card";
    
    public final static String STORE_MOL_PAYOUT_POINTS_CARD_MYR = "mol_payout_points_card_myr";
    
    public final static String STORE_MOL_PAYOUT_POINTS_CARD_SGD = "mol_payout_points_card_sgd";
    
    public final static String STORE_MOL_PAYOUT_POINTS_CARD_USD = "mol_payout_points_card_usd";
    
    public final static String STORE_MOL_PAYOUT_POINTS_WALLET = "mol_payout_points_wallet";
    
    public final static String STORE_MOL_PAYOUT_POINTS_WALLET_MYR = "mol_payout_points_wallet_myr";
    
    public final static String STORE_MOL_PAYOUT_POINTS_WALLET_SGD = "mol_payout_points_wallet_sgd";
    
    public final static String STORE_MOL_PAYOUT_POINTS_WALLET_USD = "mol_payout_points_wallet_usd";
    
    public final static String STORE_MOL_PAYOUT_EASY_TOP_UP = "mol_payout_easy_top_up";
    
    public final static String STORE_MOL_PAYOUT_RIXTY = "mol_payout_rixty";
    
    /**
     * 典藏卡充值
     */
    public final static String STORE_MYCARD_CASHCARD = "mycard_cashcard";

    /**
     * "mol_store" is also a prefix of STORE_MOL_STORE_PIN and STORE_MOL_STORE_WALLET.
     */
    public final static String STORE_MOL_STORE = "mol_store";
    
    public final static String STORE_MOL_STORE_P_APPLICATION_CODE = "mol_store_p_app_code";
    
    public final static String STORE_MOL_STORE_P_SECRET_CODE = "mol_store_p_secret_code";
    
    public final static String STORE_MOL_STORE_P_CURRENCY_CODE = "mol_store_p_currency_code";

    public final static String STORE_PAYPAL = "paypal";
    
    /**
     * The suffixes "usd", "myr" and "sgd" are the lowercase forms of MONEY_USD, MONEY_MYR and
     * MONEY_SGD.
     */
    public final static String STORE_PAYPAL_USD = "paypal_usd";
    
    public final static String STORE_PAYPAL_MYR = "paypal_myr";
    
    public final static String STORE_PAYPAL_SGD = "paypal_sgd";
    
    public final static String STORE_PAYPAL_P_CLIENT_ID = "paypal_p_client_id";

    /**
     * A store value outside every store-name prefix family above.
     */
    public final static String STORE_DEBUG = "store_debug";

    public final static String STORE_MOL_STORE_PIN = "mol_store_pin";
    
    public final static String STORE_MOL_STORE_WALLET = "mol_store_wallet";

    /**
     * "gash" is a prefix of the next two values as well.
     */
    public final static String STORE_GASH = "gash";

    public final static String STORE_GASH_CASHCARD = "gash_cashcard";

    public final static String STORE_GASH_BILLING = "gash_billing";
    
    /**
     * Base for request codes; the values below are 990001 to 990005, each distinct.
     */
    public final static int N_REQUEST_START = 990000;
    
    public final static int N_REQUEST_GOOGLEPLAY = N_REQUEST_START + 1;
    
    public final static int N_REQUEST_PAYPAL_SINGLE = N_REQUEST_START + 2;
    
    public final static int N_REQUEST_PAYPAL_FUTURE = N_REQUEST_START + 3;
    
    public final static int N_REQUEST_PAYPAL_PROFILE_SHARING = N_REQUEST_START + 4;
    
    /**
     * Request code for native fb auth
     */
    public final static int N_REQUEST_FB_AUTH_ACTIVITY_CODE = N_REQUEST_START + 5;
    
    /***************** ME 用户框架 *********************/
    
    public final static String ME_FRAMEWORK_UID = "uid";

    /**
     * Together with the following keys, these are short lowercase field names; "uid" and
     * "timestamp" repeat S_USER_ID and S_TIMESTAMP.
     */
    public final static String ME_FRAMEWORK_SID = "sid";

    public final static String ME_FRAMEWORK_TIMESTAMP = "timestamp";

    public final static String ME_FRAMEWORK_NAME = "name";

    public final static String ME_FRAMEWORK_AREA = "area";

    public final static String ME_FRAMEWORK_NICK = "nick";

    public final static String ME_FRAMEWORK_SEX = "sex";

    public final static String ME_FRAMEWORK_AVATAR = "avatar";
    
    /***************** PUSH SERVER *********************/
    
    public final static String S_PUSH_GCM_REGISTRATION_ID = "registration_id";
    
    /**
     * CamelCase, while the key above it is snake_case.
     */
    public final static String S_PUSH_GCM_TAG = "gcmTag";

    /***************** 异常错误提示信息 *********************/

    public final static byte[] BYTES_CROSS_IMAGE = {
        -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 12,
        0, 0, 0, 12, 1, 3, 0, 0, 0, 108, -69, -50, -92, 0, 0, 0, 6, 80, 76, 84,
        69, 0, 0, 0, -45, 47, 47, -109, 101, 55, -110, 0, 0, 0, 19, 73, 68, 65, 84, 8,
        -41, 99, -32, 103, 96, -128, -93, -1, 31, 16, 8, 73, 28, 0, -108, 38, 8, 53, 97, -6,
        -35, 65, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126
    };


    /**
     * debug model
     */
    public static String IS_DEBUG = "is_debug";

    /**
     * SDK playform enabled
     */
    public static final String S_SDK_PLATFORM = "sdk_platform";
    
    /**
     * Sdk info file name
     */
    public static final String SDK_INFO_FILE_NAME = "atme_info_file.properties";

    /**
     * Sdk about
     */
    public static final String SDK_VERSION = "1.0.4";

    public static final String SDK_DATE = "2015-4-23";

    public static final String SDK_AUTHOR = "Jordan";

    /**
     * A constant expression built only from constants, so it is joined at compile time and reads
     * "V1.0.4 @" followed by the date, " by " and the author. Changing any part needs readers
     * recompiled.
     */
    public static final String SDK_VERSION_DES = "V" + SDK_VERSION + " @" + SDK_DATE + " by " + SDK_AUTHOR;
    
    /**
     * Fixed English text, not a localisation key.
     */
    public static final String TIP_SANDBOX_MODEL = "== WARN SANDBOX ==";
    
    public static final String TIP_DEBUG_MODEL = "== WARN SDK DEBUG ENABLED ==";

    /**
     * 用于标记本地化及国际化字段
     */

    public final static String LOCAL_NOW_SERVER = "local_now_server";
    
    /**
     * The key text is spelled differently from the field name. Lookups match the text, so keep it
     * unchanged.
     */
    public final static String LOCAL_OFFICAIL_ACCOUNT = "local_official_account";
    
    public final static String LOCAL_NOW_USER = "local_now_user";

    /**
     * Value "local_welcom_back" is the lookup text; keep it as written.
     */
    public final static String LOCAL_WELCOME_BACK = "local_welcom_back";
    
    public final static String LOCAL_CANCEL = "local_cancel";
    
    public final static String LOCAL_OK = "local_ok";
    
    public final static String LOCAL_TIP = "local_tip";
    
    public final static String LOCAL_TRIAL_TIP = "local_trial_tip";
    
    public final static String LOCAL_TRIAL_ACCOUNT = "local_trial_account";
    
    public final static String LOCAL_USER_NAME_INVALID = "local_user_name_invalid";
    
    public final static String LOCAL_USER_PASS_INVALID = "local_user_pass_invalid";
    
    public final static String LOCAL_USER_PASS_NOT_EQUAL = "local_user_pass_not_equal";
    
    /**
     * This and the next value spell "stroe"; the value is what gets looked up.
     */
    public final static String LOCAL_UNFINISHED_STORE_TIP = "local_unfinished_stroe_tip";
    
    public final static String LOCAL_UNFINISHED_STORE_DEAL_AT = "local_unfinished_stroe_deal_at";

    public final static String LOCAL_HANDLE_LATER = "local_handle_later";

    public final static String LOCAL_HANDLE_AGAIN = "local_handle_again";

    public final static String LOCAL_NOT_LOGIN_QUERY = "local_not_login_query";
    
    /**
     * Value contains "nubm"; lookups use it exactly.
     */
    public final static String LOCAL_CARD_NUMB_INVALID = "local_card_nubm_invalid";
    
    public final static String LOCAL_CARD_PASS_INVALID = "local_card_pass_invalid";
    
    public final static String LOCAL_GASH = "local_gash";

    public final static String LOCAL_STORE_SUCC_TIP = "local_store_succ_tip";

    public final static String LOCAL_STORE_RECEIPT_HANDLE_FAILED = "local_store_receipt_handle_failed";

    public final static String LOCAL_STORE_RECEIPT_HANDLE_FAILED_TIP = "local_store_receipt_handle_failed_tip";

    public final static String LOCAL_STORE_NOT_COMPLETE = "local_store_not_complete";

    public final static String LOCAL_SPINNER_MSG = "local_spinner_msg";

    /**
     * Named like a localisation key but without the "local_" prefix.
     */
    public final static String IS_GO_TO_USER_CENTER = "is_go_to_user_center";

    /***************** 货币字符的常量 *********************/

    /**
     * chs
     */
    public final static String MONEY_CHS = "CHS";

    /**
     * gash-水卡
     */
    public final static String MONEY_GASH_CASHCARD_TWD = "GASH_CASHCARD_TWD";

    /**
     * Pattern "GASH_CASHCARD_" + currency, matching MONEY_HKD, MONEY_PHP, MONEY_MYR and, above,
     * MONEY_TWD.
     */
    public final static String MONEY_GASH_CASHCARD_HKD = "GASH_CASHCARD_HKD";

    public final static String MONEY_GASH_CASHCARD_PHP = "GASH_CASHCARD_PHP";

    public final static String MONEY_GASH_CASHCARD_MYR = "GASH_CASHCARD_MYR";

    public final static String ORDER_2014 = "order2014";

    /**
     * 港元货币
     */
    public final static String MONEY_HKD = "HKD";

    /**
     * 泰铢
     */
    public final static String MONEY_THB = "THB";

    /**
     * 菲律宾比索
     */
    public final static String MONEY_PHP = "PHP";

    /**
     * 马币
     */
    public final static String MONEY_MYR = "MYR";

    /**
     * 美元货币
     */
    public final static String MONEY_USD = "USD";

    /**
     * 新加坡元
     */
    public final static String MONEY_SGD = "SGD";

	/**
	 * Completes the currency set used by the GASH cashcard keys.
	 */
	public final static String MONEY_TWD = "TWD";
    
	/**
	 * Dialog keys; the margin keys below carry no "dialog" prefix.
	 */
	public final static String DLG_CLOSE_ICON = "dialog_close_icon";

    public final static String DLG_MARGIN_LEFT = "margin_left";

    public final static String DLG_MARGIN_RIGHT = "margin_right";

    public final static String DLG_MARGIN_TOP = "margin_top";

    public final static String DLG_MARGIN_BOTTOM = "margin_bottom";
    
    /**
     * Orientation codes are 1 and 2, so 0 or any other value matches neither.
     */
    public final static int ORIENTATION_LANDSCAPE = 1;
    
    public final static int ORIENTATION_PORTRAIT = 2;
}
