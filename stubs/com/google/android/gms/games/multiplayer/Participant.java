// Stand-in for a participant of a Play Games room (see Games): every participant has joined.
package com.google.android.gms.games.multiplayer;

public class Participant {
    public static final int STATUS_JOINED = 2;

    private final String mPlayerId;

    public Participant(String playerId) {
        mPlayerId = playerId;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getParticipantId() {
        return "p_" + mPlayerId;
    }

    /**
     * Always joined; real participants can be invited, declined or left.
     */
    public int getStatus() {
        return STATUS_JOINED;
    }
}
