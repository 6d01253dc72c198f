// Stand-in for Play Games' players client (see Games): the player's id is the account's.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    private final String mAccountId;

    PlayersClient(String accountId) {
        mAccountId = accountId;
    }

    public Task<Player> getCurrentPlayer() {
        return Tasks.forResult(new Player(mAccountId));
    }
}
