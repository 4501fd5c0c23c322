package org.zaltador.sdk.korea.plugin.base.inteface;

/**
 * 邀请接口回调
 */
public interface InviteApiCallBackInteface {

    /**
     * 获取邀请信息接口回调
     *
     * @param result
     */
    void OnInviteInfoSuccess(String result);

    /**
     * 激活邀请接口回调
     *
     * @param result
     */
    void OnInviteActiveSuccess(String result);

    /**
     * 查询奖励接口回调
     *
     * @param result
     */
    void OnInviteCheckSuccess(String result);

    /**
     * 领取奖励接口回调
     *
     * @param result
     */
    void OnInvitePrizeSuccess(String result);

}
