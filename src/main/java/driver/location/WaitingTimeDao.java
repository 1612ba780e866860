/*
 * Insert, list and clear operations on waiting-time rows, implemented by WaitingTimeDaoImpl.
 */
package driver.location;

import java.util.List;

public interface WaitingTimeDao
{
    void insert(WaitingTimeRecord waitingTime);

    List getAll();

    void clear();
}
