/*
 * Callback for Cafe joins and for posted articles and comments, identified by integer ids.
 */
package org.zaltador.sdk.korea.plugin.base.inteface;

/**
 * Cafe事件回调接口
 */
public interface CafeEventCallBack {


    void onJoined();

    void onPostedArticle(int articleId);

    void onPostedComment(int commentId);

}
