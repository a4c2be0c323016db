/*
 * Carries one set of filter criteria from FilterView's submit and reset actions to whatever
 * receives the posted message; only tagExtra can change after construction, through its setter.
 */
package debug.filter;

public class FilterBean {
    private int sign;
    private int tag;
    private String customTag;
    private String tagExtra;
    private String keyWords;
    private boolean isWords;

    public FilterBean(int sign, int tag, String customTag, String keyWords, boolean isWords) {
        this.sign = sign;
        this.tag = tag;
        this.customTag = customTag;
        this.keyWords = keyWords;
        this.isWords = isWords;
    }

    public String getCustomTag() {
        return customTag;
    }

    public String getTagExtra() {
        return tagExtra;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public int getSign() {
        return sign;
    }

    public void setTagExtra(String extra) {
        tagExtra = extra;
    }

    public int getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "FilterBean{" +
                "sign=" + sign +
                ", tag=" + tag +
                ", customTag='" + customTag + '\'' +
                ", keyWords='" + keyWords + '\'' +
                ", isWords=" + isWords +
                '}';
    }

    /**
     * Reset value posted by FilterView's reset action: sign -1 and tag 1 match what the submit
     * path produces for an empty sign field and no checked tag, both strings are empty, and
     * isWords stays false.
     */
    public FilterBean() {
        this.sign = -1;
        this.tag = 1;
        this.customTag = "";
        this.keyWords = "";
    }
}
