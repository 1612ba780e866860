/*
 * Room database implementation for two tables, Location and WaitingTime. createOpenHelper builds
 * the open helper, which creates the schema on first use, writes the identity hash into
 * room_master_table and checks both tables column by column. On open it keeps the database and
 * starts the invalidation tracker, which watches the two tables named in
 * createInvalidationTracker. The DAO accessors each build one implementation lazily and hand it
 * this database. clearAllTables empties both tables in a single transaction.
 */
package com.zalranix.driver.roomdata;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import driver.location.LocationDao;
import driver.location.LocationDaoImpl;
import driver.location.WaitingTimeDao;
import driver.location.WaitingTimeDaoImpl;

/**
 * Implementation of {@link AppDatabase}.
 */
public final class AppDatabase_Impl extends AppDatabase {

    // ── Cached DAO instances ──────────────────────────────────────────────
    private volatile LocationDao   locationDaoInstance;
    /**
     * Volatile so that the unlocked first read in the accessor sees a fully constructed DAO.
     */
    private volatile WaitingTimeDao waitingTimeDaoInstance;

    @Override
    public LocationDao locationDao() {
        // Once created, the DAO is returned without locking; otherwise the check is repeated under
        // the database's monitor, so concurrent first calls share one LocationDaoImpl.
        if (locationDaoInstance != null) return locationDaoInstance;
        synchronized (this) {
            if (locationDaoInstance == null) {
                locationDaoInstance = new LocationDaoImpl(this);
            }
            return locationDaoInstance;
        }
    }

    @Override
    public WaitingTimeDao waitingTimeDao() {
        if (waitingTimeDaoInstance != null) return waitingTimeDaoInstance;
        // Uses the same monitor as locationDao(), so creating either DAO briefly blocks creation
        // of the other.
        synchronized (this) {
            if (waitingTimeDaoInstance == null) {
                waitingTimeDaoInstance = new WaitingTimeDaoImpl(this);
            }
            return waitingTimeDaoInstance;
        }
    }

