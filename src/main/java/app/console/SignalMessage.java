package app.console;

import com.work.debugplugin.base.BaseEntry;
import com.work.debugplugin.util.DateFormatUtil;

/**
 * One classroom signal as the debug panel lists it: its sign number, its JSON content, where it
 * came from (1 received, 2 injected by the debug tool) and the row's display flags.
 */
public class SignalMessage extends BaseEntry {

    private int sign;
    private String content;
    private int source = 1;
    private String time;
    private boolean isExplend = false;
    private boolean showSave = false;
    private boolean showDel = false;

    public SignalMessage(int sign, String content) {
        this.sign = sign;
        this.content = content == null ? "" : content;
        this.time = DateFormatUtil.formatTime(System.currentTimeMillis());
    }

    public SignalMessage(int sign, String content, int source) {
        this(sign, content);
        this.source = source;
    }

    public int getSign() {
        return sign;
    }

    public String getContent() {
        return content;
    }

    public int getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

    public boolean isExplend() {
        return isExplend;
    }

    public void setExplend(boolean explend) {
        isExplend = explend;
    }

    public boolean isShowSave() {
        return showSave;
    }

    public void setShowSave(boolean showSave) {
        this.showSave = showSave;
    }

    public boolean isShowDel() {
        return showDel;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }

    /**
     * Two records are the same signal when sign and content match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SignalMessage)) {
            return false;
        }
        SignalMessage other = (SignalMessage) obj;
        return sign == other.sign && content.equals(other.content);
    }

    @Override
    public int hashCode() {
        return 31 * sign + content.hashCode();
    }
}
