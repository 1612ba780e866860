/*
 * These fields carry no SerializedName, so Gson or any mapper that reads field names uses them as
 * written, is_read included.
 */
package com.zalranix.driver.models.datamodels;

/** A chat message as stored under the trip's chat path. */
public class Message {
    /**
     * The id, the time and the type are stored as given, and nothing here checks them.
     */
    private String id;
    private String message;
    private String time;
    private int type;
    private boolean is_read;

    public Message() { }

    public Message(String id, String message, String time, int type, boolean is_read) {
        this.id = id;
        this.message = message;
        this.time = time;
        this.type = type;
        this.is_read = is_read;
    }

    public String getId() { return id; }
    public String getMessage() { return message; }
    public String getTime() { return time; }
    public int getType() { return type; }
    /**
     * The getter is named isIs_read because the field name itself starts with is_.
     */
    public boolean isIs_read() { return is_read; }
}
