/*
 * Pretty-prints JSON text for logs. formatJson detects an object or array by its outer brackets,
 * parses it with org.json, indents it by four spaces and wraps the lines in a text box. The box
 * has a top border, a divider after the first line, content lines each prefixed with "║ ", and a
 * bottom border. The borders pass through chunkLog, which splits any text longer than maxLogLength
 * into labelled pieces. Input that is not bracketed is returned unchanged.
 */
package com.work.debugplugin.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogFormatter {
    private static final String lineSeparator = System.getProperty("line.separator");
    /**
     * Each chunkLog piece holds 2,000 characters, and with the 30-piece cap at most 60,000
     * characters are kept.
     */
    private static int maxLogLength = 2000;
    private static int boxWidth = 85;

    private static String boxLine(String line) {
        StringBuilder sb = new StringBuilder();
        // Removes every backslash, so escapes such as \" or \/ produced by toString appear without
        // it.
        if (line.contains("\\")) {
            line = line.replace("\\", "");
        }
        sb.append("║ ").append(line).append(lineSeparator);
        return sb.toString();
    }

    // 0：其他，1：JSON对象，2：JSON数组
    private static int getJsonType(String json) {
        int jsonType = 0;
        if (TextUtils.isEmpty(json)) {
            return jsonType;
        }
        // Only the first and last characters are checked, with no trimming, so " {}" with a
        // leading space is type 0 and is returned as it is.
        if (json.startsWith("{") && json.endsWith("}")) {
            jsonType = 1;
            return jsonType;
        } else if (json.startsWith("[") && json.endsWith("]")) {
            jsonType = 2;
            return jsonType;
        }
        return jsonType;
    }

    /**
     * Throws JSONException when the brackets match but the content does not parse, for example
     * "{oops}".
     */
    public static String formatJson(String json) throws JSONException {
        String result = null;
        int jsonType = getJsonType(json);
        if (jsonType == 1) {
            JSONObject jsonObject = new JSONObject(json);
            result = formatJsonObject(jsonObject);
            return result;
        }else if(jsonType == 2){
            JSONArray jsonArray = new JSONArray(json);
            result = formatJsonBody(jsonArray);
            return result;
        }else
            return json;
    }

    private static String chunkLog(String message) {
        if (TextUtils.isEmpty(message)) {
            message = "";
            return message;
        }
        if (message.length() > maxLogLength) {
            int loopCount = 30;
            StringBuilder sb = new StringBuilder();
            int length = message.length();
            int currentLength = 0;
            // With 4,500 characters the pieces are 2,000, 2,000 and 500 characters long, each
            // prefixed with "long log = " and ending in a newline.
            while (currentLength < length && loopCount-- > 0) {
                String later = "long log = ";
                if (length - currentLength > maxLogLength) {
                    sb.append(later + message.substring(currentLength, currentLength + maxLogLength) + "\n");
                    currentLength += maxLogLength;
                } else {
                    sb.append(later + message.substring(currentLength, length) + "\n");
                    currentLength = length;
                }
            }
            message = sb.toString();
            return message;
        }
        return message;
    }

    private static String formatJsonObject(JSONObject object) {
        if (object == null) {
            chunkLog("Empty or Null JSONObject content");
            return "";
        }
        return formatJsonBody(object);
    }

    private static String formatJsonBody(Object json) {
        StringBuilder sb = new StringBuilder();
        String message = "";
        try {
            if (json instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) json;
                // If toString fails, message stays "", which splits into one empty line between
                // the borders.
                message = jsonObject.toString(4);
            } else if (json instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) json;
                message = jsonArray.toString(4);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.append(getBorder(BorderPosition.TOP) + "\n");
        String[] lines = message.split(lineSeparator);

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            // The divider follows the first line, which in indented output is the opening brace or
            // bracket.
            if (i == 1) {
                sb.append(getBorder(BorderPosition.MIDDEL) + "\n");
            }
            sb.append("" + boxLine(line));
        }
        sb.append(getBorder(BorderPosition.BOTTOM) + "\n");
        return sb.toString();
    }

    private static String getBorder(BorderPosition position) {
        if (position == BorderPosition.TOP) {
            // These borders are far shorter than maxLogLength, so chunkLog returns them unchanged.
            String top = chunkLog("\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
            return top;
        } else if (position == BorderPosition.MIDDEL) {
            String middle = chunkLog("║ --------------------");
            return middle;
        } else if (position == BorderPosition.BOTTOM) {
            String bottom = chunkLog("\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
            return bottom;
        } else return "";
    }

    public static enum BorderPosition {TOP, MIDDEL, BOTTOM}

}
