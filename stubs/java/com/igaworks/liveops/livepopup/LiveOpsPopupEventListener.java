/* Stand-in for the IGAWorks LiveOps SDK's LiveOpsPopupEventListener: told when the user clicks or cancels a popup. */
package com.igaworks.liveops.livepopup;

public interface LiveOpsPopupEventListener {
    void onCancelPopupBtnClick();

    void onPopupClick();
}
