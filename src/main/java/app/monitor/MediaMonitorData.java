/*
 * Serializable set of media monitoring values: seven int fields and one long. Each is stored and
 * returned exactly as given by its own setter and getter, with no checks, and an unset field reads
 * as zero.
 */
package app.monitor;

import java.io.Serializable;

public final class MediaMonitorData implements Serializable {

    private int bjc;

    private int gfc;

    private int jc;

    private int ltc;

    private int mer;

    private long met;

    private int mfps;

    private int tst;

    public final int getBjc() {
        return this.bjc;
    }

    public final int getGfc() {
        return this.gfc;
    }

    public final int getJc() {
        return this.jc;
    }

    public final int getLtc() {
        return this.ltc;
    }

    public final int getMer() {
        return this.mer;
    }

    public final long getMet() {
        return this.met;
    }

    public final int getMfps() {
        return this.mfps;
    }

    public final int getTst() {
        return this.tst;
    }


    public final void setBjc(int bjc) {
        this.bjc = bjc;
    }


    public final void setGfc(int gfc) {
        this.gfc = gfc;
    }


    public final void setJc(int jc) {
        this.jc = jc;
    }


    public final void setLtc(int ltc) {
        this.ltc = ltc;
    }


    public final void setMer(int mer) {
        this.mer = mer;
    }


    public final void setMet(long met) {
        this.met = met;
    }


    public final void setMfps(int mfps) {
        this.mfps = mfps;
    }


    public final void setTst(int tst) {
        this.tst = tst;
    }

    @Override
    public String toString() {
        // Prints every field except met under a longer label: mer as reason, ltc as latentCount,
        // jc as jankyCount, bjc as bigJankyCount, tst as stutter, mfps as fps and gfc as
        // submitGpuFailCount.
        return "MediaMonitorNetData{, reason=" + this.mer + ", latentCount=" + this.ltc + ", jankyCount=" + this.jc + ", bigJankyCount=" + this.bjc + ", stutter=" + this.tst + ", fps=" + this.mfps + ", submitGpuFailCount=" + this.gfc + '}';
    }
}
