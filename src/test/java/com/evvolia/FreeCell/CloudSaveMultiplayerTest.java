/*
 * Checks cloud saves and real-time rooms end to end. Engine messages 62 and 63 copy a local save
 * file to a snapshot and back, message 64 runs a quick game through opponent selection into a
 * room, and an invitation in the launch intent is joined after silent sign-in. Each test starts
 * signed out with both consents given, and idle() delivers the posted handler messages before any
 * assertion.
 */
package com.evvolia.FreeCell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveMultiplayerTest extends FreeCellTestBase {
	@Test
	public void eachSavedKindIsLoadedBackIntoItsFile() throws Exception {
		FreeCell act = start(null);
		signIn(act, "player-save");
		File save = act.getFileStreamPath("save1.dat");
		File other = act.getFileStreamPath("save0.dat");
		Files.write(save.toPath(), new byte[] { 7, 0, -3, 42 });
		// save0.dat holds different bytes, so the check at the end fails if slot 1 were restored
		// from slot 0's snapshot.
		Files.write(other.toPath(), new byte[] { 5 });
		NetworkJNI.doJniMessage(62, 1, 0);
		idle();
		NetworkJNI.doJniMessage(62, 0, 0);
		idle();
		// Deleting the local file proves that the bytes read back below came from the snapshot and
		// not from the disk.
		assertTrue(save.delete());

		NetworkJNI.doJniMessage(63, 1, 0);
		idle();
		assertArrayEquals(new byte[] { 7, 0, -3, 42 }, Files.readAllBytes(save.toPath()));
	}

	@Test
	public void quickGameCreatesARoomWithTheChosenPlayerAndLeavesIt() {
		FreeCell act = start(null);
		signIn(act, "player-host");
		NetworkJNI.doJniMessage(64, 0, 0);
		idle();
		Intent players = started(act, RealTimeMultiplayerClient.ACTION_SELECT_OPPONENTS, googlePlayServiceHelper.RC_INVITEFRIEND_INBOX);
		// The opponents screen answers with one chosen friend.
		shadowOf(act).receiveResult(players, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(Arrays.asList("player-friend"))));
		idle();
		// Whatever dialog was shown last must be closed by the time the waiting room opens.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		started(act, RealTimeMultiplayerClient.ACTION_WAITING_ROOM, googlePlayServiceHelper.RC_WAITING_ROOM);
		googlePlayServiceHelper helper = act.mGooglePlayHelper;
		// Two participants: the host first, then the one invitee.
		assertEquals(2, helper.mParticipants.size());
		assertEquals("p_player-host", helper.mMyId);

		helper.leaveRoom();
		assertNull(helper.mRoomId);
		assertNull(helper.mRoomConfig);
	}

	@Test
	public void anInvitationInTheLaunchIntentIsJoinedAfterSignIn() {
		// Signs in before the activity exists, so the remembered account lets onResume sign in
		// silently without the sign-in screen.
		GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "player-guest"));
		// The invitation travels in the launch extras, which getActivationHint reports.
		FreeCell act = start(new Intent().putExtra(Multiplayer.EXTRA_INVITATION, new Invitation("invite-7")));
		assertTrue(act.mGooglePlayHelper.m_bConnected);
		started(act, RealTimeMultiplayerClient.ACTION_WAITING_ROOM, googlePlayServiceHelper.RC_WAITING_ROOM);
		// The joined room takes the invitation's id as its room id.
		assertEquals("invite-7", act.mGooglePlayHelper.mRoomId);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
