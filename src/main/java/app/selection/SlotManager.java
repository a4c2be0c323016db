/*
 * Tracks a list of slots and turns them into an integer state; updateSlot keeps at most one slot
 * per id. In single mode computeState returns the id set by setCurrentId. In dual mode it checks
 * which of slots 1, 2 and 3 exist and what values they hold. The getters and free checks all go
 * through findSlot. Each method first lets PatchProxy run a patched replacement.
 */
package app.selection;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;

public class SlotManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only by computeState, and only when dualMode is false; defaults to 0.
     */
    private int currentId;
    private boolean dualMode = false;
    /**
     * Kept in insertion order, which getHead relies on.
     */
    private ArrayList<Slot> slots = new ArrayList<>();

    private Slot findSlot(int slotId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(slotId)}, this, changeQuickRedirect, false, 13021, new Class[]{Integer.TYPE}, Slot.class);
        if (proxy.isSupported) {
            return (Slot) proxy.result;
        } else if (this.slots == null || this.slots.size() == 0) {
            return null;
        } else {
            // Linear scan that returns the first slot with the given id, or null when none has it.
            Iterator it = this.slots.iterator();
            while (it.hasNext()) {
                Slot slot = (Slot) it.next();
                if (slot.slotId == slotId) {
                    return slot;
                }
            }
            return null;
        }
    }

    public boolean isThirdFree() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13017, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return findSlot(3) == null;
    }

    public void setupDefault() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13012, new Class[0], Void.TYPE).isSupported) {
            // Stores slot 2 with value 1, which makes computeState return 2 in dual mode.
            updateSlot(2, 1);
        }
    }

    public void updateSlot(int slotId, int value) {
        if (!PatchProxy.proxy(new Object[]{new Integer(slotId), new Integer(value)}, this, changeQuickRedirect, false, 13011, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            Slot slot = new Slot(slotId, value);
            Iterator it = this.slots.iterator();
            boolean found = false;
            // The loop does not stop at a match, so every slot with this id gets the new value.
            // The new Slot is added only when none matched, which keeps ids unique.
            while (it.hasNext()) {
                Slot existing = (Slot) it.next();
                if (existing.slotId == slotId) {
                    existing.value = value;
                    found = true;
                }
            }
            if (!found) {
                this.slots.add(slot);
            }
        }
    }

    public Slot getSlotOne() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13016, new Class[0], Slot.class);
        if (proxy.isSupported) {
            return (Slot) proxy.result;
        }
        return findSlot(1);
    }

    public Slot getSlotThree() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13018, new Class[0], Slot.class);
        if (proxy.isSupported) {
            return (Slot) proxy.result;
        }
        return findSlot(3);
    }

    public Slot getHead() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13014, new Class[0], Slot.class);
        if (proxy.isSupported) {
            return (Slot) proxy.result;
        } else if (this.slots == null || this.slots.size() == 0) {
            return null;
        } else {
            // The earliest slot added and still present, whatever its id.
            return this.slots.get(0);
        }
    }

    public Slot getSlotTwo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13020, new Class[0], Slot.class);
        if (proxy.isSupported) {
            return (Slot) proxy.result;
        }
        return findSlot(2);
    }

    public int computeState() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13010, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        } else if (!this.dualMode) {
            return this.currentId;
        } else {
            // Slot 2 wins, giving state 2. Otherwise slot 1, and then slot 3, decides by its
            // value: 2 gives 3, 3 gives 4, anything else gives 1. Example: slot 1 with value 3 and
            // slot 3 with value 2 give 4, taken from slot 1. When slots exist but none has id 1 to
            // 3, the state stays 0.
            int state = 0;
            if (getHead() != null) {
                Slot slotOne = getSlotOne();
                Slot slotThree = getSlotThree();
                if (getSlotTwo() != null) {
                    state = 2;
                } else if (slotOne != null) {
                    if (slotOne.getValue() == 2) {
                        state = 3;
                    } else if (slotOne.getValue() == 3) {
                        state = 4;
                    } else {
                        state = 1;
                    }
                } else if (slotThree != null) {
                    if (slotThree.getValue() == 2) {
                        state = 3;
                    } else if (slotThree.getValue() == 3) {
                        state = 4;
                    } else {
                        state = 1;
                    }
                }
            }
            return state;
        }
    }

    public boolean isSlotOneFree() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13015, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return findSlot(1) == null;
    }

    public boolean isSlotTwoFree() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13019, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return findSlot(2) == null;
    }

    public void removeSlot(int slotId, int value) {
        if (!PatchProxy.proxy(new Object[]{new Integer(slotId), new Integer(value)}, this, changeQuickRedirect, false, 13013, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // Matches on slotId only. With no such slot, findSlot returns null and removing null
            // leaves the list unchanged.
            Slot found = findSlot(slotId);
            this.slots.remove(found);
        }
    }

    public SlotManager(boolean dualMode) {
        // dualMode decides how computeState works; nothing here changes it afterwards.
        this.dualMode = dualMode;
    }

    public void setCurrentId(int id) {
        this.currentId = id;
    }
}
