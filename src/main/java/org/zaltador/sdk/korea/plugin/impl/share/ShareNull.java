/*
 * Fallback share plugin named "nullaccount" whose share method accepts any arguments and does
 * nothing.
 */
package org.zaltador.sdk.korea.plugin.impl.share;

public class ShareNull extends ShareBase{
    public ShareNull() {
        setName("nullaccount");
    }

    @Override
    public void share(String strText, String strImageFullPath, String strURL) {
    }
}
