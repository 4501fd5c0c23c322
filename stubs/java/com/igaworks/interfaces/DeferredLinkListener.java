/* Stand-in for the IGAWorks SDK's DeferredLinkListener: told the deferred deep link IgawCommon received. */
package com.igaworks.interfaces;

public interface DeferredLinkListener {
    void onReceiveDeeplink(String deeplink);
}
