/*
 * No-op notice plugin named "null NoticeCafe". Starting the notice and setting a callback both do
 * nothing, and the callback is not kept.
 */
package org.zaltador.sdk.korea.plugin.impl.notice;

import org.zaltador.sdk.korea.plugin.base.inteface.CafeEventCallBack;

public class NoticeCafeNull extends NoticeCafeBase {

    public NoticeCafeNull() {
        setName("null NoticeCafe");
    }

    @Override
    public void startNotice() {

    }

    @Override
    public void setCafeCallback(CafeEventCallBack cafeEventCallBack) {

    }
}
