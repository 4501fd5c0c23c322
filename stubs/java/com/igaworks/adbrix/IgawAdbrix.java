/* Stand-in for the IGAWorks adbrix SDK's IgawAdbrix: records each event it was asked to send. */
package com.igaworks.adbrix;

import java.util.ArrayList;
import java.util.List;

public class IgawAdbrix {
    /** Events in order, e.g. "firstTimeExperience(Login)", "retention(StageClear, 3)", "buy(gem)". */
    public static final List<String> events = new ArrayList<>();
    public static String userId;

    private static void record(String name, String... args) {
        // Events are only kept in this list, never sent, unlike adbrix, which reports them to its
        // service.
        events.add(args.length == 0 ? name : name + "(" + String.join(", ", args) + ")");
    }

    public static void firstTimeExperience(String name) {
        record("firstTimeExperience", name);
    }

    public static void firstTimeExperience(String name, String sub) {
        record("firstTimeExperience", name, sub);
    }

    public static void retention(String name) {
        record("retention", name);
    }

    public static void retention(String name, String sub) {
        record("retention", name, sub);
    }

    public static void buy(String name) {
        record("buy", name);
    }

    public static void buy(String name, String sub) {
        record("buy", name, sub);
    }

    public static void setUserId(String id) {
        userId = id;
        record("setUserId", id);
    }
}
