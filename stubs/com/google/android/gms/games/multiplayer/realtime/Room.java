// Stand-in for a Play Games room (see Games).
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class Room {
    public static final int ROOM_STATUS_ACTIVE = 3;

    private final String mRoomId;
    private final ArrayList<Participant> mParticipants;

    public Room(String roomId, ArrayList<Participant> participants) {
        mRoomId = roomId;
        mParticipants = participants;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public ArrayList<Participant> getParticipants() {
        return mParticipants;
    }

    public String getParticipantId(String playerId) {
        for (Participant participant : mParticipants) {
            if (participant.getPlayerId().equals(playerId)) {
                return participant.getParticipantId();
            }
        }
        return null;
    }

    /**
     * Always active here; a real room first passes through inviting, auto-matching and connecting.
     */
    public int getStatus() {
        return ROOM_STATUS_ACTIVE;
    }
}
