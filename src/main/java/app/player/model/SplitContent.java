/*
 * Describes how a frame is divided into a main and a second rectangle, parsed from a JSON string
 * by parseSplitContent. That method reads a type flag and two comma-separated rectangle strings,
 * and hands each string to parseSplitInfo, which yields a SplitInfo or null. The result object is
 * never null: empty or malformed JSON gives the default, with isSplit false and both rectangles
 * null.
 */
package app.player.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SplitContent {

    /**
     * 是否需要自行裁剪
     */
    public boolean isSplit = false;

    public SplitInfo mainSplitInfo;

    public SplitInfo secondSplitInfo;

    public SplitContent(boolean isSplit, SplitInfo mainSplitInfo, SplitInfo secondSplitInfo) {
        this.isSplit = isSplit;
        this.mainSplitInfo = mainSplitInfo;
        this.secondSplitInfo = secondSplitInfo;
    }

    public static class SplitInfo {
        public int xPos,yPos;

        public int width,height;

        public SplitInfo(int xPos, int yPos, int width, int height) {
            this.xPos = xPos;
            this.yPos = yPos;
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "SplitInfo{" +
                    "xPos=" + xPos +
                    ", yPos=" + yPos +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    /**
     * Splits on commas and parses the first four parts as x, y, width and height, ignoring any
     * extra parts; for example, "10,20,640,360" gives SplitInfo(10,20,640,360). Empty input or
     * fewer than four parts gives null. A part that is not a plain integer, such as " 20" with a
     * space, makes Integer.parseInt throw NumberFormatException, which reaches the caller.
     */
    private static SplitInfo parseSplitInfo(String content) {

        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String[] split = content.split(",");
        if (split.length < 4) {
            return null;
        }
        return new SplitInfo(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]), Integer.parseInt(split[3]));
    }

    public static SplitContent parseSplitContent(String content){
        SplitContent splitContent = new SplitContent();
        if (TextUtils.isEmpty(content)) {
            return splitContent;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            // optInt gives 0 for a missing or non-numeric type, so only an explicit 2 sets
            // isSplit. A missing rect key gives an empty string and therefore a null rectangle.
            splitContent.isSplit = jsonObject.optInt("type") == 2;
            splitContent.mainSplitInfo = parseSplitInfo(jsonObject.optString("lecture_rect"));
            splitContent.secondSplitInfo = parseSplitInfo(jsonObject.optString("teacher_rect"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return splitContent;
    }

    public SplitContent() {
    }

    @Override
    public String toString() {
        return "SplitContent{" +
                "isSplit=" + isSplit +
                ", mainSplitInfo=" + mainSplitInfo +
                ", secondSplitInfo=" + secondSplitInfo +
                '}';
    }
}
