/* Stand-in for the Cashslide SDK's Cashslide: records each first-launch report with the app key it was built with. */
package kr.co.cashslide;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Cashslide {
    /** Keys of the first-launch reports made, in order. */
    public static final List<String> firstLaunches = new ArrayList<>();

    private final String mAppKey;

    public Cashslide(Context context, String appKey) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        mAppKey = appKey;
    }

    public void appFirstLaunched() {
        firstLaunches.add(mAppKey);
    }
}
