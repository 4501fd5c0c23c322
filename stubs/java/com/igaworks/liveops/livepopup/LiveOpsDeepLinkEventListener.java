/* Stand-in for the IGAWorks LiveOps SDK's LiveOpsDeepLinkEventListener: told the deep link of a clicked popup. */
package com.igaworks.liveops.livepopup;

public interface LiveOpsDeepLinkEventListener {
    void onReceiveDeeplinkData(String deepLinkData);
}
