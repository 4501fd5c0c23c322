/*
 * A customer-service fallback whose showFAQs returns at once without doing anything.
 */
package org.zaltador.sdk.korea.plugin.impl.cs;

public class CsNull extends CSBase {
	
	public CsNull(){
		super();
		setName("null custom");
	}
	@Override
	public void showFAQs() {
		return;
	}
}
