// Stand-in for Play Games' achievements (see Games): each achievement's state and steps are kept
// per account; the achievements screen's intent carries them as extras, {state, steps} per id.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private static final Map<String, Map<String, Achievement>> sAchievements = new HashMap<>();
    private final Map<String, Achievement> mAchievements;

    AchievementsClient(String accountId) {
        mAchievements = sAchievements.computeIfAbsent(accountId, id -> new LinkedHashMap<>());
    }

    private Achievement achievement(String id) {
        return mAchievements.computeIfAbsent(id, key -> new Achievement());
    }

    public void unlock(String id) {
        achievement(id).unlock();
    }

    public void increment(String id, int numSteps) {
        achievement(id).increment(numSteps);
    }

    public Task<Intent> getAchievementsIntent() {
        Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS);
        for (Map.Entry<String, Achievement> entry : mAchievements.entrySet()) {
            Achievement achievement = entry.getValue();
            intent.putExtra(entry.getKey(), new int[] { achievement.getState(), achievement.getCurrentSteps() });
        }
        return Tasks.forResult(intent);
    }

    /**
     * forceReload is ignored here; the real client reloads from the server when it is true.
     */
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        return Tasks.forResult(new AnnotatedData<>(new AchievementBuffer(mAchievements.values())));
    }
}
