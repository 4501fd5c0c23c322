/* Stand-in for Google Play services' Games: the API and scope, achievements and leaderboards. What is
   unlocked, incremented and submitted is kept here in order; the screens are Intents whose action names
   the screen, started by the caller. Calls need a connected client built with Games.API. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Games {
	public static final Api API = new Api("Games.API");
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
	public static final AchievementsApi Achievements = new AchievementsApi();
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

	private Games() {
	}

	public static final class AchievementsApi {
		public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
		/** "account:achievementId" per unlock, and "account:achievementId+steps" per increment. */
		public final List<String> recorded = Collections.synchronizedList(new ArrayList<String>());

		public void unlock(GoogleApiClient client, String id) {
			client.requireApi(API);
			// Nothing reaches a server here; the unlock is only appended to recorded.
			recorded.add(client.requireAccount() + ":" + id);
		}

		public void increment(GoogleApiClient client, String id, int numSteps) {
			client.requireApi(API);
			if (numSteps <= 0) {
				throw new IllegalArgumentException("numSteps must be positive");
			}
			recorded.add(client.requireAccount() + ":" + id + "+" + numSteps);
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			client.requireApi(API);
			return new Intent(ACTION_SHOW).putExtra("account", client.requireAccount());
		}
	}

	public static final class LeaderboardsApi {
		public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARD";
		/** "account:leaderboardId=score" per submission. */
		public final List<String> submitted = Collections.synchronizedList(new ArrayList<String>());

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			client.requireApi(API);
			submitted.add(client.requireAccount() + ":" + leaderboardId + "=" + score);
		}

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			client.requireApi(API);
			return new Intent(ACTION_SHOW).putExtra("account", client.requireAccount())
					.putExtra("leaderboardId", leaderboardId);
		}
	}
}
