/*
 * Placeholder binding plugin named "nullBinding" whose operations do nothing and never call the
 * BindingCallback they are given.
 */
package org.zaltador.sdk.korea.plugin.impl.binding;

public class BindingNull extends BindingBase {

	public BindingNull() {
		setName("nullBinding");
	}

	@Override
	public void bind(BindingCallback bindingCallback) 
	{
	}

	@Override
	public void unBind(BindingCallback bindingCallback) 
	{	
		
	}

	@Override
	public void replaceBinding() 
	{
		
	}
}
