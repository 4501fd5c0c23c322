/*
 * BJMAccountManager reads the level, VIP and total pay through it, and answers "" when it holds no
 * implementation.
 */
package org.zaltador.sdk.korea.app;

/**
 * Values the SDK asks the game for at the moment it needs them.
 */
public interface SdkTimelyInteface {

    String getRoleBalance();

    String getRoleVIP();

    String getRoleParty();

    String getTotalPay();

    String getRoleLevel();

}
