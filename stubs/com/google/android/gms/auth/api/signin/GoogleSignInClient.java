// Stand-in for Google Sign-In's client (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }

    /**
     * Answers from the account kept in this process; the real client asks Google Play services.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.sAccount == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(GoogleSignIn.sAccount);
    }

    public Task<Void> signOut() {
        GoogleSignIn.sAccount = null;
        return Tasks.forResult(null);
    }
}
