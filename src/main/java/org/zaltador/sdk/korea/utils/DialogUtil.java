/*
 * Keeps at most one ProgressDialog in a static field: show builds it only when none is showing,
 * dismiss closes and forgets it, and both go through runOnMain so the field is only touched on the
 * main looper.
 */
package org.zaltador.sdk.korea.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One shared "please wait" dialog. Both calls may come from any thread; the dialog is handled on
 * the main thread.
 */
public class DialogUtil {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static ProgressDialog sDialog;

    public static void showProgressDialog(final Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown for a null context or an Activity that is finishing; the call
                // just returns.
                if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
                    return;
                }
                // Shows are not counted: a second show while one is up does nothing, and a single
                // dismiss closes it.
                if (sDialog != null && sDialog.isShowing()) {
                    return;
                }
                sDialog = new ProgressDialog(context);
                // Uses the app's string "bjmgf_sdk_loading"; if the app lacks it, the message is
                // empty.
                sDialog.setMessage(StringUtil.getString(context, "bjmgf_sdk_loading"));
                sDialog.setCancelable(false);
                sDialog.show();
            }
        });
    }

    public static void dismissProgressDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (sDialog != null) {
                    try {
                        sDialog.dismiss();
                    } catch (Exception e) {
                        LogProxy.e("DialogUtil", "dismissProgressDialog : " + e.getMessage());
                    }
                    sDialog = null;
                }
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once, before the call returns; on any other thread
        // it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

}
