/*
 * Runs the same one-time consent flow as a separate agreement, kept in its own marker file so it
 * is tracked apart. checkAgreed decides everything by whether that file exists. openAgreedDialog
 * either reports an existing agreement straight away or shows the dialog and stores the callback
 * for later. Confirming writes the file before reporting true; cancelling, touching outside or
 * pressing back reports false, and without a callback the activity is finished and the process
 * exits.
 */
package com.evvolia.FreeCell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class AgreedUseInfo {

	/**
	 * The name resolves under the app's private files directory; getFileStreamPath and
	 * openFileOutput both look for it there.
	 */
	private static final String AGREED_FILE = "agreed_use.dat";

	private Activity			mAct			= null;
	private AgreedCallback		mAgreedCallback	= null;
	private AlertDialog			mDlgAgree		= null;

	public interface AgreedCallback {
		public abstract void callbackAgreed(boolean bAgreed);
	}

	public AgreedUseInfo(Activity act) {
		mAct = act;
	}

	public boolean openAgreedDialog(AgreedCallback agreCallback) {

		// 이미 동의 되었는지 확인
		if (checkAgreed(mAct)) {
			if (agreCallback != null) {
				agreCallback.callbackAgreed(true);
			}
			// Returning false means no dialog appeared, and the callback has already received
			// true.
			return false;
		}
		
		// 콜백 인스턴스 저장
		mAgreedCallback = agreCallback;
		
		// 다이얼로그 빌더 준비
		AlertDialog.Builder dlgBld = new AlertDialog.Builder(mAct);

		// 타이틀/아이콘 설정
		dlgBld.setIcon(android.R.drawable.ic_dialog_alert);
		dlgBld.setTitle(R.string.agree_title);
		
		// 컨텐츠 설정
		LayoutInflater liInfater = LayoutInflater.from(mAct);
		View viewContent = liInfater.inflate(R.layout.agreed_use, null);
		dlgBld.setView(viewContent);
		
		// 버튼 설정
		dlgBld.setPositiveButton(R.string.confirm, new OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// 동의하고 닫기 누름
				setAgreed();
			}
		});
		
		dlgBld.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				// 화면 밖 영역을 터치하거나 back을 누름
				setNotAgreed();
			}			
		});
		
		dlgBld.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean ret = false;
				switch( keyCode ) {
				case KeyEvent.KEYCODE_SEARCH:
				case KeyEvent.KEYCODE_MENU:
					ret = true;
					break;
				case KeyEvent.KEYCODE_BACK:
					// 동의 다이얼로그가 열린 상태에서 back key를 누르면
					// 동의하지 않은 것으로 처리한다.
					if(mDlgAgree != null){
						// Dismissing rather than cancelling keeps the cancel listener from also
						// calling setNotAgreed.
						mDlgAgree.dismiss();
					}					

					setNotAgreed();

					// Returning true marks back as handled, so the dialog's own cancel-on-back
					// does not also run.
					return true;
				}
				return ret;
			}
		});
		
		// 다이얼로그를 띄우고 사용자 수신을 기다린다.
		mDlgAgree = dlgBld.create();
		mDlgAgree.show();
		
		return true;
	}
	
	public static boolean openAgreedDialog(Activity act, AgreedCallback agreCallback) {
		AgreedUseInfo agreedProc = new AgreedUseInfo(act);
		return agreedProc.openAgreedDialog(agreCallback);
	}
	
	/**
	 * Replaces the callback that confirm and refusal report to; a later openAgreedDialog
	 * overwrites it again.
	 */
	public void setAgreedCallback(AgreedCallback agreCallback) {
		mAgreedCallback = agreCallback;
	}

	private void setAgreed() {

		// 이미 동의 되었는지 확인
		File file = mAct.getFileStreamPath(AGREED_FILE);
		if (file != null && file.isFile()) {
			return;
		}
		
		// 동의한걸 저장
		FileOutputStream fosAgreed = null;
		try {
			fosAgreed = mAct.openFileOutput(AGREED_FILE, Context.MODE_PRIVATE);
			fosAgreed.write(1);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (fosAgreed != null) {
				try {
					fosAgreed.close();
				} 
				catch (Exception e) {}
				fosAgreed = null;
			}
		}
		
		// 콜백이 셋팅되었다면 동의 결과 전달
		if(mAgreedCallback != null){
			mAgreedCallback.callbackAgreed(true);

		}
	}

	private void setNotAgreed() {
		// 콜백이 셋팅되었다면 콜백 호출, 셋팅되지 않았다면 앱 종료
		if(mAgreedCallback != null){
			mAgreedCallback.callbackAgreed(false);
		}
		else{
			mAct.finish();
			// exit(0) follows finish so the whole process stops, not just this activity.
			System.exit(0);
		}
	}
	
	public static boolean checkAgreed(Activity act) {
		// 이미 동의 되었는지 확인
		File file = act.getFileStreamPath(AGREED_FILE);
		if (file != null && file.isFile()) {
			return true;
		}
		return false;
	}
}
