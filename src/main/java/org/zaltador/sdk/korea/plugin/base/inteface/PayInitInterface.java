package org.zaltador.sdk.korea.plugin.base.inteface;

/**
 * 支付插件初始化接口
 * 
 */
public interface PayInitInterface extends PaymentInteface {
  /**
   * 使用SDK配置信息完成支付插件的初始化
   * 
   * @param config
   */
  void init(String config);

}
