/*
 * Forwards front-end log records, sent as JSON, into Arc's log inside a Worker handed to
 * TaskUtils.doRapidWork. The worker parses the JSON into ActivityNavigator, takes its data model
 * and maps its level string through toLevel to an Arc level. It then writes the message under the
 * record's own tag and adds a timing entry at level 2. A missing or failed step is written at
 * level 4 under the caller's module instead.
 */
package debug.arc.log;

import com.baidu.homework.common.work.TaskUtils;
import com.baidu.homework.common.work.Worker;
import com.syronix.arc.gate.Arc;
import com.dradenor.gson.GsonUtils;

import org.json.JSONObject;

import arcmodel.ActivityNavigator;
import arcmodel.ArcFeLogDataModel;

public class ArcLogger {
    /**
     * Package-level entry used by writeLog; it only delegates to parseLevel.
     */
    static int toLevel(String level) {
        return parseLevel(level);
    }

    // Maps a level name or its digit to the Arc log level, -1 if unknown
    private static int parseLevel(String level) {
        // A null level makes the String switch throw NullPointerException, which writeLog's catch
        // logs at level 4. For example, "3" and "arc_warning" both give 3, and "warn" gives -1,
        // which is passed to Arc as is.
        switch (level) {
            case "0":
            case "arc_verbose":
                return 0;
            case "1":
            case "arc_debug":
                return 1;
            case "2":
            case "arc_info":
                return 2;
            case "3":
            case "arc_warning":
                return 3;
            case "4":
            case "arc_error":
                return 4;
            case "5":
            case "arc_fatal":
                return 5;
            default:
                return -1;
        }
    }

    public static void writeLog(String module, String tag, JSONObject json) {
        TaskUtils.doRapidWork(new Worker() {
            @Override
            public void work() {
                // Taken inside the worker, so the reported time covers parsing and writing only,
                // not any wait before the worker runs.
                long startTime = System.currentTimeMillis();
                if (json == null) {
                    Arc.writeLogWithType(tag, 4, module, " 接收失败：jsonObject = " + json, "", "", "");
                    return;
                }
                try {
                    ActivityNavigator arcFeActionModel = GsonUtils.fromJsonSafe(json.toString(), ActivityNavigator.class);
                    if (arcFeActionModel == null) {
                        Arc.writeLogWithType(tag, 4, module, " 转换失败：arcFeActionModel is null~~", "", "", "");
                        return;
                    }

                    ArcFeLogDataModel arcFeLogDataModel = arcFeActionModel.data;
                    if (arcFeLogDataModel == null) {
                        Arc.writeLogWithType(tag, 4, module, " 转换失败：arcFeActionModel.data is null~~", "", "", "");
                        return;
                    }

                    int level = ArcLogger.toLevel(arcFeLogDataModel.level);
                    // The record's tag goes where the other calls pass module.
                    Arc.writeLogWithType(tag, level, arcFeLogDataModel.tag, arcFeLogDataModel.msg, "", "", "");
                    Arc.writeLogWithType(tag, 2, module, " 写入耗时:" + (System.currentTimeMillis() - startTime) + "ms", "", "", "");
                } catch (Exception ex) {
                    // Catches parse errors and the NullPointerException from a null level.
                    Arc.writeLogWithType(tag, 4, module, " 接收失败:" + ex.getMessage(), "", "", "");
                }
            }
        });
    }
}
