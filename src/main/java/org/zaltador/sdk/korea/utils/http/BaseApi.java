/*
 * URL constants for the SDK's HTTP calls. Most are paths with no host: BASE_ROOT and BASE_PP_ROOT
 * prefix the account paths, payment and invite paths are written out in full, and only the game
 * login is absolute, through BASE_GAME_ROOT. Constants containing %s must be filled with
 * String.format before use.
 */
package org.zaltador.sdk.korea.utils.http;

/**
 * BSAE_SDK_DOMAIN holds two config URLs joined by a semicolon, each with one %s. A caller has to
 * split the string on ';' and format each part.
 */
public class BaseApi {
    /**sdk获取完整domain；**/
    public static final String BSAE_SDK_DOMAIN = "https://static1.gamesdk.example/version/HWY_kr_kr/client/%s/1/clientConf.json;"
            + "https://static2.gamesdk.example/version/HWY_kr_kr/client/%s/1/clientConf.json";

    public static final String NOTICE_NAVER_CAFE = "https://m.cafe.naver.com/samplegame.cafe";

    /**
     * BASE_ROOT here serves only the init path. Every other account path sits under BASE_PP_ROOT.
     */
    private static final String BASE_ROOT = "/gf/app/sdk/";
    private static final String BASE_PP_ROOT = "/gf/pp/sdk/";
    /**
     * The only host in this class. APP_GAME_LOGIN appends a path with two %s segments to it.
     */
    private static final String BASE_GAME_ROOT = "https://proxy.gamesdk.example";


    /**
     * 账号初始化接口
     **/
    public static final String APP_ACCOUNT_INIT = BASE_ROOT + "init.do";
    /**
     * 游客登陆接口
     **/
    public static final String APP_ACCOUNT_TRY = BASE_PP_ROOT + "trylogin.do";

    /**
     * Sits under the same account root as the guest and third-party logins.
     */
    public static final String APP_ACCOUNT_FGT_LOGIN = BASE_PP_ROOT + "fgtlogin.do";

    /**
     * 三方账号登陆接口
     **/
    public static final String APP_ACCOUNT_GOOGLE_LOGIN = BASE_PP_ROOT + "googlelogin.do";
    /**
     * Differs from the Google login only in its last path segment.
     */
    public static final String APP_ACCOUNT_NAVER_LOGIN = BASE_PP_ROOT + "naverlogin.do";

    /**
     * 三方账号账号绑定接口
     **/
    public static final String APP_ACCOUNT_BIND = BASE_PP_ROOT + "%s/bind.do";


    /**
     * 三方账号账号解绑接口
     */
    public static final String APP_ACCOUNT_UNBIND = BASE_PP_ROOT + "unbind.do";

    /**
     * 三方账号替换绑定
     **/
    public static final String APP_ACCOUNT_REPLACEBIND = BASE_PP_ROOT + "replacebind.do";


    /**
     * 游戏登陆接口
     **/
    public static final String APP_GAME_LOGIN = BASE_GAME_ROOT + "/rest/%s/%s/login.do";


    /**
     * 账号登出接口
     **/
    public static final String APP_ACCOUNT_LOGOUT = BASE_PP_ROOT + "logout.do";


    /**
     * 获取账号绑定信息接口
     **/
    public static final String APP_SHOW_BIND = BASE_PP_ROOT + "bindset.do";

    /**
     * 解绑所有绑定接口
     **/
    public static final String APP_ACCOUNT_ALL_UNBIND = BASE_PP_ROOT + "unbindall.do";


    /**
     * 创建三方平台支付订单
     **/
    public static final String APP_CREATE_SDK_PLATFROM_ORDER = "/gf/pay/sdk/order.do";


    /**
     * GOOGLE服务器通知游戏服务器接口
     **/
    public static final String APP_NOTIFY_GOOGLE_SERVER_SEND_PRODUCT = "/gf/pay/googleplay/callback.do";

    /**
     * ONESTORE服务器通知游戏服务器接口
     **/
    public static final String APP_NOTIFY_ONE_STORE_SERVER_SEND_PRODUCT = "/gf/pay/OneStore/callback.do";

    /**
     * onestore补偿订单接口
     */
    public static final String APP_PAY_UNCOMPLETE_ORDER = "/gf/pay/onestore/support.do";

    /**
     * google补偿订单接口
     */
    public static final String APP_PAY_GOOGLE_UNCOMPLETE_ORDER = "/gf/pay/googleplay/support.do";


    /**
     * 邀请活动任务板块
     */
    public static final String APP_INVITE_QUEST = "/gf/invitesdk/invite.do";


}
