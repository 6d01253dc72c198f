// Stand-in for a Play Games achievement (see Games): revealed until it is unlocked.
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;

    private int mState = STATE_REVEALED;
    private int mCurrentSteps;

    /**
     * Only this object changes; Play Games unlocks through AchievementsClient.
     */
    public void unlock() {
        mState = STATE_UNLOCKED;
    }

    public void increment(int numSteps) {
        mCurrentSteps += numSteps;
    }

    public int getState() {
        return mState;
    }

    public int getCurrentSteps() {
        return mCurrentSteps;
    }
}
