/*
 * Room access for the WaitingTime table, built the same way as LocationDaoImpl. The constructor
 * creates the statement wrappers once against the given RoomDatabase, and the DAO methods run
 * through them. insert and clear each run in their own transaction, which commits only if the
 * statement returned normally. getAll maps every row of a plain query into a new
 * WaitingTimeRecord. All three columns are integers, so nothing here binds or checks for NULL.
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
public final class WaitingTimeDaoImpl implements WaitingTimeDao
{
    // Supplied by the caller and shared by every adapter and method here.
    private final RoomDatabase db;

    private final EntityInsertionAdapter insertAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    private final SharedSQLiteStatement clearAdapter;

    public WaitingTimeDaoImpl(RoomDatabase __db)
    {
        this.db = __db;
        this.insertAdapter = new EntityInsertionAdapter(__db)
        {
            @Override
            protected String createQuery() {
                // nullif maps an id of 0, the default of a new WaitingTimeRecord, to NULL; start
                // and end are bound as longs at the positions of this column list.
                return "INSERT OR ABORT INTO `WaitingTime` (`id`,`start_time`,`end_time`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                // Forwards to the typed overload; any entity that is not a WaitingTimeRecord fails
                // the cast.
                bind(statement, (WaitingTimeRecord) entity);
            }

            protected void bind(SupportSQLiteStatement statement, WaitingTimeRecord entity)
            {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getStartTime());
                statement.bindLong(3, entity.getEndTime());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(__db)
        {

            @Override
            protected String createQuery() {
                return "DELETE FROM `WaitingTime` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                // Only the id identifies the row to delete.
                statement.bindLong(1, ((WaitingTimeRecord) entity).getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(__db)
        {

            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `WaitingTime` SET `id` = ?,`start_time` = ?,`end_time` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                WaitingTimeRecord r = (WaitingTimeRecord) entity;
                // The id is bound at index 1 as the new value and again at index 4 for the WHERE
                // clause, so the row keeps its id while start and end are replaced.
                statement.bindLong(1, r.getId());
                statement.bindLong(2, r.getStartTime());
                statement.bindLong(3, r.getEndTime());
                statement.bindLong(4, r.getId());
            }
        };
        this.clearAdapter = new SharedSQLiteStatement(__db)
        {
            @Override
            public String createQuery() {
                // Lowercase waitingtime names the same table as `WaitingTime`, because SQLite
                // table names are case-insensitive.
                final String query = "DELETE FROM waitingtime";
                return query;
            }
        };
    }

    @Override
    public void clear()
    {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.clearAdapter.acquire();
        // release() in the outer finally hands the statement back even if beginTransaction() throws.
        // setTransactionSuccessful() runs only after executeUpdateDelete() returned, and
        // endTransaction() always.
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
    public void insert(WaitingTimeRecord waitingTime)
    {
        // Room throws here, before the transaction starts, if the caller is inside a suspending
        // transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try
        {
            // If the INSERT aborts on a conflict it throws, so setTransactionSuccessful is skipped
            // and endTransaction rolls the insert back.
            this.insertAdapter.insert(waitingTime);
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
        final String sql = "SELECT * FROM waitingtime";
        // The query takes no bind arguments; the statement is handed back by release() in the
        // finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try
        {
            // Positions are found by name because SELECT * fixes no column order; a missing column
            // throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            // Pre-sized to the row count; an empty table gives an empty list, never null.
            final List<WaitingTimeRecord> _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext())
            {
                final WaitingTimeRecord _item = new WaitingTimeRecord();
                final int _tmpId;
                // Read with the same types as the record's fields: id as int, start and end as
                // long.
                _tmpId = _cursor.getInt(_cursorIndexOfId);

                _item.setId(_tmpId);

                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);

                _item.setStartTime(_tmpStartTime);

                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.setEndTime(_tmpEndTime);
                _result.add(_item);
            }
            return _result;
        }
        finally {
            // The cursor is closed and release() called even when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the shared immutable empty list, so callers must not add to it.
    public static List emptyWaitingTimes()
    {
        return Collections.emptyList();
    }
}
