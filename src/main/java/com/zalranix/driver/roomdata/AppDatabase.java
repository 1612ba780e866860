package com.zalranix.driver.roomdata;

import androidx.room.RoomDatabase;

import driver.location.LocationDao;
import driver.location.WaitingTimeDao;

/**
 * Room persistence database holding the Location and WaitingTime tables.
 */
public abstract class AppDatabase extends RoomDatabase {

    /**
     * AppDatabase_Impl caches one instance of each DAO and returns it on every call.
     */
    public abstract LocationDao locationDao();

    public abstract WaitingTimeDao waitingTimeDao();
}
