/*
 * Pairs a status with an opened snapshot or a commit; unlike the library's, the open result has no
 * fields for save conflicts.
 */
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** Stand-in for Google Play games services: the results of opening and committing saved games. */
public interface Snapshots {
    int STATUS_SNAPSHOT_NOT_FOUND = 4000;

    class OpenSnapshotResult implements Result {
        private final Status status;
        private final Snapshot snapshot;

        public OpenSnapshotResult(Status status, Snapshot snapshot) {
            this.status = status;
            this.snapshot = snapshot;
        }

        public Status getStatus() {
            return status;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }
    }

    class CommitSnapshotResult implements Result {
        private final Status status;

        public CommitSnapshotResult(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }
    }
}
