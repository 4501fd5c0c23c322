/*
 * Static helpers for Android UI and device checks, plus a list of pending order strings stored
 * through SpUtil. The list lives under keys that start with a caller-chosen flag: one size key,
 * plus one key per entry of the form flag + "_uncomplete_order_" + index. Entries are added at the
 * current size. Removal reads and deletes every indexed key, then writes the remaining entries
 * back from index 0. Because of that layout, the list should only be changed through these methods
 * so that the size and the indexed keys stay in step.
 */
package org.zaltador.sdk.korea.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Utility {
    private static final String LOG_TAG = Utility.class.getSimpleName();

    /**
     * Time of the last click that was accepted. It starts at 0, so the first call always sees a
     * huge gap and returns false.
     */
    private static long lastClickTime;

    /**
     * Returns true only when focus is an EditText and the input method manager reports that it hid
     * the keyboard. A null focus or any other view type returns false without calling the service.
     */
    public static final boolean hideInputMethod(Context mContext, View focus) {
        boolean success = false;
        if (focus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (focus instanceof EditText) {
                success = inputMethodManager.hideSoftInputFromWindow(
                        focus.getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }

        return success;
    }

    /**
     * @param strMethod 方法名称;
     * @param target    目标对象;
     * @return true 有此方法; false 无此方法;
     * @Description: 反射机制判断有没有某个方法。
     */
    public static boolean hasMethod(String strMethod, Object target) {
        Class<?> cls = target.getClass();
        try {
            // getDeclaredMethod looks only at methods declared on the target's own class, not
            // inherited ones, and only at the overload that takes a single String[]. A method of
            // that name with other parameters gives false.
            Method method = cls.getDeclaredMethod(strMethod, new Class[]{String[].class});
            if (method != null) {
                return true;
            }
        } catch (NoSuchMethodException e) {

            e.printStackTrace();
        }

        return false;
    }

    public static boolean isTablet(Context context) {
        LogProxy.d(LOG_TAG, "screenLayout=" + context.getResources().getConfiguration().screenLayout);
        LogProxy.d(LOG_TAG, "Configuration.SCREENLAYOUT_SIZE_MASK=" + Configuration.SCREENLAYOUT_SIZE_MASK);
        // Masks out the size bits and accepts LARGE and anything above it, so large and xlarge
        // screens count as tablets while small, normal and undefined do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isInstalled(Context context, String packageName) {
        boolean bPkg = false;
        PackageManager pM = context.getPackageManager();
        // Flag 0 lists all installed applications. The loop stops at the first exact package-name
        // match.
        List<ApplicationInfo> infoList = pM.getInstalledApplications(0);
        int nSize = infoList.size();
        for (int i = 0; i < nSize; i++) {
            ApplicationInfo aIf = infoList.get(i);
            if (aIf.packageName.equals(packageName)) {
                bPkg = true;
                break;
            }
        }

        return bPkg;
    }

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A rejected click does not update lastClickTime, so the 800 ms window counts from the
        // last accepted click. With taps at 0, 500 and 1000 ms, the taps at 0 and 1000 are
        // accepted and the tap at 500 is rejected. A gap of zero or less is treated as not fast.
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void addUnCompleteOrder(Context mContext, String NAME_URL_FLAG, String param) {
        // The new entry takes the index equal to the current size. With size 2 it is written to
        // flag_uncomplete_order_2, and the size becomes 3.
        int at = SpUtil.getIntValue(mContext, NAME_URL_FLAG + "_uncomplete_order_size", 0);
        SpUtil.setStringValue(mContext, NAME_URL_FLAG + "_uncomplete_order_" + at, param);
        SpUtil.setIntValue(mContext, NAME_URL_FLAG + "_uncomplete_order_size", ++at);
    }

    public static void removeUnCompleteOrder(Context mContext, String NAME_URL_FLAG, String orderId) {
        List<String> newList = new ArrayList<>();
        // The true flag deletes every indexed key while reading, so the update afterwards only has
        // to write the survivors. Any entry whose text contains orderId as a substring is dropped,
        // not just an exact match.
        List<String> orderList = checkUnCompleteOrder(mContext, NAME_URL_FLAG, true);
        for (int i = 0; i < orderList.size(); i++) {
            if (!orderList.get(i).contains(orderId)) {
                newList.add(orderList.get(i));
            }
        }
        updateUnCompleteOrder(mContext, NAME_URL_FLAG, newList);
    }

    private static void updateUnCompleteOrder(Context mContext, String NAME_URL_FLAG, List<String> newList) {
        // Rewrites the list from index 0 with no gaps. For entries A, B, C with B removed, A goes
        // to index 0, C to index 1, and the size is set to 2.
        SpUtil.setIntValue(mContext, NAME_URL_FLAG + "_uncomplete_order_size", newList.size());
        for (int i = 0; i < newList.size(); i++) {
            SpUtil.setStringValue(mContext, NAME_URL_FLAG + "_uncomplete_order_" + i, newList.get(i));
        }
    }

    public static List<String> checkUnCompleteOrder(Context mContext, String NAME_URL_FLAG) {
        return checkUnCompleteOrder(mContext, NAME_URL_FLAG, false);
    }

    private static List<String> checkUnCompleteOrder(Context mContext, String NAME_URL_FLAG, boolean isClean) {
        List<String> unCompleteOrderStrings = new ArrayList<>();
        int orderSize = SpUtil.getIntValue(mContext, NAME_URL_FLAG + "_uncomplete_order_size", 0);
        for (int i = 0; i < orderSize; i++) {
            // Missing or empty entries are skipped, so the returned list can be shorter than the
            // stored size.
            String item = SpUtil.getStringValue(mContext, NAME_URL_FLAG + "_uncomplete_order_" + i, "");
            if (!"".equals(item)) {
                unCompleteOrderStrings.add(item);
            }
            // Only the indexed keys are removed here. The size key is left for the caller to
            // reset.
            if (isClean) {
                SpUtil.remove(mContext, NAME_URL_FLAG + "_uncomplete_order_" + i);
            }

        }

        return unCompleteOrderStrings;
    }
}
