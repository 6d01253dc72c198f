// Stand-in for a Play Games snapshot's metadata (see Games and SnapshotsClient).
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
    private final String mUniqueName;
    private final long mLastModifiedTimestamp;

    public SnapshotMetadata(String uniqueName, long lastModifiedTimestamp) {
        mUniqueName = uniqueName;
        mLastModifiedTimestamp = lastModifiedTimestamp;
    }

    public String getUniqueName() {
        return mUniqueName;
    }

    public long getLastModifiedTimestamp() {
        return mLastModifiedTimestamp;
    }
}
