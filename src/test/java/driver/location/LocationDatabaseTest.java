/*
 * Exercises the Room database on a background thread. It inserts one location and one waiting-time
 * record, reads both tables back, deletes the location by its unique id and reads the table again.
 * Results pass from the worker to the test thread through a shared array, and join holds the
 * assertions until every query has run.
 */
package driver.location;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import com.zalranix.driver.roomdata.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J05: the offline store (Room "DhaweeyeDriverLocation") keeps locations and waiting times. */
@RunWith(RobolectricTestRunner.class)
public class LocationDatabaseTest {

    @Test
    public void storesAndReadsLocationsAndWaitingTimes() throws Exception {
        AppDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class,
                "DhaweeyeDriverLocation").fallbackToDestructiveMigration().build();
        // Slot 0 holds the location list, slot 1 the waiting-time list and slot 2 the location
        // list after the delete; only the worker writes them, and join orders those writes before
        // the reads below.
        Object[] read = new Object[3];
        Thread worker = new Thread(() -> { // Room refuses queries on the main thread
            LocationRecord location = new LocationRecord();
            location.setLatitude("1.5");
            location.setLongitude("2.25");
            location.setTime("1000");
            location.setUniqueId("42");
            db.locationDao().insert(location);
            WaitingTimeRecord waiting = new WaitingTimeRecord();
            waiting.setStartTime(1000L);
            waiting.setEndTime(2500L);
            db.waitingTimeDao().insert(waiting);
            read[0] = db.locationDao().getAll();
            read[1] = db.waitingTimeDao().getAll();
            db.locationDao().deleteByUniqueId("42");
            read[2] = db.locationDao().getAll();
        });
        worker.start();
        worker.join();
        LocationRecord location = (LocationRecord) ((List<?>) read[0]).get(0);
        assertEquals("2.25", location.getLongitude());
        assertEquals("42", location.getUniqueId());
        WaitingTimeRecord waiting = (WaitingTimeRecord) ((List<?>) read[1]).get(0);
        assertEquals(1000L, waiting.getStartTime());
        assertEquals(2500L, waiting.getEndTime());
        // An empty list after deleteByUniqueId("42") shows the delete removed the only stored
        // location.
        assertEquals(0, ((List<?>) read[2]).size());
    }
}
