/*
 * Room database for the single offline entity table, built lazily as one process-wide instance
 * named word_database, plus a four-thread pool used for background writes.
 */
package com.quadavio.poetroll.data.local.roomdb;

import android.content.Context;
import android.util.Log;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Database(entities = {OfflineEntity.class},version = 1,exportSchema = false)
public abstract class OfflineRoomDatabase extends RoomDatabase {
    public abstract  OfflineDataDao OfflineDaoAssess();
    private static volatile OfflineRoomDatabase INSTANCE;
    private static final int NUMBER_OF_THREADS = 4;

    static final ExecutorService databaseWriteExecutor =
            Executors.newFixedThreadPool(NUMBER_OF_THREADS);


    static OfflineRoomDatabase getDatabase(final Context context) {
        // Double-checked locking on the volatile field: the unlocked check skips synchronization
        // once built, and the second check under the lock stops two threads from each building a
        // database.
        if (INSTANCE == null) {
            synchronized (OfflineRoomDatabase.class) {
                if (INSTANCE == null) {
                    Log.e("DTACONTEXT",context+"");
                    // The application context is used so the singleton does not hold on to the
                    // context the caller passed.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                                    OfflineRoomDatabase.class, "word_database")
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
