// Stand-in for a Play Games player (see Games).
package com.google.android.gms.games;

public class Player {
    private final String mPlayerId;

    Player(String playerId) {
        mPlayerId = playerId;
    }

    public String getPlayerId() {
        return mPlayerId;
    }
}
