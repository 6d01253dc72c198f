/*
 * Connects the FreeCell activity to Google Play Games: sign-in, achievements and leaderboards,
 * two-player real-time rooms, and cloud saved games, plus analytics screen names. The public
 * mGoogleSignInClient must be assigned before signInSilently or startSignInIntent do anything; a
 * successful sign-in then builds the per-account clients that every other feature dereferences, so
 * those features need a prior sign-in. Activity results come back through onActivityResult, and
 * room callbacks fill mRoomId, mParticipants and mMyId, which broadcastMessage needs before it
 * sends anything. Snapshot loads and saves copy bytes between a private local file and a cloud
 * snapshot that share the name built by saveFileName.
 */
package com.evvolia.FreeCell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesCallbackStatusCodes;
import com.google.android.gms.games.InvitationsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.example.games.catt2.SnapshotCoordinator;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one signed-in session's state in instance fields, while the matching-UI flag and analytics
 * instance are static and set once by init.
 */
public class googlePlayServiceHelper {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     * RC_WAITING_ROOM has no case there, so its result falls to the default branch and
     * onActivityResult returns false for it.
     */
    public static final int RC_UNUSED = 4180;
    public static final int RC_SIGN_IN = 4181;
    public static final int RC_INVITEFRIEND_INBOX = 4182;
	public static final int RC_INVITATION_INBOX = 4183;
    public static final int RC_WAITING_ROOM = 4184;

    /**
     * Sized to 13 bytes, enough for ReciveIntMessage's layout of one leading byte plus three
     * 4-byte ints; receiveNationCode reads bytes 1 and 2 of it.
     */
    public byte[] mRecvMsg; //뜻이 통일된 숫자요소들

	/**
	 * Set by init; when true, showWaitingRoom skips launching the library's waiting-room screen.
	 */
	private static boolean m_bMatchingUI;

	public static FirebaseAnalytics mFirebaseAnalytics;
	public static Handler handler = new Handler();

    /**
     * Allocates the 13-byte receive buffer; all Play Games clients stay null until
     * onSignInSucceeded.
     */
    public googlePlayServiceHelper()
    {
        mRecvMsg = new byte[13];
    }
    //----------상태들 + ---
	public GoogleSignInClient mGoogleSignInClient = null;
    /**
     * Compared by reference in onSignInSucceeded so that a repeat sign-in with the same account
     * object does not rebuild the clients.
     */
    private GoogleSignInAccount mSignedInAccount = null;
    /**
     * These clients are created only in onSignInSucceeded and nulled in onSignOutSucceeded, so
     * methods using them must run between the two.
     */
    private AchievementsClient mAchievementsClient = null;
    private LeaderboardsClient mLeaderboardsClient = null;
    private SnapshotsClient mSnapshotsClient = null;

    private RealTimeMultiplayerClient mRealTimeMultiplayerClient = null;
    public InvitationsClient mInvitationsClient = null;
    /**
     * Room state: mRoomConfig and mRoomId are cleared by leaveRoom, and leaveRoom only calls the
     * service when both are set.
     */
    RoomConfig mRoomConfig = null;
    ArrayList<Participant> mParticipants = null;
    /**
     * This player's participant id in the current room; broadcastMessage uses it to skip sending
     * to itself.
     */
    String mMyId = null;
    String mRoomId = null;
    /**
     * Filled asynchronously after sign-in and used by onConnectedToRoom to look up mMyId.
     */
    private String mPlayerId;
    String mIncomingInvitationId = null;
    /**
     * When false, onRoomCreated leaves a newly created room at once instead of showing the waiting
     * room.
     */
    boolean m_bQuickStartGame = true;
    /**
     * Set on sign-in success and cleared on sign-out; snapshot load and save require both this and
     * isSignedIn.
     */
    public boolean m_bConnected = false;

    /**
     * Only index 0 is read: a nonzero value is posted as a message code to the activity handler
     * after the next successful sign-in, then reset to 0. Sign-out also resets it, so a pending
     * action is dropped if sign-in fails.
     */
    public byte[] mSigninNextAction = new byte[4];

    /**
     * Attempts silent sign-in on every resume; it does nothing while mGoogleSignInClient is still
     * null.
     */
    public void onResume(){
        signInSilently();
    }
	/**
	 * Must run before setAnalytics, because mFirebaseAnalytics stays null until here.
	 */
	public static void init(boolean bMatchingUI)
	{
		m_bMatchingUI = bMatchingUI;
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(FreeCell.mAct);
	}
	public void onPause() {

	}

