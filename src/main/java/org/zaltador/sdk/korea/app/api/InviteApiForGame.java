/*
 * Sends invite requests to a server and hands the replies to a callback the game supplies. getApi
 * returns one shared instance, and setCallBack stores the context and callback that every request
 * and the shared listener later read, so it has to be called first. Each request method builds a
 * token-bearing parameter map, sets the operation name "m" with uid, gamecode and roleid plus its
 * own extras, shows a progress dialog and sends the map with a request code. The listener switches
 * on that code to call the matching success method; on error it only logs and shows a toast.
 */
package org.zaltador.sdk.korea.app.api;

import android.content.Context;

import java.util.Map;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.app.BJMAccountManager;
import org.zaltador.sdk.korea.plugin.base.inteface.InviteApiCallBackInteface;
import org.zaltador.sdk.korea.support.http.callback.BaseHttpCallbackListener;
import org.zaltador.sdk.korea.utils.DialogUtil;
import org.zaltador.sdk.korea.utils.LogProxy;
import org.zaltador.sdk.korea.utils.ToastUtil;
import org.zaltador.sdk.korea.utils.http.HttpRequestCode;
import org.zaltador.sdk.korea.utils.http.HttpUtils;
import org.zaltador.sdk.korea.utils.http.ParamsTools;

@SuppressWarnings("unused")
public class InviteApiForGame {

    /**
     * Set by setCallBack; used to build parameters, show the progress dialog and show error
     * toasts, while the request itself goes through the SDK activity.
     */
    private Context mContext;

    /**
     * Created on the first getApi call and reused afterwards.
     */
    private static InviteApiForGame instance;

    private InviteApiCallBackInteface mInviteApiCallBackInteface;

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static InviteApiForGame getApi() {
        if (instance == null) {
            synchronized (InviteApiForGame.class) {
                if (instance == null) {
                    instance = new InviteApiForGame();
                }
            }
        }
        return instance;
    }

    /**
     * Later calls replace both values; if a request runs before this call, the listener has no
     * callback to notify.
     */
    public void setCallBack(Context context, InviteApiCallBackInteface apiCallBackInteface) {
        this.mContext = context;
        this.mInviteApiCallBackInteface = apiCallBackInteface;
    }

