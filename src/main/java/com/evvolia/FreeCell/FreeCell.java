/*
 * Loads the native game engine and acts as the bridge between it and Google Play Games: requests
 * arrive as Messages on mHandler, which runs on the main looper and turns each what code into a
 * call on the googlePlayServiceHelper held in mGooglePlayHelper. Showing leaderboards, showing
 * achievements and quick game need a signed-in player; if there is none, signInFirst stores the
 * request and starts sign-in. Creating the activity builds the helper and its sign-in client, then
 * asks for the terms and personal-info consents in turn and finishes if either is refused. Resume,
 * pause and activity results are passed on to the helper.
 */
package com.evvolia.FreeCell;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

// 게임 엔진(native)을 싣고, 엔진이 NetworkJNI로 보낸 요청을 mHandler에서 처리하는 activity
public class FreeCell extends Activity
{
	static {
		// Runs in the static initializer, so the native method below is bound before any instance
		// exists; if the library is missing, class initialization fails with UnsatisfiedLinkError.
		System.loadLibrary("FreeCell");
	}

	// what of the engine's requests (NetworkJNI)
	static final int MSG_SIGN_IN = 55;
	static final int MSG_SIGN_OUT = 56;
	static final int MSG_SHOW_LEADERBOARD = 57;
	static final int MSG_SUBMIT_LEADERBOARD = 58;
	static final int MSG_SHOW_ACHIEVEMENT = 59;
	static final int MSG_UNLOCK_ACHIEVEMENT = 60;
	static final int MSG_INCREMENT_ACHIEVEMENT = 61;
	static final int MSG_SAVE_SNAPSHOT = 62;
	static final int MSG_LOAD_SNAPSHOT = 63;
	static final int MSG_QUICK_GAME = 64;
	/**
	 * 103 stands apart from the 55–64 run and ignores arg1 and arg2; its target package comes from
	 * mstrPid, which must be set before the message is posted.
	 */
	static final int MSG_GAME_CALL = 103;

	/**
	 * Set in onCreate, so it always refers to the activity created last; starting a second
	 * instance replaces it.
	 */
	public static FreeCell mAct;

	/**
	 * Three bytes of the last engine request. Ints are kept to their low eight bits, so what 312
	 * arrives as 56, 300 as 44 and 200 as -56.
	 */
	public byte[] mSendJniMsg = new byte[3];
	public int[] mJniMsgInt = new int[3];
	public String mstrPid;
	public googlePlayServiceHelper mGooglePlayHelper;
	/**
	 * Null whenever no wait dialog is up; showWaitDialog and dissmissWaitDialog keep at most one
	 * open.
	 */
	private ProgressDialog mWaitDialog = null;

	/**
	 * Bound to the main looper, so requests posted from any thread run on the UI thread, where
	 * starting activities and showing dialogs is allowed.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SIGN_IN:
				mGooglePlayHelper.startSignInIntent();
				break;
			case MSG_SIGN_OUT:
				mGooglePlayHelper.signOut();
				break;
			case MSG_SHOW_LEADERBOARD:
				if (signInFirst(msg.what)) mGooglePlayHelper.showLeaderboard();
				break;
			case MSG_SUBMIT_LEADERBOARD:
				// A score sent while signed out is dropped, not queued. arg1 must be a valid index
				// into leaderboard_ids, and arg2 is the score.
				if (mGooglePlayHelper.m_bConnected)
					mGooglePlayHelper.submitLeaderboard(getResources().getStringArray(R.array.leaderboard_ids)[msg.arg1], msg.arg2);
				break;
			case MSG_SHOW_ACHIEVEMENT:
				if (signInFirst(msg.what)) mGooglePlayHelper.showAchievement();
				break;
			case MSG_UNLOCK_ACHIEVEMENT:
				if (mGooglePlayHelper.m_bConnected)
					mGooglePlayHelper.unlockAchievement(getResources().getStringArray(R.array.achievement_ids)[msg.arg1]);
				break;
			case MSG_INCREMENT_ACHIEVEMENT:
				if (mGooglePlayHelper.m_bConnected)
					mGooglePlayHelper.incrementAchievement(getResources().getStringArray(R.array.achievement_ids)[msg.arg1], msg.arg2);
				break;
			case MSG_SAVE_SNAPSHOT:
				// Not gated on sign-in here; arg1 picks the save slot, so 1 stands for save1.dat.
				mGooglePlayHelper.saveFromSnapshot(msg.arg1);
				break;
			case MSG_LOAD_SNAPSHOT:
				mGooglePlayHelper.loadFromSnapshot(msg.arg1);
				break;
			case MSG_QUICK_GAME:
				if (signInFirst(msg.what)) mGooglePlayHelper.startQuickGame();
				break;
			case MSG_GAME_CALL:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mstrPid)));
				break;
			}
		}
	};

	// Signed out: keeps the request for after sign-in, which the helper posts again.
	private boolean signInFirst(int what) {
		if (mGooglePlayHelper.m_bConnected)
			return true;
		// Only one request is kept, so a second one made while signed out replaces the first.
		// Every caller passes 57, 59 or 64, all of which fit in a byte.
		mGooglePlayHelper.mSigninNextAction[0] = (byte)what;
		mGooglePlayHelper.startSignInIntent();
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAct = this;
		googlePlayServiceHelper.init(false);
		mGooglePlayHelper = new googlePlayServiceHelper();
		// Must be set before onResume, which hands control to the helper.
		mGooglePlayHelper.mGoogleSignInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);

		// 이용약관 동의 후 개인정보 동의, 하나라도 거부하면 종료
		AgreedUseInfo.openAgreedDialog(this, new AgreedUseInfo.AgreedCallback() {
			@Override
			public void callbackAgreed(boolean bAgreed) {
				if (!bAgreed) {
					finish();
					return;
				}
				AgreedPersonInfo.openAgreedDialog(FreeCell.this, new AgreedPersonInfo.AgreedCallback() {
					@Override
					public void callbackAgreed(boolean bAgreed) {
						if (!bAgreed)
							finish();
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGooglePlayHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGooglePlayHelper.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper returns true when the result belongs to one of its own request codes; all
		// other results go to the superclass.
		if (!mGooglePlayHelper.onActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	public static void my_debug(String str) {
		Log.d("FreeCell", str);
	}

	private native void nativeGooPlayMessage(byte[] msg);

	public void doneGooPlayMessage(byte[] msg) {
		// Passes the result bytes of a Play Games call back to the native engine.
		nativeGooPlayMessage(msg);
	}

	public void showWaitDialog() {
		if (mWaitDialog == null)
			mWaitDialog = ProgressDialog.show(this, null, "Please wait...", true);
	}

	public void dissmissWaitDialog() {
		if (mWaitDialog != null) {
			mWaitDialog.dismiss();
			// Clearing the field lets the next showWaitDialog open a new dialog.
			mWaitDialog = null;
		}
	}
}
