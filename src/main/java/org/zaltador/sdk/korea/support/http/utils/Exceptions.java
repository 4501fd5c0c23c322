/*
 * Helper that always throws IllegalArgumentException with the given message, so a call to it never
 * returns normally.
 */
package org.zaltador.sdk.korea.support.http.utils;

/**
 * 自定义异常抛出类
 *
 */
public class Exceptions {
    public static void illegalArgument(String msg)
    {
        throw new IllegalArgumentException(msg);
    }
}
