/*
 * Process-wide access point to the Room database holding driver locations and waiting times.
 * getInstance builds it once; the save, clear, delete and export methods each run one DAO call
 * inside their own AsyncTask. The DAO work happens in doInBackground on a worker thread, and the
 * caller's CompletionCallback or JsonCallback runs afterwards from onPostExecute on the main
 * thread. The two export methods turn the DAO's row list into a JSONArray before handing it over,
 * and getLocations and getWaitingTimes simply forward to them.
 */
package driver.location;

import android.content.Context;
import android.os.AsyncTask;

import com.zalranix.driver.roomdata.AppDatabase;

import app.utils2.Logger;

import androidx.room.Room;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"deprecation", "CanBeFinal"})
public class LocationStore {

    // Set by the first getInstance call and then returned to every later caller.
    private static LocationStore instance;
    private final Context context;
    private final AppDatabase database;


    /**
     * @param context context used to open the database
     */
    private LocationStore(Context context) {
        this.context = context;
        // fallbackToDestructiveMigration lets Room drop and recreate the tables when the stored
        // schema version has no migration path, discarding saved rows instead of failing to open.
        this.database = Room.databaseBuilder(context, AppDatabase.class, "DhaweeyeDriverLocation").fallbackToDestructiveMigration().build();
    }

    /**
     * Returns the shared {@link LocationStore}, creating it on first use.
     *
     * @param context context used to open the database
     */
    public static synchronized LocationStore getInstance(Context context) {
        // Synchronized, so concurrent first calls create only one store; the context from that
        // first call is kept and later contexts are ignored.
        if (instance == null) {
            instance = new LocationStore(context);
        }
        return instance;
    }

