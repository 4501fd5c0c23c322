/*
 * Activity lifecycle events passed to a plugin, including new intents.
 */
package org.zaltador.sdk.korea.plugin.base.inteface;

import android.content.Intent;

/**
 * 生命周期事件回调接口
 */
public interface LifeInteface {

	void onResume();

	void onPause();

	void onStart();

	void onStop();

	void onDestroy();

	void onNewIntent(Intent intent);


}
