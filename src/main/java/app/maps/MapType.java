/*
 * Map display types, each with a fixed int code from 0 for NONE to 4 for HYBRID, read through
 * getCode. entries caches the Kotlin list.
 */
package app.maps;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Map types exposed to the application.
 *
 */
public enum MapType {
    NONE(0),
    NORMAL(1),
    SATELLITE(2),
    TERRAIN(3),
    HYBRID(4),
    ;

    private final int code;

    MapType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
