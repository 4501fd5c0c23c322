/*
 * Constants shared by request and response code. REQUEST_* ids tag each call; PLATFORM_ID_*,
 * ALIAS_* and SHORTNAME_* name the login providers in three forms; CODE_* values are server result
 * codes.
 */
package org.zaltador.sdk.korea.utils.http;

public class HttpRequestCode {
    /**
     * Request ids are distinct values from 1 to 20. They overlap numerically with the platform ids
     * (2 is both REQUEST_ACCOUNT_INIT and PLATFORM_ID_GOOGLE), so the two groups must not be
     * compared with each other.
     */
    public final static int REQUEST_SDK_DOMAIN = 1;
    public final static int REQUEST_ACCOUNT_INIT = 2;
    public final static int REQUEST_ACCOUNT_GOOGLE_LOGIN = 3;
    public final static int REQUEST_ACCOUNT_NAVER_LOGIN = 4;
    public final static int REQUEST_ACCOUNT_UNBIND = 5;
    public final static int REQUEST_CLEAR_ALL_BINDING = 6;
    public final static int REQUEST_SHOW_BIND = 7;
    public final static int REQUEST_TRY_LOGIN = 8;
    public final static int REQUEST_ACCOUNT_BIND = 9;
    public final static int REQUEST_ACCOUNT_REPLACE_BIND = 10;
    public final static int REQUEST_GAME_LOGIN = 11;

    public final static int REQUEST_ROLEINFO_GET = 12;
    public final static int REQUEST_UNCOMPLETE_ORDER = 13;
    public final static int REQUEST_ACCOUNT_LOGOUT = 14;
    public final static int REQUEST_FGT_ACCOUNT_LOGIN = 15;
    public final static int REQUEST_CANCEL_ORDER = 16;

    public final static int REQUEST_INVITE_INFO = 17;
    public final static int REQUEST_INVITE_ACTIVE = 18;
    public final static int REQUEST_INVITE_CHECK = 19;
    public final static int REQUEST_INVITE_GETPRIZE = 20;

    /**
     * The ids skip 4, and Naver is 5, so a platform id cannot be derived from the order of these
     * lines.
     */
    public final static int PLATFORM_ID_FACEBOOK = 1;
    public final static int PLATFORM_ID_GOOGLE = 2;
    public final static int PLATFORM_ID_TRY = 3;
    public final static int PLATFORM_ID_NAVER = 5;

    /**
     * Each alias matches a platform id by name, for example "naver" with 5.
     */
    public final static String ALIAS_FACEBOOK = "facebook";
    public final static String ALIAS_GOOGLE = "google";
    public final static String ALIAS_TRY = "try";
    public final static String ALIAS_NAVER = "naver";

    //绑定类型为@t 表示以开始绑定的账号是游客账号
    public final static String SHORTNAME_FACEBOOK = "@fb";
    /**
     * Every short name starts with '@'.
     */
    public final static String SHORTNAME_GOOGLE = "@gg";
    public final static String SHORTNAME_TRY = "@t";
    public final static String SHORTNAME_NAVER = "@nv";


    /**
     * Only 0 means success. The other back codes are positive and unrelated to one another.
     */
    public final static int CODE_BACK_SUCCESS = 0;
    public final static int CODE_BACK_REPLACE = 25026;
    public final static int CODE_BACK_BINDED2 = 25027;
    public final static int CODE_BACK_FAILED = 8008;
    public static final int CODE_TOKEN_TIMEOUT = 10001;

    //表示没有查询到账号
    public static final int CODE_FGT_ERROR_100 = -100;
    //表示没有查询，而且没有游戏账号（手机中）
    public static final int CODE_FGT_ERROR_101 = -101;
    //表示查询账号异常，不存在cpacc关联
    public static final int CODE_FGT_ERROR_200 = -200;
    //表示查询账号异常
    public static final int CODE_FGT_ERROR_201 = -201;
    //表示查询账号异常
    public static final int CODE_FGT_ERROR_202 = -202;
    //校验异常
    public static final int CODE_FGT_ERROR_300 = -300;
    //标示服务器内部错误；
    public static final int CODE_FGT_ERROR_999 = -999;


}
