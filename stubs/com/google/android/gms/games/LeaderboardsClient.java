// Stand-in for Play Games' leaderboards (see Games): the last score submitted to each leaderboard
// is kept per account, and the leaderboards screen's intent carries them as extras.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    private static final Map<String, Bundle> sScores = new HashMap<>();
    private final Bundle mScores;

    LeaderboardsClient(String accountId) {
        mScores = sScores.computeIfAbsent(accountId, id -> new Bundle());
    }

    /**
     * Overwrites with the latest score; the real service keeps each player's best score by the
     * leaderboard's order.
     */
    public void submitScore(String leaderboardId, long score) {
        mScores.putLong(leaderboardId, score);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARDS).putExtras(mScores));
    }
}
