/*
 * Parses a semicolon-separated payment result string laid out as
 * resultStatus={x};memo={y};result={z} into three fields. Parsing happens once in the constructor,
 * where each segment's value is read from between its field={ prefix and the segment's last
 * closing brace. The getters then return what was found, and toString writes the fields back in
 * the same braced layout.
 */
package app.pay.result;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.pay.log.PayLogger;

public class PayResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null or empty input leaves all three fields null, and a field with no matching segment
     * also stays null.
     */
    public PayResult(String rawResult) {

        if (!TextUtils.isEmpty(rawResult)) {
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = parseField(resultParam, "resultStatus");
                }
                if (resultParam.startsWith("result")) {
                    result = parseField(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = parseField(resultParam, "memo");
                }
            }
        }
    }

    /**
     * Takes the text between field={ and the segment's last '}', so memo={ok} gives ok. When the
     * indexes come out of order, as in memo=ok where the end index is -1, substring throws; the
     * exception is logged and an empty string is returned.
     */
    private String parseField(String resultParam, String field) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resultParam, field}, this,
                changeQuickRedirect, false, 26179, new Class[]{String.class, String.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            String fieldPrefix = field + "={";
            int fieldPrefixIndex = resultParam.indexOf(fieldPrefix);
            int startIndex = fieldPrefixIndex + fieldPrefix.length();
            int endIndex = resultParam.lastIndexOf('}');
            return resultParam.substring(startIndex, endIndex);

        } catch (Exception e) {
            PayLogger.logException(e);
        }
        return "";
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 字符串化输出
     */
    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26178,
                new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder temp = new StringBuilder();
        temp.append("resultStatus={").append(this.resultStatus).append("};");
        // A field that was never set prints as the word null inside its braces.
        temp.append("memo={").append(this.memo).append("};");
        temp.append("result={").append(this.result).append("}");
        return temp.toString();
    }
}
