/*
 * Checks HttpUtility against the stub SdkServer: every HttpMethod carries the same form
 * parameters, callbacks run on the main looper, a download writes the named file and reports
 * progress, and both an HTTP error and a refused connection reach onError. result holds the answer
 * or exception in slot 0 and, in slot 1, whether the callback ran on the main looper.
 */
package org.zaltador.sdk.korea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import harness.Game;
import harness.GameRunner;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import okhttp3.Call;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.zaltador.sdk.korea.support.http.HttpUtility;
import org.zaltador.sdk.korea.support.http.callback.FileCallback;
import org.zaltador.sdk.korea.support.http.callback.StringCallback;
import org.zaltador.sdk.korea.support.http.config.HttpMethod;
import stubs.server.SdkServer;

@RunWith(GameRunner.class)
public class HttpUtilityTest {

	private final Object[] result = new Object[2];

	private StringCallback keep() {
		return new StringCallback() {
			@Override
			public void onResponse(String response) {
				result[0] = response;
				result[1] = Looper.myLooper() == Looper.getMainLooper();
			}

			@Override
			public void onError(Call call, Exception e) {
				result[0] = e;
				result[1] = Looper.myLooper() == Looper.getMainLooper();
			}
		};
	}

	private Object send(HttpMethod method, String url, Map<String, String> params) {
		// Cleared before each request so Game.until waits for this request's answer and not the
		// last one.
		result[0] = null;
		HttpUtility.getInstance().execute(method, url, params, keep());
		Game.until(() -> result[0] != null);
		// Every answer, success or error, must arrive on the main looper.
		assertEquals(true, result[1]);
		return result[0];
	}

	@Test
	public void getPostAndPostStringCarryTheirParametersAndAnswerOnTheMainThread() {
		Game.server = SdkServer.start();
		Map<String, String> params = new HashMap<>();
		params.put("m", "inviteinfo");
		params.put("uid", "7");
		// The value with a space must reach the server unchanged, together with the other
		// parameters.
		params.put("roleid", "r 1");
		for (HttpMethod method : HttpMethod.values()) {
			String answer = (String) send(method, Game.server.url() + "/gf/invitesdk/invite.do", params);
			assertTrue(answer, answer.contains("\"code\":0"));
		}
		// One request per HttpMethod value, three in all, each with exactly the sent parameters.
		assertEquals(3, Game.server.requests("/gf/invitesdk/invite.do").size());
		for (Map<String, String> sent : Game.server.requests("/gf/invitesdk/invite.do")) {
			assertEquals(params, sent);
		}
	}

	@Test
	public void aDownloadLandsInTheNamedFile() throws Exception {
		Game.server = SdkServer.start();
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "conf");
		File[] got = new File[1];
		float[] progress = {0};
		HttpUtility.getInstance().executeDownloadFile(Game.server.url() + "/v/kr/clientConf.json",
				new FileCallback(dir.getPath(), "clientConf") {
					@Override
					public void inProgress(float p) {
						progress[0] = p;
					}

					@Override
					public void onResponse(File file) {
						got[0] = file;
					}

					@Override
					public void onError(Call call, Exception e) {
					}
				});
		Game.until(() -> got[0] != null);
		assertEquals(new File(dir, "clientConf"), got[0]);
		assertEquals("{\"host\":\"" + Game.server.url() + "\"}", new String(Files.readAllBytes(got[0].toPath()), "UTF-8"));
		// Progress is awaited separately from the file and must end at exactly 1.
		Game.until(() -> progress[0] == 1f);
	}

	@Test
	public void aRefusedConnectionOrAnHttpErrorReachesOnError() {
		Game.server = SdkServer.start();
		String url = Game.server.url();
		// An unknown path gives an HTTP error. After the server stops, the same address refuses
		// the connection. Both must come back as exceptions on the main looper.
		assertNotNull((Exception) send(HttpMethod.POST, url + "/no/such/path.do", new HashMap<>()));
		Game.server.stop();
		assertNotNull((Exception) send(HttpMethod.GET, url + "/gf/app/sdk/init.do", new HashMap<>()));
	}
}
