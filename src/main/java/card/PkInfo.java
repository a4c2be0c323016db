package card;

/**
 * The class-PK part of an answer card signal: the PK progress page that the result page shows
 * beside the answer. type 1 means a PK runs with this card.
 */
public class PkInfo {
    public int type;
    /** Progress page id and url (url already encoded for a query string). */
    public int pid;
    public String url = "";

    /** The result page's names for the same values. */
    public int needPk;
    public String pkProgressUrl = "";
    public int pkProgressPid;

    public PkInfo() {
    }

    /** Copies type, pid and url into the result page's names. */
    public PkInfo normalize() {
        needPk = type == 1 ? 1 : 0;
        pkProgressUrl = url == null ? "" : url;
        pkProgressPid = pid;
        return this;
    }
}
