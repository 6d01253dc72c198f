// Stand-in for the snapshot coordinator that the game's snapshot calls go through (outside code
// that no registry serves), written from its callers: it keeps which snapshot names are open, so
// that a save or load waits until the last one of that name is closed.
package com.google.example.games.catt2;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class SnapshotCoordinator {
    private static final SnapshotCoordinator sInstance = new SnapshotCoordinator();
    private static final Result sClosed = new Result() {
        @Override
        public Status getStatus() {
            return Status.RESULT_SUCCESS;
        }
    };

    // The names open now, each with the task that completes when it is closed.
    private final Map<String, TaskCompletionSource<Result>> mOpen = new HashMap<>();

    public static SnapshotCoordinator getInstance() {
        return sInstance;
    }

    public synchronized Task<Result> waitForClosed(String filename) {
        TaskCompletionSource<Result> closed = mOpen.get(filename);
        return closed == null ? Tasks.forResult(sClosed) : closed.getTask();
    }

    public synchronized Task<SnapshotsClient.DataOrConflict<Snapshot>> open(SnapshotsClient snapshotsClient,
                                                                          String filename, boolean createIfNotFound) {
        // Reopening an open name replaces its wait task instead of failing; the sample coordinator
        // throws IllegalStateException.
        mOpen.put(filename, new TaskCompletionSource<Result>());
        return snapshotsClient.open(filename, createIfNotFound)
                .addOnFailureListener(e -> setClosed(filename));
    }

    public Task<Void> discardAndClose(SnapshotsClient snapshotsClient, Snapshot snapshot) {
        // The name counts as closed before the close call finishes; the sample coordinator marks
        // it closed when that call completes.
        setClosed(snapshot.getMetadata().getUniqueName());
        return snapshotsClient.discardAndClose(snapshot);
    }

    public Task<SnapshotMetadata> commitAndClose(SnapshotsClient snapshotsClient, Snapshot snapshot) {
        setClosed(snapshot.getMetadata().getUniqueName());
        return snapshotsClient.commitAndClose(snapshot);
    }

    private synchronized void setClosed(String filename) {
        TaskCompletionSource<Result> closed = mOpen.remove(filename);
        if (closed != null) {
            closed.setResult(sClosed);
        }
    }
}
