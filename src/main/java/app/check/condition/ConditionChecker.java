/*
 * Tracks a fixed, non-empty list of named conditions and reports whether every one of them has
 * been marked done. startCheck clears all flags and sets the checking flag, onConditionDone marks
 * each listed condition whose name equals the reported one, and isChecked scans the list for any
 * unfinished entry. The done flags live on the CheckCondition objects the caller passed in, so the
 * caller's list is shared and changed in place. Each ConditionChecker method first offers its call
 * to the Robust PatchProxy and returns the patched result when isSupported is true.
 */
package app.check.condition;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import app.log.AppLog;

import java.util.Iterator;
import java.util.List;

public class ConditionChecker {
    /**
     * Robust hot-patch hook; while it is null, PatchProxy.proxy reports the call as unsupported
     * and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<CheckCondition> conditions;
    private boolean checking = false;
    private String name;

    /**
     * A null or empty list throws a RuntimeException, so isChecked cannot be true with nothing
     * checked. The list is stored by reference, not copied.
     */
    public ConditionChecker(String name, List<CheckCondition> conditions) {
        if (conditions == null || conditions.isEmpty()) {
            throw new RuntimeException("不可检测空条件");
        }
        this.name = name;
        this.conditions = conditions;
    }

    /**
     * Matching is by conditionName, not by object identity, so a fresh CheckCondition with the
     * same name marks the listed one, and every list entry sharing that name is marked. For
     * example, with list [A, B], passing new CheckCondition("A") marks only A, and isChecked stays
     * false until B arrives. A null argument marks nothing, but a non-null argument must have a
     * non-null name, since equals is called on it.
     */
    public void onConditionDone(CheckCondition condition) {
        if (!PatchProxy.proxy(new Object[]{condition}, this, changeQuickRedirect, false, 26829, new Class[]{CheckCondition.class}, Void.TYPE).isSupported) {
            AppLog.Logger.e(this.name, "conditionDone = " + condition);
            Iterator iterator = this.conditions.iterator();
            while (iterator.hasNext()) {
                CheckCondition checkCondition = (CheckCondition) iterator.next();
                if (condition != null && condition.conditionName.equals(checkCondition.conditionName)) {
                    checkCondition.markDone();
                }
            }
        }
    }

    /**
     * Stops at the first unfinished condition: with A done and B not, the loop breaks at B and
     * logs isChecked = false.
     */
    public boolean isChecked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26827, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            boolean isChecked = true;
            Iterator iterator = this.conditions.iterator();
            while (iterator.hasNext()) {
                CheckCondition checkCondition = (CheckCondition) iterator.next();
                if (!checkCondition.isDone()) {
                    isChecked = false;
                    break;
                }
            }
            AppLog.Logger.e(this.name, "isChecked = " + isChecked);
            return isChecked;
        }
    }

    public void reset() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26826, new Class[0], Void.TYPE).isSupported) {
            AppLog.Logger.e(this.name, "reset all condition");
            Iterator iterator = this.conditions.iterator();

            while (iterator.hasNext()) {
                CheckCondition checkCondition = (CheckCondition) iterator.next();
                checkCondition.reset();
            }

            this.checking = false;
        }
    }

    /**
     * Resets before setting checking, so done marks left from an earlier round cannot complete the
     * new one.
     */
    public void startCheck() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26828, new Class[0], Void.TYPE).isSupported) {
            this.reset();
            this.checking = true;
            AppLog.Logger.e(this.name, "startCheck，condition = " + this.conditions);
        }
    }

    /**
     * The done field is public, so it can also be set directly, bypassing markDone and reset.
     */
    public static class CheckCondition {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String conditionName;
        public boolean done = false;

        public CheckCondition(String conditionName) {
            this.conditionName = conditionName;
        }

        public void markDone() {
            this.done = true;
        }

        public boolean isDone() {
            return this.done;
        }

        public void reset() {
            this.done = false;
        }

        /**
         * Shows only the name, not the done state.
         */
        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26830, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            } else {
                return "CheckCondition{conditionName='" + this.conditionName + '\'' + '}';
            }
        }
    }
}
