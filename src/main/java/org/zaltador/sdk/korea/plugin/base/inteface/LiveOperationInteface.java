/*
 * Live-operation plugin contract whose single action shows a popup notice.
 */
package org.zaltador.sdk.korea.plugin.base.inteface;

/**
 * 运营弹窗通知接口
 * 
 */
public interface LiveOperationInteface {

  void showPopupNoti();

}
