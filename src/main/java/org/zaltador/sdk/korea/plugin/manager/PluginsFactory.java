/*
 * Builds one plugin per config key. getPluginFactory picks a per-type factory from the type
 * string, or a MktPlugins combination when kr_mkt lists several names. It falls back to PluginNull
 * for empty names, unknown types or a null result. After building, a plugin that implements
 * LifeInteface, or each such member of a PluginCombination, is handed to the listener, which for
 * PluginAPI adds it to its lifecycle list.
 */
package org.zaltador.sdk.korea.plugin.manager;

import android.text.TextUtils;

import java.util.ArrayList;

import org.zaltador.sdk.korea.plugin.base.IPluginFactory;
import org.zaltador.sdk.korea.plugin.base.PluginCombination;
import org.zaltador.sdk.korea.plugin.base.PluginInteface;
import org.zaltador.sdk.korea.plugin.base.PluginNull;
import org.zaltador.sdk.korea.plugin.base.inteface.LifeInteface;
import org.zaltador.sdk.korea.plugin.impl.account.AccountFactory;
import org.zaltador.sdk.korea.plugin.impl.analytics.AnalyticsFactory;
import org.zaltador.sdk.korea.plugin.impl.binding.BindingFactory;
import org.zaltador.sdk.korea.plugin.impl.cs.CsFactory;
import org.zaltador.sdk.korea.plugin.impl.liveoperation.LiveOperationFactory;
import org.zaltador.sdk.korea.plugin.impl.mkt.MktFactory;
import org.zaltador.sdk.korea.plugin.impl.mkt.MktPlugins;
import org.zaltador.sdk.korea.plugin.impl.notice.NoticeCafeFactory;
import org.zaltador.sdk.korea.plugin.impl.pay.PaymentFactory;
import org.zaltador.sdk.korea.plugin.impl.push.PushFactory;
import org.zaltador.sdk.korea.plugin.impl.share.ShareFactory;

/**
 * plugin factory
 * 
 *
 */
public class PluginsFactory implements IPluginFactory<PluginInteface> {

	private final String TAG = PluginsFactory.class.getSimpleName();

	/**
	 * May be null, in which case lifecycle plugins are not reported to anyone.
	 */
	private PluginFactoryListener listener;

	public PluginsFactory(PluginFactoryListener listener) {
		this.listener = listener;
	}

	/**
	 * Several plugin names joined by "||" form a combination plugin
	 * (only for kr_mkt).
	 *
	 * @param type plugin type, e.g. kr_account
	 * @param names plugin names joined by "||"
	 */
	public PluginInteface getPluginFactory(String type, String names) {
		PluginInteface inteface;
		// Empty names give PluginNull without any lifecycle check.
		if (TextUtils.isEmpty(names)) {
			inteface = new PluginNull();
		} else {
			// split drops trailing empty pieces, so "A||" counts as one name while "||A" counts as
			// two.
			boolean isCombination = names.split("\\|\\|").length > 1;
			IPluginFactory<?> factory = null;
			inteface = null;
			if (isCombination) {
				// Only kr_mkt accepts several names. For any other type inteface stays null here
				// and becomes PluginNull below; for example, kr_pay with "A||B" yields PluginNull.
				if ("kr_mkt".equals(type)) {
					inteface = new MktPlugins();
					inteface.setName(names);
				}
			} else {
				if ("kr_account".equals(type)) {
					factory = new AccountFactory();
				} else if ("kr_binding".equals(type)) {
					factory = new BindingFactory();
				} else if ("kr_pay".equals(type)) {
					factory = new PaymentFactory();
				} else if ("kr_mkt".equals(type)) {
					factory = new MktFactory();
				} else if ("kr_liveoperation".equals(type)) {
					factory = new LiveOperationFactory();
				} else if ("kr_push".equals(type)) {
					factory = new PushFactory();
				} else if ("kr_notice".equals(type)) {
					factory = new NoticeCafeFactory();
				} else if ("kr_analytics".equals(type)) {
					factory = new AnalyticsFactory();
				} else if ("kr_cs".equals(type)) {
					factory = new CsFactory();					
				} else if ("kr_share".equals(type)) {
					factory = new ShareFactory();
				} else {
					// An unknown type returns at once, skipping the lifecycle check.
					return new PluginNull();
				}
				// The per-type factory receives the same type and the single name.
				inteface = factory.getPluginFactory(type, names);
			}
			// Runs before the null fallback, so a PluginNull substitute is never reported, and a
			// null plugin passes no instanceof test and is ignored.
			checkPluginIsLife(inteface);
			if (inteface == null) {
				inteface = new PluginNull();
			}
		}
		return inteface;
	}

	private void checkPluginIsLife(PluginInteface plugin) {
		// Members of a combination are reported one by one, and the combination object itself is
		// not reported.
		if (plugin instanceof PluginCombination) {
			ArrayList<PluginInteface> list = ((PluginCombination) plugin)
					.getList();
			for (PluginInteface member : list) {
				pluginCheckLife(member);
			}
		} else {
			pluginCheckLife(plugin);
		}
	}

	private void pluginCheckLife(PluginInteface plugin) {
		if (plugin instanceof LifeInteface) {
			if (listener != null) {
				listener.onFindLifeInteface((LifeInteface) plugin);
			}
		}
	}
}
