package com.novoda.downloadmanager;

import s0.RoomDatabase;

/**
 * Left abstract so the generated subclass supplies the database implementation.
 */
abstract class RoomAppDatabase extends RoomDatabase {
}
