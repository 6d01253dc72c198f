/*
 * Shared setup for the activity tests. Before each test it signs out the remembered account and
 * writes both consent files, so no dialog stands in the way. start() runs the full activity
 * lifecycle, and the helpers then inspect the activities the app starts and complete the sign-in
 * screen's result.
 */
package com.evvolia.FreeCell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

// Starts FreeCell as Android does, after both consents were given, with nobody signed in.
abstract class FreeCellTestBase {
	@Before
	public void signedOutAndAgreed() throws Exception {
		// The account is remembered across the whole process, so without this a sign-in from one
		// test would carry over into the next.
		GoogleSignIn.getClient(null, null).signOut();
		Context app = RuntimeEnvironment.getApplication();
		for (String agreed : new String[] { "agreed_use.dat", "agreed_person.dat" }) {
			try (FileOutputStream fos = app.openFileOutput(agreed, Context.MODE_PRIVATE)) {
				// A single byte 1 in each file marks that consent as given.
				fos.write(1);
			}
		}
	}

	static FreeCell start(Intent launch) {
		// setup() runs create, start and resume; idle() then delivers anything that resume posted.
		FreeCell act = Robolectric.buildActivity(FreeCell.class, launch).setup().get();
		idle();
		return act;
	}

	static void idle() {
		// Runs every task queued on the main looper, including the handler messages posted by
		// NetworkJNI.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The activity that act started last, checked for its action and request code.
	static Intent started(FreeCell act, String action, int requestCode) {
		// Each call consumes one started activity, so successive calls check them in order; if
		// none is left, the next line throws a NullPointerException.
		org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(action, next.intent.getAction());
		assertEquals(requestCode, next.requestCode);
		return next.intent;
	}

	// Message 55, then the sign-in screen answers with the account.
	static void signIn(FreeCell act, String account) {
		NetworkJNI.doJniMessage(55, 0, 0);
		idle();
		// Must be called while signed out, because only then does message 55 open the sign-in
		// screen.
		Intent screen = started(act, GoogleSignIn.ACTION_SIGN_IN, googlePlayServiceHelper.RC_SIGN_IN);
		shadowOf(act).receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));
		idle();
	}
}
