/*
 * Notice plugin contract: register a Cafe event callback and start notice checking and display.
 */
package org.zaltador.sdk.korea.plugin.base.inteface;

public interface NoticeInteface {

  /**
   * 设置Cafe事件回调
   * 
   * @param cafeCallback
   */
  void setCafeCallback(CafeEventCallBack cafeCallback);

  /**
   * 启动Notice检测和弹出
   */
  void startNotice();

}
