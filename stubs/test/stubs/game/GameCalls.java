/*
 * Stand-in for the game's side of the native bridge: what the game (native code) heard from Java,
 * and the role values its getters answer with. The shadows in this package write here.
 */
package stubs.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GameCalls {

    /** Every native call that reached the game, in order: "name" or "name(a, b)". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static String roleBalance = "1000";
    public static String roleVIP = "3";
    public static String roleParty = "party";
    public static String totalPay = "50";
    public static String roleLevel = "12";

    /** Set by the start example to print each call as it arrives. */
    public static boolean print = false;

    private GameCalls() {
    }

    public static void record(String name, String... args) {
        String call = args.length == 0 ? name : name + "(" + String.join(", ", args) + ")";
        if (print) {
            System.out.println("game <- " + call);
        }
        calls.add(call);
    }

    public static boolean has(String prefix) {
        synchronized (calls) {
            for (String call : calls) {
                if (call.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
