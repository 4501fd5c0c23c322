/*
 * Google game-services contract for leaderboards (show one, submit a long score) and achievements
 * (open the list, increment by steps, unlock).
 */
package org.zaltador.sdk.korea.plugin.base.inteface;

public interface GoogleGameInteface {

	void showLeaderboard(String leaderboardID);
	
	void openAchievements();
	
	void sendLeaderboardScore(String leaderboardID , long score);
	
	void incrementAchievement(String achievementID ,int incrementStep);
	
	void unlockAchievement(String achievementID);

}
