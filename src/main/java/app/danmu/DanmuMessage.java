package app.danmu;

import java.io.Serializable;

/**
 * A chat message shown as a bullet comment over the video: who sent it and what.
 */
public class DanmuMessage implements Serializable {
    public long uid;
    public String content;
    public String uname;
    public String avatar;

    public DanmuMessage(long uid, String content, String uname, String avatar) {
        this.uid = uid;
        this.content = content;
        this.uname = uname;
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        return "DanmuMessage{uid=" + uid + ", uname=" + uname + ", content=" + content + "}";
    }
}
