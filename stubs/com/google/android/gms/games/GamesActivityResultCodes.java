// Stand-in for Play Games' activity result codes (see Games).
package com.google.android.gms.games;

import android.app.Activity;

public final class GamesActivityResultCodes {
    public static final int RESULT_RECONNECT_REQUIRED = Activity.RESULT_FIRST_USER + 1;

    private GamesActivityResultCodes() {}
}
