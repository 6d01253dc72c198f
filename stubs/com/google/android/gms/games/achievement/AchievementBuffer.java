// Stand-in for Play Games' loaded achievements (see Games).
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Collection;

public class AchievementBuffer extends ArrayList<Achievement> {
    public AchievementBuffer(Collection<Achievement> achievements) {
        super(achievements);
    }

    /**
     * Here release just empties the list.
     */
    public void release() {
        clear();
    }
}
