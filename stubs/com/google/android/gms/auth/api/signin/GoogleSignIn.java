// Stand-in for Google Sign-In (play-services-auth), which signs in only through Google Play
// services on a device. The sign-in screen's result intent names the account in EXTRA_ACCOUNT;
// the account signed in is remembered for this process until signOut.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    public static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.EXTRA_ACCOUNT";

    static GoogleSignInAccount sAccount;

    private GoogleSignIn() {}

    /**
     * The activity and options are ignored here; the real Google Sign-In builds a client bound to
     * both.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * The context is ignored; the real library reads the stored last account.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (id == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        sAccount = new GoogleSignInAccount(id);
        return Tasks.forResult(sAccount);
    }
}
