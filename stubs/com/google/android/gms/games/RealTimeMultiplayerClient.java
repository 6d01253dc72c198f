// Stand-in for Play Games' real-time multiplayer (see Games): creating or joining a room enters it
// at once with the player and the invitees and calls the room config's callbacks; the players and
// waiting-room screens are plain intents.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class RealTimeMultiplayerClient {
    public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SELECT_OPPONENTS";
    public static final String ACTION_WAITING_ROOM = "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM";

    private static int sLastId;
    private final String mPlayerId;

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    RealTimeMultiplayerClient(String playerId) {
        mPlayerId = playerId;
    }

    public void create(RoomConfig config) {
        Room room = enter(config, "room" + ++sLastId);
        config.getRoomUpdateCallback().onRoomCreated(GamesCallbackStatusCodes.OK, room);
        config.getRoomStatusUpdateCallback().onConnectedToRoom(room);
    }

    public void join(RoomConfig config) {
        Room room = enter(config, config.getInvitationId());
        config.getRoomUpdateCallback().onJoinedRoom(GamesCallbackStatusCodes.OK, room);
        config.getRoomStatusUpdateCallback().onConnectedToRoom(room);
    }

    private Room enter(RoomConfig config, String roomId) {
        ArrayList<Participant> participants = new ArrayList<>();
        participants.add(new Participant(mPlayerId));
        for (String invitee : config.getInvitedPlayerIds()) {
            participants.add(new Participant(invitee));
        }
        return new Room(roomId, participants);
    }

    public Task<Void> leave(RoomConfig config, String roomId) {
        config.getRoomUpdateCallback().onLeftRoom(GamesCallbackStatusCodes.OK, roomId);
        return Tasks.forResult(null);
    }

    /**
     * The player counts are ignored here; the real screen limits the selection to them.
     */
    public Task<Intent> getSelectOpponentsIntent(int minPlayers, int maxPlayers) {
        return Tasks.forResult(new Intent(ACTION_SELECT_OPPONENTS));
    }

    /**
     * The room and the minimum are ignored; the real waiting room tracks that room's participants.
     */
    public Task<Intent> getWaitingRoomIntent(Room room, int minParticipantsToStart) {
        return Tasks.forResult(new Intent(ACTION_WAITING_ROOM));
    }

    public Task<Integer> sendReliableMessage(byte[] messageData, String roomId, String recipientParticipantId,
                                             ReliableMessageSentCallback callback) {
        int tokenId = ++sLastId;
        // Calls back at once with OK; the real client reports only once the message is delivered
        // or fails.
        callback.onRealTimeMessageSent(GamesCallbackStatusCodes.OK, tokenId, recipientParticipantId);
        return Tasks.forResult(tokenId);
    }
}
