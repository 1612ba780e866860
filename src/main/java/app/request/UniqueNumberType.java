/*
 * Two unique-number kinds with int codes. The provider code 11 is declared before the client code
 * 10, so ordinal order differs from code order.
 */
package app.request;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UniqueNumberType {
    PROVIDER_UNIQUE_NUMBER(11),
    CLIENT_UNIQUE_NUMBER(10),
    ;

    private final int code;

    UniqueNumberType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
