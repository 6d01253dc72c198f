// Stand-in for Play Games' saved games (see Games): snapshots are kept by name, per account.
// Opening gives a copy; commitAndClose stores it. No conflicts arise.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {
    private static final Map<String, Snapshot> sSnapshots = new HashMap<>();
    private final String mAccountId;

    SnapshotsClient(String accountId) {
        mAccountId = accountId;
    }

    public static class DataOrConflict<T> {
        private final T mData;

        DataOrConflict(T data) {
            mData = data;
        }

        public boolean isConflict() {
            return mData == null;
        }

        public T getData() {
            return mData;
        }

        /**
         * Always null here; a real conflict names both snapshots and a conflict id.
         */
        public SnapshotConflict getConflict() {
            return null;
        }
    }

    public interface SnapshotConflict {
        Snapshot getSnapshot();

        Snapshot getConflictingSnapshot();

        String getConflictId();
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound) {
        Snapshot stored = sSnapshots.get(mAccountId + "/" + fileName);
        if (stored == null && !createIfNotFound) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR)));
        }
        SnapshotMetadata metadata = stored == null ? new SnapshotMetadata(fileName, System.currentTimeMillis()) : stored.getMetadata();
        SnapshotContents contents = new SnapshotContents(stored == null ? null : stored.getSnapshotContents());
        return Tasks.forResult(new DataOrConflict<>(new Snapshot(metadata, contents)));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot) {
        SnapshotMetadata metadata = new SnapshotMetadata(snapshot.getMetadata().getUniqueName(), System.currentTimeMillis());
        sSnapshots.put(mAccountId + "/" + metadata.getUniqueName(), new Snapshot(metadata, snapshot.getSnapshotContents()));
        return Tasks.forResult(metadata);
    }

    /**
     * Does nothing here; the real client releases the snapshot's contents without saving them.
     */
    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Tasks.forResult(null);
    }

    /**
     * The conflict id is ignored and the snapshot is returned as resolved; the real service can
     * report a further conflict.
     */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        return Tasks.forResult(new DataOrConflict<>(snapshot));
    }
}
