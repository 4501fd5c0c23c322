/* Stands in for the game's native code behind BJMFoundationHelpler.nativeSetStartupUrl: the call is
 * recorded in GameCalls. */
package stubs.game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.zaltador.foundation.BJMFoundationHelpler;

@Implements(BJMFoundationHelpler.class)
public class ShadowBJMFoundationHelpler {

	@Implementation
	protected static void nativeSetStartupUrl(String url) {
		GameCalls.record("nativeSetStartupUrl", url);
	}
}
