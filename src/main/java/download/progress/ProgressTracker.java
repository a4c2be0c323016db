/*
 * Combines the progress of several concurrent resource downloads into one fraction. All state is
 * static and every public method is synchronized, so one shared tracker serves all callers.
 * updateTask and removeTask record the total resource count, the finished count and each running
 * task's position. getProgress turns these into finished share plus partial share, keeps the value
 * from going backwards, rounds it up to two decimals and logs the parts. reset clears the running
 * tasks and the high-water mark.
 */
package download.progress;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.control.util.ChatRoomPresenter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProgressTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static int downloadedCount;
    /**
     * Highest unrounded progress returned since the last reset; getProgress never reports less
     * than this.
     */
    private static float lastProgress;
    private static int resourceCount;
    /**
     * Running task id to its position, counted as a percentage of one resource. reset sets this to
     * null, and updateTask recreates it lazily.
     */
    private static LinkedHashMap<String, Integer> runningPositions = new LinkedHashMap<>();

    public static synchronized void updateTask(String taskId, int position, int count, int downloaded) {
        // When the PatchProxy call reports itself as handled, the method returns at once and the
        // body below is skipped; the same guard opens every method here.
        if (PatchProxy.proxy(new Object[]{taskId, new Integer(position), new Integer(count), new Integer(downloaded)}, null, changeQuickRedirect, true, 24543, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (runningPositions == null) {
            // Needed because reset nulls the map rather than leaving it empty.
            runningPositions = new LinkedHashMap<>();
        }
        resourceCount = count;
        downloadedCount = downloaded;
        // Putting an existing id replaces its old position, so each task is counted at most once.
        runningPositions.put(taskId, Integer.valueOf(position));
    }

    public static synchronized void reset() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24545, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (runningPositions != null) {
            runningPositions.clear();
            runningPositions = null;
        }
        lastProgress = 0.0f;
    }

    private static double roundUp(float value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(value)}, null, changeQuickRedirect, true, 24546, new Class[]{Float.TYPE}, Double.TYPE);
        if (proxyResult.isSupported) {
            return ((Double) proxyResult.result).doubleValue();
        }
        // Rounds away from zero at two decimals, working on the float's exact binary value, e.g.
        // 0.121 becomes 0.13.
        return new BigDecimal(value).setScale(2, RoundingMode.UP).doubleValue();
    }

    public static synchronized float getProgress() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24542, new Class[0], Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }
        // A negative or zero total is clamped to 1.
        if (resourceCount <= 0) {
            resourceCount = 1;
        }
        int total = resourceCount;
        int downloaded = downloadedCount;
        // `total` keeps the old count, but the field is raised to `downloaded`, so the finished
        // share below is at most 1, e.g. 5 finished of 4 gives 5/5.
        if (total < downloaded) {
            resourceCount = downloaded;
        }
        float downloadedPart = ((downloaded * 1.0f) / resourceCount) * 1.0f;
        float runningPart = 0.0f;
        if (runningPositions != null) {
            for (Map.Entry<String, Integer> entry : runningPositions.entrySet()) {
                // Each running task adds position/(total*100). Worked example: total 4, finished
                // 1, one task at 50 gives 0.25 + 50/400 = 0.375.
                runningPart += (entry.getValue().intValue() * 1.0f) / (resourceCount * 100.0f);
            }
        }
        float progress = downloadedPart + runningPart;
        float previous = lastProgress;
        // progress never goes backwards
        if (progress < previous) {
            progress = previous;
        } else {
            // Only rises are stored, so a lower sample returns the previous value. The stored
            // value is unrounded, so the 0.375 above is kept while 0.38 is returned.
            lastProgress = progress;
        }
        // Rounding is applied after the monotonic check, so it never lowers the reported value.
        float roundUp = (float) roundUp(progress);
        StringBuilder sb = new StringBuilder();
        sb.append("tolPos [ ");
        sb.append(roundUp);
        sb.append(" ]");
        sb.append(" downPos [ ");
        sb.append(downloadedPart);
        sb.append(" ]");
        sb.append(" runPos [ ");
        sb.append(runningPart);
        sb.append(" ]");
        sb.append(" downNum [ ");
        sb.append(downloadedCount);
        sb.append(" ]");
        sb.append(" resourceNum [ ");
        sb.append(resourceCount);
        sb.append(" ]");
        // Logs the rounded total, both shares and the counts as they stand after any clamping
        // above.
        ChatRoomPresenter.log("progress", 6000, sb.toString());
        return roundUp;
    }

    public static synchronized void removeTask(String taskId, int count, int downloaded) {
        if (PatchProxy.proxy(new Object[]{taskId, new Integer(count), new Integer(downloaded)}, null, changeQuickRedirect, true, 24544, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LinkedHashMap<String, Integer> linkedHashMap = runningPositions;
        if (linkedHashMap != null) {
            // Dropping the task removes its partial share. The counts are then overwritten with
            // whatever the caller passes.
            linkedHashMap.remove(taskId);
        }
        resourceCount = count;
        downloadedCount = downloaded;
    }
}
