/*
 * Data-access operations on stored location rows, implemented by LocationDaoImpl over the Room
 * database.
 */
package driver.location;

import java.util.List;

@SuppressWarnings("unused")
public interface LocationDao
{
    List getAll();

    void insert(LocationRecord locationRecord);

    void clear();

    void deleteByUniqueId(String uniqueId);
}
