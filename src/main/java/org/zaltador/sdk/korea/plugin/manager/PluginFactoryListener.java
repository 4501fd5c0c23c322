/*
 * Lets the plugin factory hand each lifecycle-aware plugin it builds to its owner.
 */
package org.zaltador.sdk.korea.plugin.manager;

import org.zaltador.sdk.korea.plugin.base.inteface.LifeInteface;

/**
 * plugin factory listener
 * 
 *
 */
public interface PluginFactoryListener {

	public void onFindLifeInteface(LifeInteface life);
}
