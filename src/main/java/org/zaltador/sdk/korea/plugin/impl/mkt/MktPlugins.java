/*
 * Holds the marketing plugins that MktFactory builds under type "kr_mkt" and sends configuration
 * out to them. setConfig splits the input on "||" and hands the j-th piece to the j-th plugin in
 * the list. setCurrentPlugin picks one plugin by its index. The list comes from PluginCombination
 * and must be filled before either call.
 */
package org.zaltador.sdk.korea.plugin.impl.mkt;

import android.util.Log;

import org.zaltador.sdk.korea.plugin.base.IPluginFactory;
import org.zaltador.sdk.korea.plugin.base.PluginCombination;
import org.zaltador.sdk.korea.plugin.base.inteface.CombinationPluginInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.MktInteface;

/**
 * @desc 组合插件
 */

public class MktPlugins extends PluginCombination<MktBase>
        implements MktInteface, CombinationPluginInteface {

    private MktBase currentPlugin;

    @Override
    public String getType() {
        return "kr_mkt";
    }

    @Override
    public IPluginFactory<?> createFactory() {
        return new MktFactory();
    }

    public MktBase getCurrentPlugin() {
        return currentPlugin;
    }

    public void setCurrentPlugin(int position) {

        // When there is no list yet, this only logs a warning and leaves currentPlugin unchanged.
        if (list == null) {
            Log.w(MktPlugins.class.getSimpleName(), "===Please set mktPlugins name first===");
        } else {
            currentPlugin = list.get(position);
        }

    }

    @Override
    public void setConfig(String args) {
        // Example: "a||b" configures plugin 0 with "a" and plugin 1 with "b". A piece equal to
        // Placeholder is skipped and leaves that plugin's configuration unchanged.
        String[] paramsArr = args.split("\\|\\|");

        for (int j = 0; j < paramsArr.length; j++) {
            if (paramsArr[j].equals(Placeholder)) {
                continue;
            }
            list.get(j).setConfig(paramsArr[j]);
        }
    }
}
