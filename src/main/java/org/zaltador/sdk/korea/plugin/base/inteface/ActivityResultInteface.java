package org.zaltador.sdk.korea.plugin.base.inteface;

import android.content.Intent;

/**
 * Activity.onActivityResult事件回调接口
 */
public interface ActivityResultInteface {
	/**
	 * activity事件分发方法
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

}
