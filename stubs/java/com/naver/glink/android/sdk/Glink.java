/* Stand-in for the Naver cafe SDK's Glink: configured with a client id, secret and cafe id; startHome
 * opens the cafe home (recorded); the game user and the event listeners the app registers are kept,
 * and a test plays the user's part in the cafe through join(), postArticle(id) and postComment(id),
 * which reach those listeners on the main looper. */
package com.naver.glink.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Glink {

    public interface OnJoinedListener {
        void onJoined();
    }

    public interface OnPostedArticleListener {
        void onPostedArticle(int articleId);
    }

    public interface OnPostedCommentListener {
        void onPostedComment(int articleId);
    }

    /** Every call made, e.g. "init(id, secret, 7)", "setGameUserId(r1, name)", "startHome(7)". */
    public static final List<String> calls = new ArrayList<>();

    private static String sClientId;
    private static int sCafeId = -1;
    private static boolean sHomeOpen;
    private static OnJoinedListener sJoined;
    private static OnPostedArticleListener sArticle;
    private static OnPostedCommentListener sComment;

    public static void init(String clientId, String clientSecret, int cafeId) {
        calls.add("init(" + clientId + ", " + clientSecret + ", " + cafeId + ")");
        sClientId = clientId;
        sCafeId = cafeId;
    }

    public static void setGameUserId(Context context, String userId, String userName) {
        calls.add("setGameUserId(" + userId + ", " + userName + ")");
    }

    public static void setOnJoinedListener(OnJoinedListener listener) {
        sJoined = listener;
    }

    public static void setOnPostedArticleListener(OnPostedArticleListener listener) {
        sArticle = listener;
    }

    public static void setOnPostedCommentListener(OnPostedCommentListener listener) {
        sComment = listener;
    }

    /** Opens the cafe home; without init there is no cafe to open. */
    public static void startHome(Context context) {
        if (sClientId == null) {
            calls.add("startHome(not initialised)");
            return;
        }
        calls.add("startHome(" + sCafeId + ")");
        sHomeOpen = true;
    }

    /** Test hook: the user joins the cafe. */
    public static void join() {
        post(new Runnable() {
            public void run() {
                if (sJoined != null) sJoined.onJoined();
            }
        });
    }

    /** Test hook: the user posts an article with this id. */
    public static void postArticle(final int articleId) {
        post(new Runnable() {
            public void run() {
                if (sArticle != null) sArticle.onPostedArticle(articleId);
            }
        });
    }

    /** Test hook: the user comments on the article with this id. */
    public static void postComment(final int articleId) {
        post(new Runnable() {
            public void run() {
                if (sComment != null) sComment.onPostedComment(articleId);
            }
        });
    }

    private static void post(Runnable r) {
        if (!sHomeOpen) {
            throw new IllegalStateException("the cafe home is not open");
        }
        new Handler(Looper.getMainLooper()).post(r);
    }
}
