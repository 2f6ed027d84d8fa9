/*
 * Room database whose invalidation tracker watches the RoomBatch and RoomFile tables for changes.
 */
package com.novoda.downloadmanager;

import androidx.room.InvalidationTracker;

public class RoomAppDatabase_Impl extends RoomAppDatabase {

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "RoomBatch", "RoomFile");
    }
}
