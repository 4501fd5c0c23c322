/*
 * Fallback marketing plugin named "nullMkt" that adds nothing to MktBase.
 */
package org.zaltador.sdk.korea.plugin.impl.mkt;

public class MktNull extends MktBase {

    public MktNull() {
        setName("nullMkt");
    }
}
