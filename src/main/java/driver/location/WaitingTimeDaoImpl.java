package driver.location;

import android.database.Cursor;

import e5.q_2;
import e5.t_2;
import e5.w_2;

import h5.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"SpellCheckingInspection", "CanBeFinal", "rawtypes", "RedundantSuppression"})
public final class WaitingTimeDaoImpl implements WaitingTimeDao
{
    private final q_2 db;

    private final e5.i_2 insertAdapter;

    private final e5.h_2 deleteAdapter;

    private final e5.h_2 updateAdapter;

    private final w_2 clearAdapter;

    public WaitingTimeDaoImpl(q_2 __db)
    {
        this.db = __db;
        this.insertAdapter = new e5.i_2(__db)
        {
            @Override
            protected String e() {
                // nullif(?, 0) turns an id of 0 into NULL. Parameters 1 to 3 match the order in
                // bind().
                return "INSERT OR ABORT INTO `WaitingTime` (`id`,`start_time`,`end_time`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            protected void i(k_2 statement, Object entity) {
                bind(statement, (WaitingTimeRecord) entity);
            }

            protected void bind(k_2 statement, WaitingTimeRecord entity)
            {
                statement.W(1, entity.getId());
                statement.W(2, entity.getStartTime());
                statement.W(3, entity.getEndTime());
            }
        };
        this.deleteAdapter = new e5.h_2(__db)
        {

            @Override
            protected String e() {
                return "DELETE FROM `WaitingTime` WHERE `id` = ?";
            }
        };
        this.updateAdapter = new e5.h_2(__db)
        {

            @Override
            protected String e() {
                // Four parameters: the three new values, then the current id last.
                return "UPDATE OR ABORT `WaitingTime` SET `id` = ?,`start_time` = ?,`end_time` = ? WHERE `id` = ?";
            }
        };
        this.clearAdapter = new w_2(__db)
        {
            @Override
            public String e() {
                // Lower-case waitingtime names the same table as `WaitingTime`, since SQLite
                // ignores case in table names.
                final String query = "DELETE FROM waitingtime";
                return query;
            }
        };
    }

    @Override
    public void clear()
    {
        this.db.d();
        k_2 _stmt = this.clearAdapter.b();
        // h() in the outer finally hands the statement back even if e() throws. z() runs only
        // after C() returned, and i() always.
        try
        {
            this.db.e();
            try
            {
                _stmt.C();
                this.db.z();
            }
            finally
            {
                this.db.i();
            }
        }
        finally
        {
            this.clearAdapter.h(_stmt);
        }
    }

    @Override
    public void insert(WaitingTimeRecord waitingTime)
    {
        this.db.d();
        this.db.e();
        try
        {
            this.insertAdapter.j(waitingTime);
            this.db.z();
        }
        finally
        {
            this.db.i();
        }
    }

    @Override
    public List getAll()
    {
        final String sql = "SELECT * FROM waitingtime";
        final t_2 _statement = t_2.i(sql, 0);
        this.db.d();
        final Cursor _cursor = f5.b_2.b(this.db, _statement, false, null);
        try
        {
            final int _cursorIndexOfId = f5.a_2.e(_cursor, "id");
            // Positions are looked up by name, so column order in SELECT * does not matter.
            final int _cursorIndexOfStartTime = f5.a_2.e(_cursor, "start_time");
            final int _cursorIndexOfEndTime = f5.a_2.e(_cursor, "end_time");
            final List<WaitingTimeRecord> _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext())
            {
                final WaitingTimeRecord _item = new WaitingTimeRecord();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);

                _item.setId(_tmpId);

                final long _tmpStartTime;
                // Times are read as long, matching the long binds on insert.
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
            // The cursor is closed and m() called even when reading a row throws.
            _cursor.close();
            _statement.m();
        }
    }

    // Immutable empty list; callers must not add to it.
    public static List emptyWaitingTimes()
    {
        return Collections.emptyList();
    }
}
