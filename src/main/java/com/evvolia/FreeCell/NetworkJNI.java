package com.evvolia.FreeCell;

import android.os.Bundle;
import android.os.Message;

// jni에서 호출된 멤버함수를 받기 위한 class
public class NetworkJNI
{
	/**
	 * Called from native code. Values are truncated to bytes, so msg 300 becomes 44 and 200
	 * becomes -56, including the what.
	 */
	public static void doJniMessage(int msg, int lParam, int wParam)
	{
		FreeCell.mAct.mSendJniMsg[0] = (byte)msg;
		FreeCell.mAct.mSendJniMsg[1] = (byte)lParam;
		FreeCell.mAct.mSendJniMsg[2] = (byte)wParam;

		// message send to handler
		try
		{
			Message j_msg = Message.obtain(FreeCell.mAct.mHandler,(byte)msg,(byte)lParam,(byte)wParam);
			FreeCell.mAct.mHandler.sendMessage(j_msg);
		}
		catch(Exception e)
		{
			return;
		}
	}

	public static void doJniMessageInt(int msg, int lParam, int wParam)
	{
		// The handler reads the values from the Message, which the next call can't overwrite.
		FreeCell.mAct.mJniMsgInt[0] = msg;
		FreeCell.mAct.mJniMsgInt[1] = lParam;
		FreeCell.mAct.mJniMsgInt[2] = wParam;

		// message send to handler
		try
		{
			Message j_msg = Message.obtain(FreeCell.mAct.mHandler,msg,lParam,wParam);
			FreeCell.mAct.mHandler.sendMessage(j_msg);
		}
		catch(Exception e)
		{
			return;
		}
	}

	// Platform deligate
	public static void doGameCall(String pid)
	{
		try
		{
			// Set before posting so the handler can read it.
			FreeCell.mAct.mstrPid = pid;
			Message msg = Message.obtain(FreeCell.mAct.mHandler,FreeCell.MSG_GAME_CALL);
			FreeCell.mAct.mHandler.sendMessage(msg);
		}
		catch(Exception e)
		{
			return;
		}
	}

	// Analystics
	public static void doAnalytics_ScreenName(String name)
	{
		try
		{
			FreeCell.mAct.mGooglePlayHelper.setAnalytics(name);
		}
		catch(Exception e)
		{
			return;
		}
	}

	public static void doAnalytics_Event(String category, String action, String label)
	{
		try
		{
			Bundle params = new Bundle();
			params.putString("action", action);
			params.putString("label", label);
			googlePlayServiceHelper.mFirebaseAnalytics.logEvent(category, params);
		}
		catch(Exception e)
		{
			return;
		}
	}
}
