/*
 * Push plugin contract receiving rich-page close, rich-page action and message JSON events.
 */
package org.zaltador.sdk.korea.plugin.base.inteface;

public interface PushwooshInteface extends PushInteface{

  void onRichPageClosed();

  void onMessageReceive(String messageJson);

  void onRichPageAction(String action);

}
