/*
 * Mutable row object for the WaitingTime table, holding an int id and long start and end times.
 * WaitingTimeDaoImpl binds and reads it, and LocationStore creates it on save and exports its
 * start and end.
 */
package driver.location;

import java.io.Serializable;

@SuppressWarnings("CanBeFinal")
public class WaitingTimeRecord implements Serializable
{
    private int id;
    private long startTime;
    private long endTime;

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
