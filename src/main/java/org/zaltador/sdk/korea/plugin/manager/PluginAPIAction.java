/*
 * Bundles ten plugin interfaces into one abstract type with no members of its own, so a concrete
 * subclass such as PluginAPI must supply all of their abstract methods and can be used wherever
 * any of them is expected.
 */
package org.zaltador.sdk.korea.plugin.manager;

import org.zaltador.sdk.korea.plugin.base.inteface.AccountInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.AnalyticsInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.BindingInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.CsSolutionInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.LiveOperationInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.MktInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.NoticeInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.PaymentInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.PushInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.ShareInteface;

public abstract class PluginAPIAction implements AccountInteface,
		ShareInteface, PaymentInteface, PushInteface,
		BindingInteface, AnalyticsInteface,CsSolutionInteface, MktInteface, NoticeInteface, LiveOperationInteface {

}
