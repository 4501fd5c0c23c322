/*
 * Receives configuration data as a string for Google+ setup.
 */
package org.zaltador.sdk.korea.plugin.base.inteface;

/**
 * Google+设置接口，负责接收配置数据
 * 
 */
public interface GooglePlusInitInteface {
  public void setConfig(String config);
}
