// Stand-in for Google Sign-In's options (see GoogleSignIn): the stand-in has one kind of sign-in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();
}