    public void clearLocations(CompletionCallback callback)
    {
        @SuppressWarnings("deprecation") AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... voids) {
                // Runs on the AsyncTask worker thread, keeping the blocking delete off the main
                // thread.
                database.locationDao().clear();
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // Called on the main thread once the clear has finished; the callback receives no
                // result.
                callback.onComplete();
            }
        };
        // execute() uses AsyncTask's default serial executor, so tasks started from this class run
        // one at a time in the order they were started.
        asyncTask.execute();
    }

    public void clearWaitingTimes(CompletionCallback callback)
    {
        @SuppressWarnings("deprecation") AsyncTask<Void, Void, Void> asyncTask =  new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... voids) {
                database.waitingTimeDao().clear();
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                callback.onComplete();
            }
        };
        asyncTask.execute();
    }

    public void deleteLocation(final String uniqueId, CompletionCallback callback)
    {
        @SuppressWarnings("deprecation") AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... voids) {
                // A NoSuchElementException from the delete is swallowed so the callback still
                // runs; a uniqueId that matches no row simply deletes nothing.
                try {
                    database.locationDao().deleteByUniqueId(uniqueId);
                }
                catch (NoSuchElementException e) {
                    // ignore
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                callback.onComplete();
            }
        };
        asyncTask.execute();
    }

    public void exportLocations(JsonCallback callback)
    {
        @SuppressWarnings("deprecation") AsyncTask<Void, Void, List> asyncTask = new AsyncTask<Void, Void, List>()
        {
            @Override
            protected List doInBackground(Void... voids)
            {
                // Blocking read of every row on the worker thread; the list goes to onPostExecute.
                return database.locationDao().getAll();
            }

            @Override
            protected void onPostExecute(List list)
            {
                super.onPostExecute(list);
                JSONArray jsonArray = new JSONArray();
                if (list != null)
                {
                    Iterator iterator = list.iterator();
                    // next() runs before hasNext() is checked, so on an empty list the first
                    // next() throws NoSuchElementException, which is logged; the loop then ends
                    // and the callback receives an empty array.
                    do
                    {
                        try
                        {
                            LocationRecord locationRecord = (LocationRecord) iterator.next();
                            // Each row becomes a three-item array of the stored strings, without
                            // the unique id; a row saved by saveLocation(2.5, 45.25, 7, cb) is
                            // exported as ["2.5", "45.25", "<epoch millis>"].
                            JSONArray coords = new JSONArray();
                            coords.put(locationRecord.getLatitude());
                            coords.put(locationRecord.getLongitude());
                            coords.put(locationRecord.getTime());
                            jsonArray.put(coords);
                        }
                        catch (NoSuchElementException e)
                        {
                            Logger.logError("DatabaseClient", e);
                        }
                    }
                    while (iterator.hasNext());
                }
                callback.onResult(jsonArray);
            }
        };
        asyncTask.execute();
    }

    public void getLocations(JsonCallback callback) { exportLocations(callback); }

    public void getWaitingTimes(JsonCallback callback) { exportWaitingTimes(callback); }

    public void exportWaitingTimes(JsonCallback callback)
    {
        @SuppressWarnings("deprecation") AsyncTask<Void, Void, List> asyncTask = new AsyncTask<Void, Void, List>()
        {
            @Override
            protected List doInBackground(Void... voids) {
                // Blocking read of every waiting-time row on the worker thread.
                return database.waitingTimeDao().getAll();
            }

            @Override
            protected void onPostExecute(List list) {
                super.onPostExecute(list);

                JSONArray jsonArray = new JSONArray();
                if (list != null)
                {
                    Iterator iterator = list.iterator();
                    // Same ordering as in exportLocations: with an empty list the first next()
                    // throws, the exception is logged, and an empty array is delivered.
                    do
                    {
                        try
                        {
                            WaitingTimeRecord location = (WaitingTimeRecord) iterator.next();
                            JSONObject w = new JSONObject();
                            // Each row becomes an object holding the raw long values, for example
                            // {"start": 1000, "end": 4000} for a row saved with those times.
                            w.put("start", location.getStartTime());
                            w.put("end", location.getEndTime());
                            jsonArray.put(w);
                        }
                        catch (NoSuchElementException e)
                        {
                            Logger.logError("DatabaseClient", e);
                        }
                        catch (JSONException e)
                        {
                            // If put throws, the exception is printed and that row's object is
                            // never added, so the array can be shorter than the list.
                            e.printStackTrace();
                        }
                    }
                    while (iterator.hasNext());
                }
                callback.onResult(jsonArray);
            }
        };
        asyncTask.execute();
    }

    public void saveLocation(final double latitude, final double longitude, final int uniqueId, CompletionCallback callback)
    {
        @SuppressWarnings("deprecation") AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... voids) {
                LocationRecord locationRecord = new LocationRecord();
                // Coordinates, unique id and time are all stored as decimal strings to match the
                // text columns in LocationDaoImpl; id stays 0, so the insert sends NULL for it.
                locationRecord.setLatitude(String.valueOf(latitude));
                locationRecord.setLongitude(String.valueOf(longitude));
                locationRecord.setUniqueId(String.valueOf(uniqueId));
                // The time is taken when the task runs on the worker thread, which can be later
                // than the call if earlier tasks are still queued.
                locationRecord.setTime(String.valueOf(System.currentTimeMillis()));
                database.locationDao().insert(locationRecord);
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                callback.onComplete();
            }
        };
        asyncTask.execute();
    }

    public void saveWaitingTime(final long startTime, final long endTime, CompletionCallback callback)
    {
        @SuppressWarnings("deprecation") AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... voids)
            {
                WaitingTimeRecord waitingTimeRecord = new WaitingTimeRecord();
                // Stored unchanged as longs; WaitingTimeDaoImpl binds them with bindLong, and
                // exportWaitingTimes returns them as given.
                waitingTimeRecord.setStartTime(startTime);
                waitingTimeRecord.setEndTime(endTime);
                database.waitingTimeDao().insert(waitingTimeRecord);
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                callback.onComplete();
            }
        };
        asyncTask.execute();
    }
}
