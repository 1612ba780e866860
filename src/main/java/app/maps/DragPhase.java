/*
 * Three drag phases, declared as START, DRAG, END, with their Kotlin EnumEntries list cached.
 */
package app.maps;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DragPhase {

        START,

       DRAG,

         END;

           private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    }