    /**
     * One listener serves all four requests, and the request code passed back tells them apart.
     */
    BaseHttpCallbackListener<String>
            mCallbackListener = new BaseHttpCallbackListener<String>() {


        @Override
        public void onSuccess(String response, int requesCode) {
            LogProxy.i("InviteApiForGame", "onSuccess : requesCode = " + requesCode + ";response = " + response);
            // Unknown request codes are ignored, so no callback method fires for them.
            switch (requesCode) {
                case HttpRequestCode.REQUEST_INVITE_INFO:
                    mInviteApiCallBackInteface.OnInviteInfoSuccess(response);
                    break;
                case HttpRequestCode.REQUEST_INVITE_ACTIVE:
                    mInviteApiCallBackInteface.OnInviteActiveSuccess(response);
                    break;
                case HttpRequestCode.REQUEST_INVITE_CHECK:
                    mInviteApiCallBackInteface.OnInviteCheckSuccess(response);
                    break;
                case HttpRequestCode.REQUEST_INVITE_GETPRIZE:
                    mInviteApiCallBackInteface.OnInvitePrizeSuccess(response);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(String errorMsg, int requesCode) {
            LogProxy.i("InviteApiForGame", "onError : requesCode = " + requesCode + ";errorMsg = " + errorMsg);
            // A failure reaches the user only as a toast, and the callback interface is never
            // told.
            ToastUtil.showMessage(mContext, errorMsg);
        }
    };


    /**
     * 获取当玩家的邀请信息
     */
    public void getInviteInfo() {
        // 请求服务
        Map<String, String> params = ParamsTools.Params().getParamsWithToken(mContext);
        // "m" chooses the server operation; here it fetches the current player's invite
        // information.
        params.put("m",
                "inviteinfo");
        // Reads the logged-in account's uid and the current role, so an account and role info must
        // already be set.
        params.put("uid",
                BJMAccountManager.getManager().getAccountPassPort().getUid());
        params.put("gamecode", BJMGFSdk
                .getSDK().getGameCode());
        params.put("roleid", BJMAccountManager
                .getManager().getmRoleInfoBean().getRoleId());
        // The dialog is shown before sending, so the user sees progress while the request runs.
        DialogUtil.showProgressDialog(mContext);
        // The reply comes back tagged REQUEST_INVITE_INFO and is routed to OnInviteInfoSuccess.
        HttpUtils.sendInviteRequest(BJMGFSdk.getSDK()
                .getActivity(), params,
                HttpRequestCode.REQUEST_INVITE_INFO,
                 mCallbackListener);
    }

    /**
     * 激活码激活邀请人
     *
     * @param inviteCode 游戏中输入的邀请码
     * @param grade      被邀请人当前的等级
     */
    public void activeInvite(String inviteCode, String grade) {
        // 请求服务
        Map<String, String> params = ParamsTools.Params().getParamsWithToken(mContext);
        // The "active" operation also sends the entered invite code, the invitee's grade and the
        // role name.
        params.put("m", "active");
        params.put("uid", BJMAccountManager.getManager().getAccountPassPort().getUid());
        params.put("gamecode",
                BJMGFSdk.getSDK().getGameCode());
        params.put("roleid",
                BJMAccountManager.getManager().getmRoleInfoBean().getRoleId());
        params.put("invitecode",
                inviteCode);
        params.put("grade",
                grade);
        params.put("rolename",
                BJMAccountManager.getManager().getmRoleInfoBean().getRoleName());
        DialogUtil.showProgressDialog(mContext);
        HttpUtils.sendInviteRequest(BJMGFSdk.getSDK()
                .getActivity(), params,
                HttpRequestCode.REQUEST_INVITE_ACTIVE,
                 mCallbackListener);
    }

    /**
     * 邀请人检查柜台登录时该账号有无已激活的邀请任务奖励
     */
    public void inviteCheck() {
        // 请求服务
        Map<String, String> params = ParamsTools.Params().getParamsWithToken(mContext);
        // The "awardinfo" reply is delivered to OnInviteCheckSuccess.
        params.put("m",
                "awardinfo");
        params.put("uid",
                BJMAccountManager.getManager().getAccountPassPort().getUid());
        params.put("gamecode", BJMGFSdk
                .getSDK().getGameCode());
        params.put("roleid", BJMAccountManager
                .getManager().getmRoleInfoBean().getRoleId());
        DialogUtil.showProgressDialog(mContext);
        HttpUtils.sendInviteRequest(BJMGFSdk.getSDK()
                .getActivity(), params,
                HttpRequestCode.REQUEST_INVITE_CHECK,
                 mCallbackListener);
    }

    /**
     * 获取该玩家可领取的奖励
     */
    public void getPrize(String taskId) {
        // 请求服务
        Map<String, String> params = ParamsTools.Params().getParamsWithToken(mContext);
        // The "takeaward" operation sends taskid to pick which award to claim; the reply goes to
        // OnInvitePrizeSuccess.
        params.put("m",
                "takeaward");
        params.put("uid",
                BJMAccountManager.getManager().getAccountPassPort().getUid());
        params.put("gamecode", BJMGFSdk
                .getSDK().getGameCode());
        params.put("roleid", BJMAccountManager
                .getManager().getmRoleInfoBean().getRoleId());
        params.put("taskid",
                taskId);
        DialogUtil.showProgressDialog(mContext);
        HttpUtils.sendInviteRequest(BJMGFSdk.getSDK()
                .getActivity(), params,
                HttpRequestCode.REQUEST_INVITE_GETPRIZE,
                 mCallbackListener);
    }


}
