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
public final class LocationDaoImpl implements LocationDao
{
    private final q_2 db;

    private final e5.i_2 insertAdapter;

    private final e5.h_2 deleteAdapter;

    private final e5.h_2 updateAdapter;

    private final w_2 clearAdapter;

    private final w_2 deleteByUniqueIdAdapter;

    public LocationDaoImpl(q_2 __db)
    {
        this.db = __db;
        this.insertAdapter = new e5.i_2(__db)
        {
            @Override
            protected String e() {
                // nullif(?, 0) turns an id of 0 into NULL, so new records need not set one. OR
                // ABORT makes a conflict fail the statement.
                return "INSERT OR ABORT INTO `Location` (`id`,`latitude`,`longitude`,`time`,`location_unique_id`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void i(k_2 statement, Object entity)
            {
                bind(statement, (LocationRecord) entity);
            }

            protected void bind(k_2 statement, LocationRecord entity)
            {
                // Indices 1 to 5 follow the column list in e(); keep both in the same order.
                statement.W(1, entity.getId());
                if (entity.getLatitude() == null) {
                    statement.w0(2);
                } else {
                    statement.y(2, entity.getLatitude());
                }

                if (entity.getLongitude() == null) {
                    statement.w0(3);
                } else {
                    statement.y(3, entity.getLongitude());
                }

                if (entity.getTime() == null) {
                    statement.w0(4);
                } else {
                    statement.y(4, entity.getTime());
                }

                if (entity.getUniqueId() == null) {
                    statement.w0(5);
                } else {
                    statement.y(5, entity.getUniqueId());
                }

            }
        };
        this.deleteAdapter = new e5.h_2(__db)
        {

            @Override
            protected String e() {
                return "DELETE FROM `Location` WHERE `id` = ?";
            }
        };
        this.updateAdapter = new e5.h_2(__db)
        {

            @Override
            protected String e() {
                // Six parameters: the five new values, then the current id last.
                return "UPDATE OR ABORT `Location` SET `id` = ?,`latitude` = ?,`longitude` = ?,`time` = ?,`location_unique_id` = ? WHERE `id` = ?";
            }
        };
        this.clearAdapter = new w_2(__db)
        {
            @Override
            public String e() {
                // SQLite matches table names regardless of case, so location and `Location` name
                // the same table.
                final String query = "DELETE FROM location";
                return query;
            }
        };
        this.deleteByUniqueIdAdapter = new w_2(__db)
        {
            @Override
            public String e() {
                // The column holds text, so the id must match the stored string exactly.
                final String query = "DELETE FROM location WHERE location_unique_id=?";
                return query;
            }
        };
    }

    // The returned list is immutable; adding to it throws UnsupportedOperationException.
    public static List emptyLocations()
    {
        return Collections.emptyList();
    }

    @Override
    public void clear()
    {
        this.db.d();
        k_2 _stmt = this.clearAdapter.b();
        // h() in the outer finally hands the statement back even if e() throws. z() runs only
        // after C() returned, and i() runs in every case.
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
    public void deleteByUniqueId(String uniqueId)
    {
        this.db.d();
        k_2 _stmt = this.deleteByUniqueIdAdapter.b();
        if (uniqueId == null) {
            _stmt.w0(1);
        } else {
            _stmt.y(1, uniqueId);
        }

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
            this.deleteByUniqueIdAdapter.h(_stmt);
        }
    }

    @Override
    public void insert(LocationRecord locationRecord)
    {
        // Same order as clear: z() runs only after j() returned, and i() runs always.
        this.db.d();
        this.db.e();
        try
        {
            this.insertAdapter.j(locationRecord);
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
        final String sql = "SELECT * FROM location";
        // The query has no arguments, hence the 0.
        final t_2 _statement = t_2.i(sql, 0);
        this.db.d();
        final Cursor _cursor = f5.b_2.b(this.db, _statement, false, null);
        try
        {
            // Column positions are looked up by name once, before the loop, so SELECT * column
            // order does not matter.
            final int _cursorIndexOfId = f5.a_2.e(_cursor, "id");
            final int _cursorIndexOfLatitude = f5.a_2.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = f5.a_2.e(_cursor, "longitude");
            final int _cursorIndexOfTime = f5.a_2.e(_cursor, "time");
            final int _cursorIndexOfUniqueId = f5.a_2.e(_cursor, "location_unique_id");
            final List<LocationRecord> _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext())
            {
                final LocationRecord _item = new LocationRecord();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);

                _item.setId(_tmpId);

                final String _tmpLatitude;
                // Null text columns stay null rather than becoming empty strings.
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

            // Never null; with no rows the list is empty.
            return _result;
        }
        finally
        {
            // The cursor is closed and m() called even when reading a row throws.
            _cursor.close();
            _statement.m();
        }
    }
}