    /**
     * Returns true when the request code belongs to this helper so the caller can stop handling
     * it, and false for any other code.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
		FreeCell.my_debug("onActivityResult2 =" + requestCode + " , " + resultCode);

        boolean bUsed = true;
        switch (requestCode) {
            case googlePlayServiceHelper.RC_UNUSED:
            case googlePlayServiceHelper.RC_INVITATION_INBOX:
                bUsed = true;
                break;
            case googlePlayServiceHelper.RC_SIGN_IN:
                // getResult(ApiException.class) throws when sign-in failed or was cancelled, which
                // sends control to the catch block.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);

					onSignInSucceeded(account);

                } catch (ApiException apiException) {
                    // State is reset as signed out before the dialog, so m_bConnected and the
                    // clients match the failed attempt.
                    onSignOutSucceeded();
	                new AlertDialog.Builder(FreeCell.mAct)
	                .setMessage("There was an issue with sign-in, please try again later")
	                .setNeutralButton(android.R.string.ok, null)
	                .show();
                }
				break;
            case googlePlayServiceHelper.RC_INVITEFRIEND_INBOX:

                // Players were chosen in the select-opponents screen, so a room is created from
                // the returned intent.
                if (resultCode == Activity.RESULT_OK)
				{
					handleSelectPlayersResult(resultCode, intent);
                } else if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
					try {
						// Asks the activity to sign in again through its own handler message; the
						// wait dialog is dismissed either way.
						Message msg= Message.obtain(FreeCell.mAct.mHandler,FreeCell.MSG_SIGN_IN,0,0);
						FreeCell.mAct.mHandler.sendMessage(msg);
					}
					catch (Exception e) {
					}
					FreeCell.mAct.dissmissWaitDialog();
				}
				else if(resultCode == Activity.RESULT_CANCELED)
				{
					FreeCell.mAct.dissmissWaitDialog();
				}
                break;
            default:
                bUsed = false;
        }
        return bUsed;
    }

    /**
     * Asks the sign-in library for its cached account, so this can be true even while m_bConnected
     * is false.
     */
    public boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(FreeCell.mAct) != null;
    }

    /**
     * The result arrives in onActivityResult under RC_SIGN_IN.
     */
    public void startSignInIntent() {
        if( mGoogleSignInClient != null)
            FreeCell.mAct.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }
    /**
     * Local state is reset in the completion callback whether the sign-out task succeeded or
     * failed, so the helper ends up signed out in both cases. The listener is scoped to the
     * activity.
     */
    public void signOut() {
		FreeCell.my_debug("signOut() 1");
		if(mGoogleSignInClient != null)
		{
			FreeCell.my_debug("signOut() 2");
		mGoogleSignInClient.signOut().addOnCompleteListener( FreeCell.mAct,
				new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						FreeCell.my_debug("signOut() 3");
						if (task.isSuccessful()) {
							FreeCell.my_debug("signOut(): success");
						} else {
							FreeCell.my_debug("signOut() failed!");
						}

						onSignOutSucceeded();
					}
				});
		}
    }

    /**
     * Success goes to onSignInSucceeded and any failure to onSignOutSucceeded, so each attempt
     * leaves the helper in one definite state.
     */
    public void signInSilently() {
		if(mGoogleSignInClient != null) {
            mGoogleSignInClient.silentSignIn().addOnCompleteListener(FreeCell.mAct,
                    new OnCompleteListener<GoogleSignInAccount>() {
						@Override
						public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
							if (task.isSuccessful()) {
								FreeCell.my_debug("signInSilently// onSignInSucceeded~~~~~~~~~~~~~~~~~~~~~~~~~~");
								onSignInSucceeded(task.getResult());

							} else {
								FreeCell.my_debug("signInSilently// onSignOutSucceeded~~~~~~~~~~~~~~~~~~~~~~~~~~");
								onSignOutSucceeded();
							}
						}
					});
        }
    }
    /**
     * Notifies the activity and dismisses the wait dialog before the same-account check, so
     * repeated silent sign-ins on resume still notify even though the clients are built only once
     * per account object.
     */
    public void onSignInSucceeded(GoogleSignInAccount account)
    {
        FreeCell.my_debug( "onConnected(): connected to Google APIs");
		FreeCell.my_debug("onSignInSucceeded =====");
		FreeCell.mAct.doneGooPlayMessage(new byte[0]);
        m_bConnected = true;
		FreeCell.mAct.dissmissWaitDialog();

		if(mSignedInAccount == account)
            return ;
        mSignedInAccount = account;

        mAchievementsClient = Games.getAchievementsClient(FreeCell.mAct, account);
        mLeaderboardsClient = Games.getLeaderboardsClient(FreeCell.mAct, account);
        mSnapshotsClient = Games.getSnapshotsClient(FreeCell.mAct, account);
        mRealTimeMultiplayerClient = Games.getRealTimeMultiplayerClient(FreeCell.mAct, account);
        mInvitationsClient = Games.getInvitationsClient(FreeCell.mAct, account);

        // The player id arrives later than this method returns, so mPlayerId can still be null
        // right after sign-in.
        Games.getPlayersClient(FreeCell.mAct, account)
                .getCurrentPlayer()
                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        mPlayerId = player.getPlayerId();
                    }
                })
                .addOnFailureListener(createFailureListener("There was a problem getting the player id!"));

        // get the invitation from the connection hint
        Games.getGamesClient(FreeCell.mAct, account)
                .getActivationHint()
                .addOnSuccessListener(new OnSuccessListener<Bundle>() {
                    @Override
                    public void onSuccess(Bundle hint) {
                        // The hint carries an invitation when the app was opened from a game
                        // invite, in which case the room is joined at once.
                        if (hint != null) {
                            Invitation invitation =
                                    hint.getParcelable(Multiplayer.EXTRA_INVITATION);

                            if (invitation != null && invitation.getInvitationId() != null) {
								FreeCell.my_debug( "onConnected: connection hint has a room invite!");
                                acceptInviteToRoom(invitation.getInvitationId());
                            }
                        }
                    }
                })
                .addOnFailureListener(createFailureListener("There was a problem getting the activation hint!"));
	    // Passing true forces a fresh load from the server. States are joined with "|", so three
	    // achievements in states 0, 2 and 1 give "0|2|1"; the buffer must be released to free its
	    // data.
	    mAchievementsClient.load(true)
	    .addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>(){
			@Override
			public void onSuccess(AnnotatedData<AchievementBuffer> achievementsDataBuffer) {
				AchievementBuffer achievementBuffer = achievementsDataBuffer.get();
				int i = 0;
				String strAchievementList = "";
				for ( Achievement achievement : achievementBuffer)
				{
					if( i == 0)
						strAchievementList = "" + achievement.getState();
					else
						strAchievementList += "|" + achievement.getState();
					i++;
					FreeCell.my_debug("strAchievementList:" + strAchievementList);
				}
				achievementBuffer.release();
			}
	    });

	    // Runs the action queued before sign-in was needed, for example a menu choice made while
	    // signed out.
	    if(mSigninNextAction[0] != 0)
	    {
		    Message msg= Message.obtain(FreeCell.mAct.mHandler, this.mSigninNextAction[0]);
		    FreeCell.mAct.mHandler.sendMessage(msg);
	    }
	    this.mSigninNextAction[0] = 0;
    }
    /**
     * Clears connection state and the account-bound clients, leaving mGoogleSignInClient in place
     * for a later sign-in.
     */
    public void onSignOutSucceeded()
    {
		FreeCell.my_debug("onSignOutSucceeded =====");
		m_bConnected = false;
        mSignedInAccount = null;
		mAchievementsClient = null;
        mLeaderboardsClient = null;
        mSnapshotsClient = null;
        mRealTimeMultiplayerClient = null;

	    mSigninNextAction[0] = 0;
        FreeCell.mAct.doneGooPlayMessage(new byte[0]);
		FreeCell.mAct.dissmissWaitDialog();
    }
    /**
     * Needs a prior sign-in, since mLeaderboardsClient is set only in onSignInSucceeded; the
     * result comes back as RC_UNUSED, which onActivityResult consumes.
     */
    public void showLeaderboard() {
        mLeaderboardsClient.getAllLeaderboardsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
		                FreeCell.mAct.startActivityForResult(intent, googlePlayServiceHelper.RC_UNUSED);
                    }
                })
                .addOnFailureListener(createFailureListener("leaderboards error"));
    }

    /**
     * Fire-and-forget: the returned task is not observed, so failures are not reported.
     */
    public void submitLeaderboard(String id, int score) {
        mLeaderboardsClient.submitScore(id, score);
    }

    public void showAchievement() {
        mAchievementsClient.getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
	                FreeCell.mAct.startActivityForResult(intent, googlePlayServiceHelper.RC_UNUSED);
                    }
                })
                .addOnFailureListener(createFailureListener("achievements error"));
    }
    public void unlockAchievement(String id) {
        mAchievementsClient.unlock(id);
    }

    public void incrementAchievement(String id, int num) {
        mAchievementsClient.increment(id, num);
    }

    /**
     * Reads the chosen invitees and any auto-match slot bounds from the select-opponents result.
     * Criteria are built only when a bound is positive: picking one friend gives one invitee and
     * bounds 0,0, so the criteria stay null, while an auto-match slot in the 1-to-1 screen of
     * startQuickGame gives bounds 1,1. The final 0 passed to createAutoMatchCriteria is the
     * exclusive bit mask.
     */
    public void handleSelectPlayersResult(int response, Intent data) {
		FreeCell.my_debug("handleSelectPlayersResult  response:" + response + " Intent:" + data );

		ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
		FreeCell.my_debug("Invitee count: " + invitees.size());

		// get automatch criteria
        int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
        int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

        Bundle autoMatchCriteria = null;

        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                    minAutoMatchPlayers, maxAutoMatchPlayers, 0);
	        FreeCell.my_debug("Automatch criteria: " + autoMatchCriteria);
        }

        // Both callbacks are attached so creation, connection and peer changes all update this
        // helper's room fields.
        mRoomConfig = RoomConfig.builder(mRoomUpdateCallback)
                .setRoomStatusUpdateCallback(mRoomStatusUpdateCallback)
                .addPlayersToInvite(invitees)
                .setAutoMatchCriteria(autoMatchCriteria)
                .build();

        // create the room
		FreeCell.mAct.showWaitDialog();
        // Asynchronous: the outcome arrives in mRoomUpdateCallback.onRoomCreated, which dismisses
        // or replaces the wait dialog shown just above.
        mRealTimeMultiplayerClient.create(mRoomConfig);
		FreeCell.my_debug("Room created, waiting for it to be ready...");
    }
    /**
     * Joins the invited room; the outcome arrives in onJoinedRoom. The stored invitation id is
     * cleared again in showWaitingRoom.
     */
    public void acceptInviteToRoom(String invitationId) {
        mIncomingInvitationId = invitationId;
        mRoomConfig = RoomConfig.builder(mRoomUpdateCallback)
                .setInvitationIdToAccept(invitationId)
                .setRoomStatusUpdateCallback(mRoomStatusUpdateCallback)
                .build();
		FreeCell.mAct.showWaitDialog();
        mRealTimeMultiplayerClient.join(mRoomConfig);
    }

    /**
     * Keeps the participant list, room id and own participant id current as the room's membership
     * changes.
     */
    private RoomStatusUpdateCallback mRoomStatusUpdateCallback = new RoomStatusUpdateCallback() {
	    // Called when we are connected to the room. We're not ready to play yet! (maybe not everybody is connected yet).
	    @Override
	    public void onConnectedToRoom(@Nullable Room room) {
		    // Keeps a room id already recorded by onRoomCreated and fills it in for rooms reached
		    // through an invitation.
		    if( mRoomId == null) mRoomId = room.getRoomId();
		    mParticipants = room.getParticipants();
		    // Maps the signed-in player id to this room's participant id, which broadcastMessage
		    // uses to skip itself.
		    mMyId = room.getParticipantId(mPlayerId);
	    }

	    @Override
	    public void onDisconnectedFromRoom(@Nullable Room room) {
	    }

	    @Override
	    public void onPeerDeclined(@Nullable Room room, @NonNull List<String> arg1) {
			FreeCell.my_debug("onPeerDeclined room:" + room);
			// With two-player rooms, one decline ends the match, so the whole room is left.
			leaveRoom();
	    }

	    @Override
	    public void onPeerInvitedToRoom(@Nullable Room room, @NonNull List<String> arg1) {
			FreeCell.my_debug("onPeerInvitedToRoom room:" + room);
	    }

	    @Override
	    public void onP2PDisconnected(@NonNull String participant) {
	    }

	    @Override
	    public void onP2PConnected(@NonNull String participant) {
	    }

	    @Override
	    public void onPeerJoined(@Nullable Room room, @NonNull List<String> arg1) {
			FreeCell.my_debug("onPeerJoined room:" + room);
	    }

        @Override
        public void onPeerLeft(@Nullable Room room, @NonNull List<String> peersWhoLeft) {
        }

        @Override
        public void onRoomAutoMatching(@Nullable Room room) {
			FreeCell.my_debug("onRoomAutoMatching room:" + room);
        }

	    @Override
	    public void onRoomConnecting(@Nullable Room room) {
			FreeCell.my_debug("onRoomConnecting room:" + room);
	    }

	    @Override
	    public void onPeersConnected(@Nullable Room room, @NonNull List<String> peers) {
			// The list is refreshed from the room so broadcastMessage sees each peer's current
			// status.
			if(room != null)
		    mParticipants = room.getParticipants();
	    }

	    @Override
	    public void onPeersDisconnected(@Nullable Room room, @NonNull List<String> peers) {
			if(room != null)
		    mParticipants = room.getParticipants();
	    }
    };

    /**
     * Handles the three room lifecycle results; every failure path calls leaveRoom and closes the
     * wait dialog.
     */
    private RoomUpdateCallback mRoomUpdateCallback = new RoomUpdateCallback() {

        @Override
        public void onRoomCreated(int statusCode, @Nullable Room room) {
		    FreeCell.my_debug("onRoomCreated ==" + statusCode);

            // A null room is treated like a failed creation.
            if( room == null)
            {
                errorProc();
                leaveRoom();
                FreeCell.mAct.dissmissWaitDialog();
                return;
            }
            FreeCell.my_debug("onRoomCreated ==" + statusCode + "//"+ room.getStatus() +"//" + room);

            // On success the room id is recorded before the waiting room is shown, so leaveRoom
            // can later leave it if needed.
            if (statusCode == GamesCallbackStatusCodes.OK){
                if( !m_bQuickStartGame)
                {
                    leaveRoom();
                }
                else {
                    try {

                        mRoomId = room.getRoomId();
                        showWaitingRoom(room);
                    } catch (Exception e) {
                        leaveRoom();
                    }
                }
            }
            else{
                errorProc();
                leaveRoom();
                FreeCell.mAct.dissmissWaitDialog();
            }
        }

        @Override
        public void onJoinedRoom(int statusCode, @Nullable Room room) {
		    FreeCell.my_debug("11onJoinedRoom ==");
            if (statusCode != GamesCallbackStatusCodes.OK) {
                // Tells the activity the join failed with a two-byte message whose first byte is
                // 101, the same leading byte errorProc sends.
                FreeCell.mAct.doneGooPlayMessage(new byte[] { 101, 0 });
                leaveRoom();
				FreeCell.mAct.dissmissWaitDialog();
            }
            else {
			    FreeCell.my_debug("==22 onJoinedRoom ==");
                showWaitingRoom(room);
            }
        }

        @Override
        public void onRoomConnected(int statusCode, @Nullable Room room) {
            // Only failures are handled here; a successful connection needs no action because the
            // waiting room already covers it.
            if (statusCode != GamesCallbackStatusCodes.OK) {
                FreeCell.mAct.doneGooPlayMessage(new byte[] { 101, 0 });
                leaveRoom();
                FreeCell.mAct.dissmissWaitDialog();
            }
        }

        @Override
        public void onLeftRoom(int statusCode, @NonNull String roomId) {
        }

    };
    /**
     * Calls the service only when a room id, config and client all exist, and clears the room id
     * and config in every case, including when leave throws. mParticipants and mMyId keep their
     * values, but broadcastMessage stops on the null mRoomId.
     */
    public void leaveRoom() {
		FreeCell.my_debug("leaveRoom ====== ");
		if( mRoomId != null && mRoomConfig != null && mRealTimeMultiplayerClient != null){
			try {
				mRealTimeMultiplayerClient.leave(mRoomConfig, mRoomId).addOnCompleteListener(new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						return;
					}
				});
			}
			catch( Exception e )
			{

			}
			finally {
                mRoomId = null;
                mRoomConfig = null;
			}
		}
        mRoomId = null;
        mRoomConfig = null;
    }


    /**
     * Dismisses the app's own wait dialog first. Unless m_bMatchingUI is set, it opens the library
     * waiting room, which requires 2 participants before play can start; its result returns as
     * RC_WAITING_ROOM.
     */
    public void showWaitingRoom(Room room) {
	    // We're already signed in, so we can get the intent to show the waiting room UI.
	    FreeCell.my_debug("showWaitingRoom.====== ");
	    mIncomingInvitationId = null;

	    FreeCell.mAct.dissmissWaitDialog();

	    if( !m_bMatchingUI )
	    {
		    mRealTimeMultiplayerClient.getWaitingRoomIntent(room, 2)
				    .addOnSuccessListener(new OnSuccessListener<Intent>() {
					    @Override
					    public void onSuccess(Intent intent) {
						    FreeCell.mAct.startActivityForResult( intent, RC_WAITING_ROOM);
					    }
				    })
				    .addOnFailureListener(createFailureListener("There was a problem getting the waiting room!"));
	    }
	    //이 시앙태에서는 기다리는 창을 보여줄 필요가 없다. 기다리는 창으로 이동했기 때문이다.
    }

	/**
	 * Wraps handleException with a fixed description so each task chain reports its own context.
	 */
	private OnFailureListener createFailureListener(final String string) {
		return new OnFailureListener() {
			@Override
			public void onFailure(@NonNull Exception e) {
				handleException(e, string);
			}
		};
	}

	/**
	 * Status stays 0 for exceptions that are not ApiException, such as an IOException from the
	 * save file, so the toast reads like "There was a problem reading the save file! (status 0)".
	 */
	private void handleException(Exception e, String details) {
		int status = 0;

		if (e instanceof ApiException) {
			ApiException apiException = (ApiException) e;
			status = apiException.getStatusCode();
		}
		doToastMessage(details + " (status " + status + ")");
	}

    /**
     * Skips byte 0 of mRecvMsg and decodes bytes 1 and 2 with the platform default charset.
     */
    void receiveNationCode() //parm적용.
    {
		byte[] allnation = new byte[2];

		System.arraycopy(mRecvMsg, 1, allnation, 0, allnation.length);
		String sNation = new String(allnation);
    }


    /**
     * Drops the first byte of recvData and decodes the rest; an empty array gives length -1, and
     * the allocation throws NegativeArraySizeException.
     */
    void receiveBlockPos(byte[] recvData) //parm적용.
    {
		byte[] aBlocks = new byte[recvData.length - 1];

		System.arraycopy(recvData, 1, aBlocks, 0, aBlocks.length);
		String sBlockPos = new String(aBlocks);
    }

    void SeedIntMessage(byte fromStep, int i1, int i2, int i3)
    {
    }
    /**
     * Expects one leading byte, then three big-endian ints at offsets 1, 5 and 9, so recvData
     * needs at least 13 bytes or arraycopy throws; the scratch array c is reused for each int.
     */
    void ReciveIntMessage(byte[] recvData) //parm적용.
    {
        int i1,i2,i3;

        byte[] c = new byte[4];
        System.arraycopy(recvData, 1, c, 0, c.length);
        i1 = ByteToInt( c );
        System.arraycopy(recvData, 1+4, c, 0, c.length);
        i2 = ByteToInt( c );
        System.arraycopy(recvData, 1+8, c, 0, c.length);
        i3 = ByteToInt( c );

    }

	/**
	 * Big-endian decode of the first four bytes; masking with 0xFF stops sign extension. For
	 * example {0,0,1,44} gives 256+44 = 300, and four 0xFF bytes sum to
	 * -16777216+16711680+65280+255 = -1.
	 */
	public static int ByteToInt( byte[] bytes ){

		int result = 0;

		//바이트 배열의 데이터를 int에 합친다
		result += (bytes[0] & 0x000000FF) << 24;
		result += (bytes[1] & 0x000000FF) << 16;
		result += (bytes[2] & 0x000000FF) << 8;
		result += ((bytes[3] & 0x000000FF) << 0);
		return result;
	}

	/**
	 * Inverse of ByteToInt. The arithmetic shift may sign-extend, but the cast keeps only the low
	 * 8 bits, so 300 becomes {0,0,1,44} and -1 becomes four 0xFF bytes; |= on the fresh zeroed
	 * array acts as plain assignment.
	 */
	public static byte[] IntToBytes(int num){
		byte bytes[] = new byte[4];

		//4바이트 체워야하니까 int의 4byte
		bytes[0] |= (byte) ( ( num & 0xFF000000 ) >> 24 );
		bytes[1] |= (byte) ( ( num & 0x00FF0000 ) >> 16 );
		bytes[2] |= (byte) ( ( num & 0x0000FF00 ) >> 8 );
		bytes[3] |= (byte) ( num & 0x000000FF );
		return bytes;

	}

    /**
     * messageData needs at least one byte, because its first byte is logged before any check. The
     * method returns quietly when there is no room, no own participant id or no participant list.
     */
    void broadcastMessage(byte[] messageData)
    {
		FreeCell.my_debug("broadcastMessage =" + messageData[0]);
	    FreeCell.my_debug("" + mRoomId);
        if (mRoomId == null) return;
	    FreeCell.my_debug("" + mMyId);
        if (mMyId == null) return;
	    FreeCell.my_debug("mParticipants " + mParticipants);
        if( mParticipants == null ) return;

		FreeCell.my_debug("===== broadcastMessage0 ============ ");

        // Sends a reliable message to each participant other than itself whose status is
        // STATUS_JOINED; the sent callback and success listener ignore their results.
        for (Participant p : mParticipants) {
			if (p.getParticipantId().equals(mMyId)) //그룹에 포함되어 있으면..
                continue;

            if (p.getStatus() != Participant.STATUS_JOINED)
                continue;

                mRealTimeMultiplayerClient.sendReliableMessage( messageData,
                        mRoomId, p.getParticipantId(),
                        new RealTimeMultiplayerClient.ReliableMessageSentCallback() {
                            @Override
                            public void onRealTimeMessageSent(
                                    int statusCode, int tokenId, String recipientParticipantId) {
                            }
                        })
                        .addOnSuccessListener(new OnSuccessListener<Integer>() {
                            @Override
                            public void onSuccess(Integer tokenId) {

                            }
                        });

        }

    }

    void sendNationCode( )
    {
    }

    /**
     * Waits for any open handle on the same save name to close, then opens it, creating it if
     * missing. Without a conflict, the snapshot bytes overwrite the local file and the snapshot is
     * discarded, since nothing changed. With a conflict, the copy with the later last-modified
     * time wins: timestamps 1000 and 2000 choose the conflicting copy, and equal times keep
     * getSnapshot.
     */
    void loadFromSnapshot( int loadKind )
    {
		if( (!m_bConnected) || (!isSignedIn()) ){
			return ;
		}
        waitForClosedAndOpen(loadKind)
                .addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                    @Override
                    public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> result) {
                        if( result != null)
                        {
                            try {
                                Snapshot snapshot = processOpenDataOrConflict(result, 0);
                                if (snapshot != null) {
                                    // Hurray! No conflict - read the file
                                    readSnapshotSaveFile(snapshot, loadKind);
                                    // Now we close the file, but since we haven't changed anything,
                                    // we can discard the contents to save any work.
                                    SnapshotCoordinator.getInstance().discardAndClose(mSnapshotsClient, snapshot)
                                            .addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(@NonNull Exception e) {
                                                    handleException(e, "There was a problem discarding the snapshot!");
                                                }
                                            });
                                } else {
                                    // there was a conflict, so
                                    // call processSnapshotOpenResult to resolve
                                    SnapshotsClient.SnapshotConflict conflict = result.getConflict();
                                    Snapshot snapshotConflict = conflict.getSnapshot();
                                    Snapshot conflictSnapshot = conflict.getConflictingSnapshot();
                                    // Resolve between conflicts by selecting the newest of them.
                                    Snapshot resolvedSnapshot = snapshotConflict;
                                    if (snapshotConflict.getMetadata().getLastModifiedTimestamp() <
                                            conflictSnapshot.getMetadata().getLastModifiedTimestamp()) {
                                        resolvedSnapshot = conflictSnapshot;
                                    }
                                    processSnapshotOpenResult(conflict.getConflictId(), resolvedSnapshot, true, loadKind);
                                }
                            }
                            catch (Exception ex) {
                                handleException(ex, "There was a problem loading the snapshot!");
                            }
                        }
                    }

                });

    }
	/**
	 * Mirror of loadFromSnapshot in the other direction: the local file's bytes are written into
	 * the snapshot and committed. It uses a completion listener, so a failed open makes
	 * task.getResult throw, and that exception is reported through the catch block.
	 */
	void saveFromSnapshot( int saveKind )
	{
		if( (!m_bConnected) || (!isSignedIn()) )
			return ;
		waitForClosedAndOpen(saveKind)
					.addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
						@Override
		                public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                            if( task != null)
                            {
                                try {
                                    SnapshotsClient.DataOrConflict<Snapshot> result = task.getResult();
                                    if (result != null) {
                                        Snapshot snapshot = processOpenDataOrConflict(result, 0);
                                        if(snapshot != null)
                                        {
                                            FreeCell.my_debug( "Writing data to snapshot: " + snapshot.getMetadata().getUniqueName());
                                            readFileSaveSnapshot(snapshot, saveKind);
                                        }
                                        else
                                        {
                                            // there was a conflict.  Select the latest version.
                                            SnapshotsClient.SnapshotConflict conflict = result.getConflict();
                                            Snapshot snapshotConflict = conflict.getSnapshot();
                                            Snapshot conflictSnapshot = conflict.getConflictingSnapshot();
                                            // Resolve between conflicts by selecting the newest of them.
                                            Snapshot resolvedSnapshot = snapshotConflict;
                                            if (snapshotConflict.getMetadata().getLastModifiedTimestamp() <
                                                    conflictSnapshot.getMetadata().getLastModifiedTimestamp()) {
                                                resolvedSnapshot = conflictSnapshot;
                                            }
                                            processSnapshotOpenResult(conflict.getConflictId(), resolvedSnapshot, false, saveKind);
                                        }
                                    }
                                }
                                catch(Exception e)
                                {
                                    handleException(e, "There was a problem saving the snapshot!");
                                }
                            }
                        }
                    } );

    }

	/**
	 * continueWithTask runs after waitForClosed whether it succeeded or failed, so the open is
	 * still tried after the close-failure toast. The true argument creates the snapshot when none
	 * exists.
	 */
	private Task<SnapshotsClient.DataOrConflict<Snapshot>> waitForClosedAndOpen( final int kind ) {
		return SnapshotCoordinator.getInstance().waitForClosed(saveFileName(kind))
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						handleException(e, "There was a problem waiting for the file to close!");
					}
				})
				.continueWithTask(new Continuation<Result, Task<SnapshotsClient.DataOrConflict<Snapshot>>>() {
					@Override
					public Task<SnapshotsClient.DataOrConflict<Snapshot>> then( @NonNull Task<Result> task) throws Exception {
						return SnapshotCoordinator.getInstance().open(mSnapshotsClient, saveFileName(kind), true)
								.addOnFailureListener(new OnFailureListener() {
									@Override
									public void onFailure(@NonNull Exception e) {
										handleException(e, "There was a problem opening the current save file!");
									}
								});
					}
				});
	}
    // Returns the opened snapshot, or null when the open resulted in a conflict.
    Snapshot processOpenDataOrConflict(SnapshotsClient.DataOrConflict<Snapshot> result,
                                       int retryCount) {

        // A conflict yields null, which callers use as the signal to resolve it.
        if (!result.isConflict()) {
            // There was no conflict, so return the result of the source.
            return result.getData();
        } else {
            return null;
        }
    }
    /**
     * Resolves the conflict with the chosen snapshot, then reads it into the local file when
     * loadGame is true, or writes the local file into it otherwise. If the resolution reports
     * another conflict, nothing is read or written, and the returned task always completes with
     * null.
     */
    Task<Snapshot> processSnapshotOpenResult(@NonNull final String conflictId,
                                             @NonNull final Snapshot snapshot, final boolean loadGame
                                            , final int loadKind
    ) {

        // Resolve the conflict with the chosen snapshot.
	    return mSnapshotsClient.resolveConflict(conflictId, snapshot)
			    .continueWithTask(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Task<Snapshot>>() {
				    @Override
				    public Task<Snapshot> then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                        if( task != null) {
	                        SnapshotsClient.DataOrConflict<Snapshot> resolveResult = task.getResult();
	                        Snapshot result = processOpenDataOrConflict(resolveResult, 1);
	                        if (result != null) {
			                        if (loadGame) {
				                        readSnapshotSaveFile(result, loadKind);
				                        SnapshotCoordinator.getInstance().discardAndClose(mSnapshotsClient, result);
			                        } else
				                        readFileSaveSnapshot(result, loadKind);
	                        }
	                        return null;
                        }
                        return null;

				    }
			    });
    }
    /**
     * One name serves both the local private file and the cloud snapshot, for example kind 3 gives
     * "save3.dat".
     */
    private static String saveFileName(int kind) {
        return "save" + kind + ".dat";
    }

    /**
     * On an IOException, for example when the local file is missing, the snapshot is discarded
     * instead of committed so the coordinator still sees it closed.
     */
    private void readFileSaveSnapshot(Snapshot snapshot, int saveKind) {
        try {
            snapshot.getSnapshotContents().writeBytes(Files.readAllBytes(FreeCell.mAct.getFileStreamPath(saveFileName(saveKind)).toPath()));
            SnapshotCoordinator.getInstance().commitAndClose(mSnapshotsClient, snapshot);
        } catch (IOException e) {
            handleException(e, "There was a problem reading the save file!");
            SnapshotCoordinator.getInstance().discardAndClose(mSnapshotsClient, snapshot);
        }
    }

    private void readSnapshotSaveFile( Snapshot snapshot, int loadKind ) {
        // MODE_PRIVATE replaces any existing local file, and try-with-resources closes the stream
        // even when the write fails.
        try (FileOutputStream fos = FreeCell.mAct.openFileOutput(saveFileName(loadKind), Context.MODE_PRIVATE)) {
            fos.write(snapshot.getSnapshotContents().readFully());
        } catch (IOException e) {
            handleException(e, "There was a problem writing the save file!");
        }
    }

	/**
	 * Asks for exactly one opponent; the chosen players come back under RC_INVITEFRIEND_INBOX and
	 * lead to handleSelectPlayersResult.
	 */
	public void startQuickGame()
	{
		mRealTimeMultiplayerClient.getSelectOpponentsIntent(1, 1)
				.addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						FreeCell.mAct.startActivityForResult(intent, RC_INVITEFRIEND_INBOX);
					}
				})
				.addOnFailureListener(createFailureListener("There was a problem selecting opponents!"));
	}
	public void setAnalytics(String str)
	{
		mFirebaseAnalytics.setCurrentScreen(FreeCell.mAct, str, null /* class override */);
	}
	public static void doToastMessage(String text)
	{
		// Posts to the UI thread, so this can be called from task callbacks on any thread.
		FreeCell.mAct.runOnUiThread(new Runnable() { public void run() {Toast.makeText(FreeCell.mAct, text, Toast.LENGTH_LONG).show();}});
	}
    /**
     * Sends the activity a 13-byte message whose first byte is 101 and the rest zero, then shows
     * the error toast.
     */
    public void errorProc() {
		byte[] messageData = new byte[13];
		messageData[0] = 101;
		FreeCell.mAct.doneGooPlayMessage(messageData);
	    showGameError();
    }
	/**
	 * Unlike doToastMessage this creates the toast directly, so callers must be on a thread with a
	 * Looper, such as the main thread.
	 */
	void showGameError() {
		Toast.makeText(FreeCell.mAct, "An error occurred while starting the game. Please try again.", Toast.LENGTH_LONG).show();
	}

}
