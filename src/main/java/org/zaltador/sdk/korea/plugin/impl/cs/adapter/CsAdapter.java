/*
 * A Helpshift-based customer-service plugin. setConfig installs Helpshift on the SDK activity's
 * Application using three semicolon-separated config values. showFAQs reads device details and
 * account data from BJMAccountManager at call time, adds them as custom metadata to a fixed set of
 * Helpshift options, and opens the FAQ screen on the SDK activity.
 */
package org.zaltador.sdk.korea.plugin.impl.cs.adapter;

import com.helpshift.Helpshift;

import java.util.HashMap;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.app.BJMAccountManager;
import org.zaltador.sdk.korea.plugin.base.inteface.CsSolutionInteface;
import org.zaltador.sdk.korea.plugin.impl.cs.CSBase;
import org.zaltador.sdk.korea.utils.DeviceUtil;
import org.zaltador.sdk.korea.utils.LogProxy;

public class CsAdapter extends CSBase implements CsSolutionInteface {
	
	private static final String TAG = CsAdapter.class.getSimpleName();

	@Override
    public void setConfig(String configInfo) {
		// Needs at least three parts, for example "a;b;c" gives install(app, "a", "b", "c"). Extra
		// parts are ignored, and fewer than three skip the install with no error.
		String[] split = configInfo.split(";");
		  if (split.length >= 3) {
		      LogProxy.i(TAG, "CsAdapter setConfig()");
		      Helpshift.install(BJMGFSdk.getSDK().getActivity().getApplication(), split[0], split[1], split[2]);
		  }
    }
	@Override
	public void showFAQs() {
		// Each value is read fresh on every call, so the metadata reflects the account and role
		// state at the moment the FAQ screen opens.
		HashMap<String, Object> customMetadata = new HashMap<String, Object>();
        customMetadata.put("DeviceVersion", String.valueOf(DeviceUtil.getDeviceName()));
        customMetadata.put("DeviceName", DeviceUtil.getPhoneDeviceName());
        customMetadata.put("Server", BJMAccountManager.getManager().getmRoleInfoBean().getServerName());
        customMetadata.put("Market", BJMAccountManager.getManager().getGameMarket());
        customMetadata.put("UserID", BJMAccountManager.getManager().getAccountPassPort().getUid());
        customMetadata.put("UserName", BJMAccountManager.getManager().getAccountPassPort().getPp());
        customMetadata.put("UserLevel", BJMAccountManager.getManager().getGameUserLevel());
        customMetadata.put("VIPLevel", BJMAccountManager.getManager().getVIPLevel());
        customMetadata.put("TotalPay", BJMAccountManager.getManager().getTotalPay());
        customMetadata.put("AppVersion", BJMAccountManager.getManager().getAppVersion());
        customMetadata.put("GameVersion", BJMAccountManager.getManager().getGameVersion());
        LogProxy.i(TAG, "showFAQs : customMetadata = " + customMetadata);
        // Contact is always offered and an email is required while the name and email fields are
        // hidden. The prefill text is empty, and the metadata map is attached under the
        // hs-custom-metadata key.
        HashMap<String, Object> config = new HashMap<String, Object>();
        config.put("enableContactUs", Helpshift.ENABLE_CONTACT_US.ALWAYS);
        config.put("gotoConversationAfterContactUs", true);
        config.put("requireEmail", true);
        config.put("hideNameAndEmail", true);
        config.put("enableFullPrivacy", false);
        config.put("showSearchOnNewConversation", true);
        config.put("showConversationResolutionQuestion", true);
        config.put("conversationPrefillText", "");
        config.put("hs-custom-metadata", customMetadata);
		Helpshift.showFAQs(BJMGFSdk.getSDK().getActivity(), config);
	}
}
