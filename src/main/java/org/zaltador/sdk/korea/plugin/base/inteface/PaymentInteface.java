package org.zaltador.sdk.korea.plugin.base.inteface;

/**
 * 支付接口
 */
public interface PaymentInteface {

  /**
   * 支付
   */
  void pay(
      double price,
      double usdPrice,
      int productCount,
      String productName,
      String productDescription,
      String order,
      String serverid,
      String account,
      String extra1,
      String notifyUrl,
      String userid
  );
  /**
   * 重复订单处理
   */
  void checkFailedOrder();
}
