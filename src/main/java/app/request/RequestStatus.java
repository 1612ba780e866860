/*
 * Request progress states with fixed int codes 0, 1 and 2 in declaration order, read through
 * getCode. entries caches the Kotlin list.
 */
package app.request;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RequestStatus {
    PENDING(0), //Ждет
    IN_PROGRESS(1), //В процессе
    PROCESSED(2), //Обработана
    ;

    private final int code;

    RequestStatus(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
