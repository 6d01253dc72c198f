/*
 * Drives the first-start consent flow: the terms dialog, then the personal-info dialog, with each
 * answer saved so that later starts skip both. Pressing back counts as refusal and finishes the
 * activity. Unlike the other tests, this class does not extend FreeCellTestBase, so no consent
 * files are written beforehand and the dialogs really appear.
 */
package com.evvolia.FreeCell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
	/**
	 * Takes the newest alert dialog and fails unless it is showing and carries the given title.
	 */
	private static AlertDialog shownDialog(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void firstStartShowsTermsThenPersonalInfoAndRemembersBoth() {
		FreeCell act = FreeCellTestBase.start(null);
		AlertDialog terms = shownDialog(act.getString(R.string.agree_title));
		// The dialog's view is a ScrollView whose first child holds the terms text.
		TextView text = (TextView) ((ScrollView) shadowOf(terms).getView()).getChildAt(0);
		assertEquals(act.getString(R.string.agree_use_text), text.getText().toString());
		System.out.println("FreeCell's first screen: dialog '" + shadowOf(terms).getTitle() + "': " + text.getText()
				+ " [" + terms.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");

		terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FreeCellTestBase.idle();
		// The first answer is stored before the second dialog opens.
		assertTrue(AgreedUseInfo.checkAgreed(act));
		AlertDialog person = shownDialog(act.getString(R.string.agreeperon_title));

		person.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FreeCellTestBase.idle();
		assertTrue(AgreedPersonInfo.checkAgreed(act));
		assertFalse(act.isFinishing());

		FreeCell next = FreeCellTestBase.start(null);
		// The second start opens no new dialog, because the newest alert dialog is still the
		// personal-info one; this proves both answers were remembered.
		assertSame(person, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(next.isFinishing());
	}

	/**
	 * Sends a full back press, down then up, and requires that it closes the dialog.
	 */
	private static void pressBack(AlertDialog dialog) {
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		FreeCellTestBase.idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backOnTheTermsDialogRefusesAndFinishes() {
		FreeCell act = FreeCellTestBase.start(null);
		pressBack(shownDialog(act.getString(R.string.agree_title)));
		assertFalse(AgreedUseInfo.checkAgreed(act));
		// The refusal callback calls finish, and no answer is saved.
		assertTrue(act.isFinishing());
	}

	@Test
	public void backOnThePersonalInfoDialogRefusesAndFinishes() {
		FreeCell act = FreeCellTestBase.start(null);
		shownDialog(act.getString(R.string.agree_title)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FreeCellTestBase.idle();
		pressBack(shownDialog(act.getString(R.string.agreeperon_title)));
		assertFalse(AgreedPersonInfo.checkAgreed(act));
		// Agreeing to the terms does not save the activity once the personal-info dialog is
		// refused.
		assertTrue(act.isFinishing());
	}
}
