/*
 * Builds a plugin of type T from a plugin type and a name.
 */
package org.zaltador.sdk.korea.plugin.base;

public interface IPluginFactory<T extends PluginInteface> {

    T getPluginFactory(String pluginType, String pluginName);

}
