package org.zaltador.sdk.korea.plugin.base.inteface;

/**
 * Holds the same two leaderboard methods as GoogleGameInteface, without the achievement calls.
 */
public interface LeaderboardInteface {

    /**
     * 显示排行榜
     * 
     * @param leaderboardID
     */
    void showLeaderboard(String leaderboardID);
    
    /**
     * 上传排行榜分数
     * @param leaderboardID
     * @param score
     */
    void sendLeaderboardScore(String leaderboardID,long score);

}
