package org.zaltador.sdk.korea.plugin.base.inteface;

/**
 * 支付接口
 */
public interface PaymentInteface {

  /**
   * 支付
   */
  void pay(
      double cash,
      double money,
      int amount,
      String ext,
      String sendurl,
      String channel,
      String extend2,
      String paycurrency,
      String productId,
      String productName,
      String gameOrder
  );
  /**
   * 重复订单处理
   */
  void checkFailedOrder();
}
