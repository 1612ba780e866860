/*
 * Mutable row object for the location table. LocationStore fills it with text forms of the
 * coordinates, unique id and epoch-millisecond time. LocationDaoImpl binds its fields to columns
 * on insert and sets them from the cursor on read.
 */
package driver.location;

import java.io.Serializable;

@SuppressWarnings("CanBeFinal")
public class LocationRecord implements Serializable
{
    /**
     * Stays 0 for a new record; the insert sends 0 as NULL, and getAll sets the stored value.
     */
    private int id;
    private String latitude;
    private String longitude;
    private String time;
    private String uniqueId;

    public int getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTime() {
        return time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
