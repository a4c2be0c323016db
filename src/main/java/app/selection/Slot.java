/*
 * A mutable pair of slot id and integer value, and SlotManager changes the value in place. Two
 * slots are equal only when both the id and the value match.
 */
package app.selection;

import com.meituan.robust.ChangeQuickRedirect;

public class Slot {
    public int slotId;
    public int value;
    public static ChangeQuickRedirect changeQuickRedirect;

    public int getValue() {
        return this.value;
    }

    public Slot(int slotId, int value) {
        this.slotId = slotId;
        this.value = value;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof Slot) {
            return this.value == ((Slot) obj).value && this.slotId == ((Slot) obj).slotId;
        }
        return false;
    }
}
