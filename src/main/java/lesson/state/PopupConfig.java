/*
 * Holds popup timing settings and a set of named rules parsed from a JSON string, plus those rules
 * ordered by their level field. setData parses the JSON into the fields and then calls sortRules,
 * which rebuilds sortRules from rules. Calling setRules alone leaves sortRules as it was until
 * sortRules() runs again. The JSON-typed fields are transient and travel through Java
 * serialization as strings, via writeObject and readObject, which must keep the same order.
 */
package lesson.state;

import com.baidu.homework.common.utils.TextUtil;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupConfig implements Serializable {
    /**
     * These defaults (timeSection 600) hold only until setData runs, because optInt there sets
     * each one to 0 when its key is missing.
     */
    public int delayTime = 5;
    public int popupTime = 5;
    public int timeSection = 10 * 60;
    public int maxPopupCnt = 1;
    public transient JSONObject sourceData;          //原始json结构
    public transient JSONObject rules;
    /**
     * Built from rules by sortRules(); null when rules is null or has no keys.
     */
    private transient JSONArray sortRules = null;

    /**
     * JSONObject and JSONArray are not Serializable, so each is written as its string form, or a
     * null string, after the default fields.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(sourceData == null ? null : sourceData.toString());
        out.writeObject(rules == null ? null : rules.toString());
        out.writeObject(sortRules == null ? null : sortRules.toString());
    }

    /**
     * Reads the three strings in the order writeObject wrote them; text that fails to parse
     * becomes an InvalidObjectException, so deserialization fails.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String source = (String) in.readObject();
        String rulesStr = (String) in.readObject();
        String sortStr = (String) in.readObject();
        try {
            sourceData = source == null ? null : new JSONObject(source);
            rules = rulesStr == null ? null : new JSONObject(rulesStr);
            sortRules = sortStr == null ? null : new JSONArray(sortStr);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getMaxPopupCnt() {
        return maxPopupCnt;
    }

    public void setMaxPopupCnt(int maxPopupCnt) {
        this.maxPopupCnt = maxPopupCnt;
    }

    public JSONObject getRules() {
        return rules;
    }

    public void setRules(JSONObject rules) {
        this.rules = rules;
    }

    public JSONArray getSortRules() {
        return sortRules;
    }

    public void setSortRules(JSONArray sortRules) {
        this.sortRules = sortRules;
    }

    public int getTimeSection() {
        return timeSection;
    }

    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
    }

    public int getPopupTime() {
        return popupTime;
    }

    public void setPopupTime(int popupTime) {
        this.popupTime = popupTime;
    }

    public void setData(String data) {
        // A null or empty string changes nothing, not even sortRules.
        if (TextUtil.isEmpty(data))
            return;

        try {
            // Example: {"delayTime":3} sets delayTime to 3, sets timeSection, maxPopupCnt and
            // popupTime to 0 through optInt's fallback, and sets rules to null. rootObj is kept as
            // sourceData, so toString returns it.
            JSONObject rootObj = new JSONObject(data);
            this.delayTime = rootObj.optInt("delayTime");
            this.timeSection = rootObj.optInt("timeSection");
            this.sourceData = rootObj;
            this.maxPopupCnt = rootObj.optInt("maxPopupCnt");
            this.popupTime = rootObj.optInt("popupTime");
            this.rules = rootObj.optJSONObject("rules");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //排序
        sortRules();
    }

    /**
     * 按优先级排序的规则列表
     */
    public void sortRules() {
        if (rules == null) {
            sortRules = null;
            return;
        }

        // names() is null for a rules object with no keys, which also yields a null sortRules.
        JSONArray names = rules.names();
        if (names == null) {
            sortRules = null;
            return;
        }

        // Selection by level. Each outer pass scans all names and appends the unchosen rule with
        // the smallest level, so n passes place all n rules. keys collects chosen names and minObj
        // is the last pick.
        sortRules = new JSONArray();
        String keys = "";
        JSONObject minObj = null, minObj2;
        for (int i = 0; i < names.length(); i++) {
            minObj2 = null;
            for (int j = 0; j < names.length(); j++) {
                // keys are joined with "|", so match whole entries only
                if (("|" + keys).contains("|" + names.optString(j) + "|")) continue;
                JSONObject obj = rules.optJSONObject(names.optString(j));
                try {
                    // Stores the rule's name inside its own object, which changes the objects held
                    // by rules and so what they serialize to.
                    obj.put("key", names.optString(j));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A rule qualifies if it is not the last pick and either nothing is picked this
                // pass, or its level is at most the current pick's and at least the last pick's;
                // on equal levels the later name wins. Trace with levels a=2, b=1, c=3 scanned as
                // a, b, c: pass one gives b, pass two gives a, pass three gives c.
                if ((minObj == null || !names.optString(j).equals(minObj.optString("key")))
                        && (minObj2 == null || (obj.optInt("level") <= minObj2.optInt("level")
                        && (minObj == null || obj.optInt("level") >= minObj.optInt("level"))))) { //找最优级剩下中最小的level
                    minObj2 = obj;
                }
            }

            if (minObj2 != null) {
                keys += minObj2.optString("key") + "|";
                sortRules.put(minObj2);
                minObj = minObj2;
            }
        }
    }


    @Override
    public String toString() {
        // Used when setData never ran; builds sourceData from the current fields and caches it, so
        // later setter changes are not reflected. A null rules is left out, because put with a
        // null value removes the key.
        if (sourceData == null) {
            sourceData = new JSONObject();
            try {
                sourceData.put("delayTime", delayTime);
                sourceData.put("popupTime", popupTime);
                sourceData.put("timeSection", timeSection);
                sourceData.put("maxPopupCnt", maxPopupCnt);
                sourceData.put("rules", rules);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sourceData.toString();
    }


}
