// Stand-in for a Play Games room's configuration (see Games): whom to invite or which invitation to
// accept, and the callbacks the room reports to.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

public class RoomConfig {
    private final Builder mBuilder;

    private RoomConfig(Builder builder) {
        mBuilder = builder;
    }

    public static Builder builder(RoomUpdateCallback callback) {
        return new Builder(callback);
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
        criteria.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public RoomUpdateCallback getRoomUpdateCallback() {
        return mBuilder.mRoomUpdateCallback;
    }

    public RoomStatusUpdateCallback getRoomStatusUpdateCallback() {
        return mBuilder.mRoomStatusUpdateCallback;
    }

    public ArrayList<String> getInvitedPlayerIds() {
        return mBuilder.mInvitedPlayerIds;
    }

    public String getInvitationId() {
        return mBuilder.mInvitationId;
    }

    public static final class Builder {
        private final RoomUpdateCallback mRoomUpdateCallback;
        private RoomStatusUpdateCallback mRoomStatusUpdateCallback;
        private final ArrayList<String> mInvitedPlayerIds = new ArrayList<>();
        private String mInvitationId;

        private Builder(RoomUpdateCallback callback) {
            mRoomUpdateCallback = callback;
        }

        public Builder setRoomStatusUpdateCallback(RoomStatusUpdateCallback callback) {
            mRoomStatusUpdateCallback = callback;
            return this;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            mInvitedPlayerIds.addAll(playerIds);
            return this;
        }

        /**
         * The criteria bundle is dropped, so a config built with it matches one built without;
         * Play Games keeps it for auto-matching.
         */
        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            return this;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            mInvitationId = invitationId;
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}
