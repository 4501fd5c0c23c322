/*
 * Empty marker interface for marketing callbacks; it declares no methods.
 */
package org.zaltador.sdk.korea.plugin.impl.mkt;

public interface MktCallback {

}