    @Override
    public void clearAllTables() {
        // Room throws here when this is called on the main thread, unless main-thread queries were
        // allowed in the builder configuration.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction: if the second fails, setTransactionSuccessful is
            // never reached and endTransaction in finally rolls back the first, so one table is
            // never left cleared while the other is not.
            super.beginTransaction();
            // Deleting rows leaves the AUTOINCREMENT counters in sqlite_sequence untouched, so new
            // ids continue above the previous highest.
            _db.execSQL("DELETE FROM `Location`");
            _db.execSQL("DELETE FROM `WaitingTime`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty; the trailing table names
        // are the tables that observers can watch.
        HashMap<String, String>      shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables      = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables,
                "Location", "WaitingTime");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Identity hash stored in room_master_table.
        final String EXPECTED_HASH = "d04ff6f0550c1f9201535c1c826cf088";

        // The delegate carries schema version 2. RoomOpenHelper compares it with the stored
        // version to decide between create, migrate and open, and accepts a stored identity hash
        // that matches either of the two hash strings.
        RoomOpenHelper openHelper = new RoomOpenHelper(
                config,
                new RoomOpenHelper.Delegate(2) {

                    @Override
                    public void createAllTables(SupportSQLiteDatabase db) {
                        // Only id is NOT NULL; latitude, longitude, time and location_unique_id
                        // are nullable TEXT, and onValidateSchema expects exactly these flags.
                        db.execSQL(
                                "CREATE TABLE IF NOT EXISTS `Location` ("
                                        + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                                        + "`latitude` TEXT, "
                                        + "`longitude` TEXT, "
                                        + "`time` TEXT, "
                                        + "`location_unique_id` TEXT)"
                        );
                        // Both time columns are NOT NULL INTEGER, matching the notNull true flags
                        // checked in validation.
                        db.execSQL(
                                "CREATE TABLE IF NOT EXISTS `WaitingTime` ("
                                        + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                                        + "`start_time` INTEGER NOT NULL, "
                                        + "`end_time` INTEGER NOT NULL)"
                        );
                        // Room's internal bookkeeping table
                        db.execSQL(
                                "CREATE TABLE IF NOT EXISTS room_master_table "
                                        + "(id INTEGER PRIMARY KEY,identity_hash TEXT)"
                        );
                        // The fixed id 42 plus INSERT OR REPLACE keeps the table to one row, so
                        // running the create step again overwrites the hash instead of adding a
                        // second row.
                        db.execSQL(
                                "INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
                                        + " VALUES(42, '" + EXPECTED_HASH + "')"
                        );
                    }

                    @Override
                    public void dropAllTables(SupportSQLiteDatabase db) {
                        // Only the two entity tables are dropped; room_master_table stays in
                        // place.
                        db.execSQL("DROP TABLE IF EXISTS `Location`");
                        db.execSQL("DROP TABLE IF EXISTS `WaitingTime`");
                        if (mCallbacks != null) {
                            Iterator iterator = mCallbacks.iterator();
                            if (iterator.hasNext()) {
                                iterator.next();
                                // no callback type is kept, so a registered callback fails here
                                throw null;
                            }
                        }
                    }

                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        if (mCallbacks != null) {
                            Iterator iterator = mCallbacks.iterator();
                            if (iterator.hasNext()) {
                                iterator.next();
                                // no callback type is kept, so a registered callback fails here
                                throw null;
                            }
                        }
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase db) {
                        // The database is kept first, and then the invalidation tracker is set up
                        // on this connection, so that later writes to Location and WaitingTime can
                        // notify observers.
                        mDatabase = db;
                        internalInitInvalidationTracker(db);
                        if (mCallbacks != null) {
                            Iterator iterator = mCallbacks.iterator();
                            if (iterator.hasNext()) {
                                iterator.next();
                                // no callback type is kept, so a registered callback fails here
                                throw null;
                            }
                        }
                    }

                    @Override
                    public void onPostMigrate(SupportSQLiteDatabase db) {
                    }

                    @Override
                    public void onPreMigrate(SupportSQLiteDatabase db) {
                        // Removes Room's full-text-search sync triggers before a migration; this
                        // schema declares no FTS tables.
                        DBUtil.dropFtsSyncTriggers(db);
                    }

                    // ── schema validation ─────────────────────────────────
                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {

                        // --- Location table ----------------------------------
                        HashMap<String, TableInfo.Column> locationCols =
                                new HashMap<String, TableInfo.Column>(5);

                        // The Column arguments are name, declared type, not-null flag, primary-key
                        // position, default value and creation source; id is the only not-null
                        // column and sits at key position 1, while the other columns use 0,
                        // meaning they are not part of the key.
                        locationCols.put("id",
                                new TableInfo.Column("id",      "INTEGER", true,  1, null, 1));
                        locationCols.put("latitude",
                                new TableInfo.Column("latitude",  "TEXT",    false, 0, null, 1));
                        locationCols.put("longitude",
                                new TableInfo.Column("longitude", "TEXT",    false, 0, null, 1));
                        locationCols.put("time",
                                new TableInfo.Column("time",      "TEXT",    false, 0, null, 1));
                        locationCols.put("location_unique_id",
                                new TableInfo.Column("location_unique_id", "TEXT", false, 0, null, 1));

                        // The table must have no foreign keys and no indices, so an extra index on
                        // the real table makes equals fail.
                        TableInfo expectedLocation =
                                new TableInfo("Location", locationCols,
                                        new HashSet<TableInfo.ForeignKey>(0),
                                        new HashSet<TableInfo.Index>(0));

                        // Reads the live table definition; if the table is missing, the result has
                        // no columns and cannot equal the expected one.
                        TableInfo foundLocation = TableInfo.read(db, "Location");
                        // Validation stops at the first mismatch, so a broken Location table is
                        // reported without checking WaitingTime, and the message shows the
                        // expected and found definitions side by side.
                        if (!expectedLocation.equals(foundLocation)) {
                            return new RoomOpenHelper.ValidationResult(false,
                                    "Location(com.zalranix.driver.roomdata.Location).\n"
                                            + " Expected:\n" + expectedLocation + "\n"
                                            + " Found:\n"    + foundLocation);
                        }

                        // --- WaitingTime table ------------------------------
                        HashMap<String, TableInfo.Column> waitingCols =
                                new HashMap<String, TableInfo.Column>(3);

                        waitingCols.put("id",
                                new TableInfo.Column("id",         "INTEGER", true, 1, null, 1));
                        // start_time and end_time are checked as not-null INTEGER columns outside
                        // the key, as created above.
                        waitingCols.put("start_time",
                                new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
                        waitingCols.put("end_time",
                                new TableInfo.Column("end_time",   "INTEGER", true, 0, null, 1));

                        TableInfo expectedWaiting =
                                new TableInfo("WaitingTime", waitingCols,
                                        new HashSet<TableInfo.ForeignKey>(0),
                                        new HashSet<TableInfo.Index>(0));

                        TableInfo foundWaiting = TableInfo.read(db, "WaitingTime");
                        if (!expectedWaiting.equals(foundWaiting)) {
                            return new RoomOpenHelper.ValidationResult(false,
                                    "WaitingTime(com.zalranix.driver.roomdata.WaitingTime).\n"
                                            + " Expected:\n" + expectedWaiting + "\n"
                                            + " Found:\n"    + foundWaiting);
                        }

                        // Both tables matched, so success carries no message.
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                },
                EXPECTED_HASH,                         // current schema hash
                "a8ee0cba7cfc16db8bdf85a6c3f33f01"    // legacy hash
        );

        // Installing the RoomOpenHelper as the callback routes the create, upgrade and open events
        // of the underlying SQLite helper into the delegate above; a null config.name yields an
        // in-memory database.
        SupportSQLiteOpenHelper.Configuration config2 = SupportSQLiteOpenHelper.Configuration
                .builder(config.context)
                .name(config.name)
                .callback(openHelper)
                .build();

        // The helper factory from the builder configuration creates the actual SQLite helper.
        return config.sqliteOpenHelperFactory.create(config2);
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        // No auto-migrations defined - return empty list (not null)
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        // An empty set means no AutoMigrationSpec has to be supplied to the builder.
        return new HashSet();
    }

    @Override
    protected Map getRequiredTypeConverters() {
        // Room reads this map of DAO class to required type converter classes; each list comes
        // from a static method on the matching DAO implementation.
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(LocationDao.class,    LocationDaoImpl.emptyLocations());
        map.put(WaitingTimeDao.class, WaitingTimeDaoImpl.emptyWaitingTimes());
        return map;
    }
}
