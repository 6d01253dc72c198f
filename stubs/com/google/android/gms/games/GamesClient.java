// Stand-in for Play Games' games client (see Games): the activation hint is the extras of the
// intent that launched the activity.
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient {
    private final Activity mActivity;

    GamesClient(Activity activity) {
        mActivity = activity;
    }

    public Task<Bundle> getActivationHint() {
        return Tasks.forResult(mActivity.getIntent().getExtras());
    }
}
