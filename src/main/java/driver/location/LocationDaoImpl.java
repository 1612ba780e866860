/*
 * Room access for the location table. The constructor builds each SQL statement wrapper once
 * against the given RoomDatabase, and the DAO methods run through those wrappers. insert, clear
 * and deleteByUniqueId each open their own transaction and commit only if the statement returned
 * normally. getAll runs a plain query and maps every row into a new LocationRecord. The latitude,
 * longitude, time and unique id columns are bound and read as text, and id as an integer.
 */
package driver.location;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"SpellCheckingInspection", "CanBeFinal", "rawtypes", "RedundantSuppression"})
public final class LocationDaoImpl implements LocationDao
{
    // Supplied by the caller and shared by every adapter and method here; this class never opens
    // or closes it.
    private final RoomDatabase db;

    private final EntityInsertionAdapter insertAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    private final SharedSQLiteStatement clearAdapter;

    private final SharedSQLiteStatement deleteByUniqueIdAdapter;

    // Only builds the statement wrappers; nothing is executed against the database here.
    public LocationDaoImpl(RoomDatabase __db)
    {
        this.db = __db;
        this.insertAdapter = new EntityInsertionAdapter(__db)
        {
            @Override
            protected String createQuery() {
                // nullif turns an id of 0, which is the default of a new LocationRecord, into
                // NULL, so a fresh record is not stored with 0 as its key; OR ABORT makes a
                // conflicting row fail the statement with an exception.
                return "INSERT OR ABORT INTO `Location` (`id`,`latitude`,`longitude`,`time`,`location_unique_id`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity)
            {
                // Bridges the raw-typed adapter call to the typed overload below; any entity that
                // is not a LocationRecord fails this cast.
                bind(statement, (LocationRecord) entity);
            }

            protected void bind(SupportSQLiteStatement statement, LocationRecord entity)
            {
                // Indices 1 to 5 follow the column list in createQuery(); keep both in the same order.
                statement.bindLong(1, entity.getId());
                // A null field is bound as SQL NULL, because it must not be passed to bindString;
                // the same pattern repeats for each text column.
                if (entity.getLatitude() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getLatitude());
                }

                if (entity.getLongitude() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getLongitude());
                }

                if (entity.getTime() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getTime());
                }

                if (entity.getUniqueId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getUniqueId());
                }

            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(__db)
        {

            @Override
            protected String createQuery() {
                return "DELETE FROM `Location` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                // Only the id identifies the row, so no other field is bound.
                statement.bindLong(1, ((LocationRecord) entity).getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(__db)
        {

            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `Location` SET `id` = ?,`latitude` = ?,`longitude` = ?,`time` = ?,`location_unique_id` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                LocationRecord r = (LocationRecord) entity;
                // Index 1 takes the new id and index 6 the id in the WHERE clause, while the loop
                // places the four text fields at indices 2 to 5, for example text[0] latitude at 2
                // and text[3] unique id at 5, binding NULL for each null.
                String[] text = {r.getLatitude(), r.getLongitude(), r.getTime(), r.getUniqueId()};
                statement.bindLong(1, r.getId());
                for (int i = 0; i < text.length; i++) {
                    if (text[i] == null) statement.bindNull(i + 2); else statement.bindString(i + 2, text[i]);
                }
                statement.bindLong(6, r.getId());
            }
        };
        this.clearAdapter = new SharedSQLiteStatement(__db)
        {
            @Override
            public String createQuery() {
                // Lowercase location names the same table as `Location` in the adapters, because
                // SQLite table names are case-insensitive.
                final String query = "DELETE FROM location";
                return query;
            }
        };
        this.deleteByUniqueIdAdapter = new SharedSQLiteStatement(__db)
        {
            @Override
            public String createQuery() {
                // The single parameter is left unbound here; deleteByUniqueId binds it after
                // acquire().
                final String query = "DELETE FROM location WHERE location_unique_id=?";
                return query;
            }
        };
    }

    // Returns the shared immutable empty list, so callers must not add to it.
    public static List emptyLocations()
    {
        return Collections.emptyList();
    }

    @Override
    public void clear()
    {
        // Room throws here, before the statement is acquired, if the caller is inside a suspending
        // transaction.
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.clearAdapter.acquire();
        // release() in the outer finally hands the statement back even if beginTransaction() throws.
        // setTransactionSuccessful() runs only after executeUpdateDelete() returned, and
        // endTransaction() runs in every case.
        try
        {
            this.db.beginTransaction();
            try
            {
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            }
            finally
            {
                this.db.endTransaction();
            }
        }
        finally
        {
            this.clearAdapter.release(_stmt);
        }
    }

    @Override
    public void deleteByUniqueId(String uniqueId)
    {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteByUniqueIdAdapter.acquire();
        // A null uniqueId binds NULL, and because location_unique_id = NULL is never true in SQL,
        // that call deletes nothing; for "7" every row stored with unique id "7" is removed,
        // whatever its id.
        if (uniqueId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, uniqueId);
        }

        // Same transaction and release nesting as clear().
        try
        {
            this.db.beginTransaction();
            try
            {
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            }
            finally
            {
                this.db.endTransaction();
            }
        }
        finally
        {
            this.deleteByUniqueIdAdapter.release(_stmt);
        }
    }

    @Override
    public void insert(LocationRecord locationRecord)
    {
        // Same order as clear: setTransactionSuccessful() runs only after insert() returned, and
        // endTransaction() runs always.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try
        {
            // If the INSERT aborts on a conflict it throws, so setTransactionSuccessful is skipped
            // and endTransaction rolls the insert back.
            this.insertAdapter.insert(locationRecord);
            this.db.setTransactionSuccessful();
        }
        finally
        {
            this.db.endTransaction();
        }
    }

    @Override
    public List getAll()
    {
        final String sql = "SELECT * FROM location";
        // The query takes no bind arguments, so it is acquired with zero slots; it is handed back
        // by release() in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try
        {
            // Positions are looked up by name because SELECT * fixes no column order; a missing
            // column throws instead of returning -1.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_unique_id");
            // Pre-sized to the row count; an empty table gives an empty list, never null.
            final List<LocationRecord> _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext())
            {
                final LocationRecord _item = new LocationRecord();
                final int _tmpId;
                // Read as int to match the type of LocationRecord's id field.
                _tmpId = _cursor.getInt(_cursorIndexOfId);

                _item.setId(_tmpId);

                final String _tmpLatitude;
                // SQL NULL maps back to a null field, mirroring the NULL binding on insert; the
                // other text columns follow the same pattern.
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                }

                _item.setLatitude(_tmpLatitude);

                final String _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                }

                _item.setLongitude(_tmpLongitude);

                final String _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getString(_cursorIndexOfTime);
                }

                _item.setTime(_tmpTime);

                final String _tmpUniqueId;
                if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                    _tmpUniqueId = null;
                } else {
                    _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                }
                _item.setUniqueId(_tmpUniqueId);

                _result.add(_item);
            }

            return _result;
        }
        finally
        {
            // The cursor is closed and release() called even when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
