/*
 * Sends each engine request through NetworkJNI exactly as the native engine would and checks what
 * reaches Play Games once idle() delivers the handler messages. Covered here are sign-in and
 * sign-out, requests replayed after sign-in, scores and achievements, truncation of values to
 * bytes, the store link and analytics. Each test inherits a signed-out start with both consents
 * given, and play data persists for the whole test process per account name.
 */
package com.evvolia.FreeCell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.achievement.Achievement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EngineMessagesTest extends FreeCellTestBase {
	/**
	 * True when any log line under the tag contains the given text.
	 */
	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) return true;
		}
		return false;
	}

	@Test
	public void signInBy55ConnectsThenResumeSignsInSilentlyAnd56SignsOut() {
		FreeCell act = start(null);
		assertFalse(act.mGooglePlayHelper.m_bConnected);
		signIn(act, "player-sign-in");
		assertTrue(act.mGooglePlayHelper.m_bConnected);
		assertNotNull(act.mGooglePlayHelper.mInvitationsClient);

		// The account is still remembered, so a new activity signs in silently on resume.
		FreeCell next = start(null);
		assertTrue(next.mGooglePlayHelper.m_bConnected);
		NetworkJNI.doJniMessage(56, 0, 0);
		idle();
		assertFalse(next.mGooglePlayHelper.m_bConnected);
		// Message 56 clears both the helper's flag and the remembered account.
		assertNull(GoogleSignIn.getLastSignedInAccount(next));
	}

	@Test
	public void aCancelledSignInScreenLeavesItSignedOutWithTheProblemDialog() {
		FreeCell act = start(null);
		NetworkJNI.doJniMessage(55, 0, 0);
		idle();
		Intent screen = started(act, GoogleSignIn.ACTION_SIGN_IN, googlePlayServiceHelper.RC_SIGN_IN);
		// A cancelled screen returns null data, which the sign-in result turns into a failure.
		shadowOf(act).receiveResult(screen, Activity.RESULT_CANCELED, null);
		idle();
		assertFalse(act.mGooglePlayHelper.m_bConnected);
		AlertDialog problem = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(problem.isShowing());
		assertTrue(shadowOf(problem).getMessage().toString().contains("issue with sign-in"));
	}

	@Test
	public void leaderboardsAskedWhileSignedOutShowAfterSignIn() {
		FreeCell act = start(null);
		// Sent while signed out: signInFirst keeps 57, and the helper posts it again after
		// sign-in, so the leaderboards screen then opens.
		NetworkJNI.doJniMessage(57, 0, 0);
		idle();
		signIn(act, "player-later");
		started(act, LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, googlePlayServiceHelper.RC_UNUSED);
	}

	@Test
	public void scoresAndAchievementsReachTheServiceAndComeBackAtTheNextSignIn() {
		FreeCell act = start(null);
		// Dropped because nobody is signed in, so only 4321 can appear on the leaderboard.
		NetworkJNI.doJniMessageInt(58, 0, 1234);
		idle();
		signIn(act, "player-records");
		NetworkJNI.doJniMessageInt(58, 0, 4321);
		NetworkJNI.doJniMessage(57, 0, 0);
		idle();
		Intent leaderboards = started(act, LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, googlePlayServiceHelper.RC_UNUSED);
		// Index 0 of leaderboard_ids is expected to be leaderboard_best_score.
		assertEquals(4321L, leaderboards.getLongExtra("leaderboard_best_score", 0));

		// Sent before the handler runs, each keeps its own values.
		NetworkJNI.doJniMessage(60, 0, 0);
		NetworkJNI.doJniMessage(60, 1, 0);
		// Index 2 gets 2 steps and then 3, for 5 in all, while it stays revealed rather than
		// unlocked.
		NetworkJNI.doJniMessageInt(61, 2, 2);
		NetworkJNI.doJniMessageInt(61, 2, 3);
		NetworkJNI.doJniMessage(59, 0, 0);
		idle();
		Intent achievements = started(act, AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, googlePlayServiceHelper.RC_UNUSED);
		assertArrayEquals(new int[] { Achievement.STATE_UNLOCKED, 0 }, achievements.getIntArrayExtra("achievement_first_win"));
		assertArrayEquals(new int[] { Achievement.STATE_UNLOCKED, 0 }, achievements.getIntArrayExtra("achievement_ten_wins"));
		assertArrayEquals(new int[] { Achievement.STATE_REVEALED, 5 }, achievements.getIntArrayExtra("achievement_hundred_wins"));

		// A fresh activity signs in silently and logs the achievement list it loads, which must
		// match the three states set above.
		start(null);
		assertTrue(logged("FreeCell", "strAchievementList:0|0|1"));
	}

	@Test
	public void jniValuesArriveTruncatedToBytes() {
		FreeCell act = start(null);
		signIn(act, "player-truncated");
		// 56 + 256 = 312 keeps the low byte 56, 300 becomes 44 and 200 becomes 200 - 256 = -56;
		// since what is then 56, the player is signed out.
		NetworkJNI.doJniMessage(56 + 256, 300, 200);
		idle();
		assertArrayEquals(new byte[] { 56, 44, -56 }, act.mSendJniMsg);
		assertFalse(act.mGooglePlayHelper.m_bConnected);
	}

	@Test
	public void gameCallOpensTheStorePageOfThatApp() {
		FreeCell act = start(null);
		// Sets the target package that message 103 uses and posts that message.
		NetworkJNI.doGameCall("com.evvolia.Solitaire");
		idle();
		Intent store = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.evvolia.Solitaire", store.getDataString());
	}

	@Test
	public void analyticsReachFirebase() {
		start(null);
		NetworkJNI.doAnalytics_ScreenName("menu");
		NetworkJNI.doAnalytics_Event("game", "win", "easy");
		// The analytics calls act at once, without idle(), and are checked through their log
		// lines.
		assertTrue(logged("FirebaseAnalytics", "screen: menu"));
		assertTrue(logged("FirebaseAnalytics", "event: game Bundle[{action=win, label=easy}]"));
	}
}
