// Stand-in for a Play Games snapshot's contents (see Games and SnapshotsClient): a copy of the
// stored bytes, or none for a new snapshot.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] mData;

    public SnapshotContents(SnapshotContents stored) {
        mData = stored == null ? new byte[0] : stored.mData.clone();
    }

    public byte[] readFully() throws IOException {
        return mData.clone();
    }

    /**
     * Always succeeds here; the real call can fail and return false.
     */
    public boolean writeBytes(byte[] content) {
        mData = content.clone();
        return true;
    }
}
