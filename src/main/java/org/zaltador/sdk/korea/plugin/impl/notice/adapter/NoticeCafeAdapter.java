/*
 * Bridges the Naver Cafe Glink SDK to the notice plugin interface. setConfig initializes Glink
 * from a semicolon-separated config. setCafeCallback passes the current role's id and name to
 * Glink and forwards joined, posted-article and posted-comment events to the stored callback.
 * startNotice opens the cafe home on the SDK activity. Role info must be present in the account
 * manager when setCafeCallback runs.
 */
package org.zaltador.sdk.korea.plugin.impl.notice.adapter;

import com.naver.glink.android.sdk.Glink;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.app.BJMAccountManager;
import org.zaltador.sdk.korea.plugin.base.inteface.CafeEventCallBack;
import org.zaltador.sdk.korea.plugin.impl.notice.NoticeCafeBase;
import org.zaltador.sdk.korea.utils.LogProxy;

public class NoticeCafeAdapter extends NoticeCafeBase {

    /**
     * Set by setCafeCallback, which then registers the Glink listeners that read it. The field is
     * assigned before any listener is registered, so it is in place before any of them can run.
     */
    private CafeEventCallBack mCafeEventCallBack;

    @Override
    public void setConfig(String args) {
        super.setConfig(args);

        // Part 0 is parsed as an int and passed as Glink.init's third argument, and parts 1 and 2
        // become its first two. Example: "123;a;b" gives init("a", "b", 123). With fewer than
        // three parts, Glink is not initialized. A non-numeric first part makes parseInt throw
        // NumberFormatException.
        String[] configParts = args.split(";");
        if (configParts.length >= 3) {

            //configuration
            Glink.init(configParts[1], configParts[2], Integer.parseInt(configParts[0]));
        }
    }

    @Override
    public void setCafeCallback(CafeEventCallBack cafeEventCallBack) {
        mCafeEventCallBack = cafeEventCallBack;

        LogProxy.i("NoticeCafeAdapter", "setCafeCallback : roleId = " + BJMAccountManager.getManager().getmRoleInfoBean().getRoleId() + "; roleName = " + BJMAccountManager.getManager().getmRoleInfoBean().getRoleName());
        Glink.setGameUserId(BJMGFSdk.getSDK().getActivity(), BJMAccountManager.getManager().getmRoleInfoBean().getRoleId(), BJMAccountManager.getManager().getmRoleInfoBean().getRoleName());
        Glink.setOnJoinedListener(new Glink.OnJoinedListener() {
            @Override
            public void onJoined() {
                LogProxy.i("NoticeCafeAdapter", "onJoined : ");
                mCafeEventCallBack.onJoined();
            }
        });

        Glink.setOnPostedArticleListener(new Glink.OnPostedArticleListener() {
            @Override
            public void onPostedArticle(int arg) {
                LogProxy.i("NoticeCafeAdapter", "onPostedArticle : " + "arg = " + arg);
                mCafeEventCallBack.onPostedArticle(arg);
            }
        });

        Glink.setOnPostedCommentListener(new Glink.OnPostedCommentListener() {
            @Override
            public void onPostedComment(int arg) {
                LogProxy.i("NoticeCafeAdapter", "onPostedComment : " + "arg = " + arg);
                mCafeEventCallBack.onPostedComment(arg);
            }
        });
    }

    @Override
    public void startNotice() {

        Glink.startHome(BJMGFSdk.getSDK().getActivity());

    }
}
