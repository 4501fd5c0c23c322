/*
 * Fallback push plugin that adds nothing beyond the fixed name "nullaccount".
 */
package org.zaltador.sdk.korea.plugin.impl.push;

public class PushNull extends PushBase{
    public PushNull() {
        setName("nullaccount");
    }

}
