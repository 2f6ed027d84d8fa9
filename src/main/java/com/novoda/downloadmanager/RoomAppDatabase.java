/*
 * Abstract Room database base class with no members of its own.
 */
package com.novoda.downloadmanager;

import androidx.room.RoomDatabase;

abstract class RoomAppDatabase extends RoomDatabase {
}
