/* Stands in for the game's native code behind PublishActivity's native methods: each call is
 * recorded in GameCalls. */
package stubs.game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.zaltador.publish.PublishActivity;

@Implements(PublishActivity.class)
public class ShadowPublishActivity extends ShadowActivity {

	@Implementation
	protected static void nativeAfterSendSMS(String message) {
		GameCalls.record("nativeAfterSendSMS", message);
	}

	@Implementation
	protected static void nativeExit() {
		GameCalls.record("nativeExit");
	}

	@Implementation
	protected static void nativeBtnBack() {
		GameCalls.record("nativeBtnBack");
	}
}
