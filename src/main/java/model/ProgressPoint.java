package model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One watched span of a video, from start to end in seconds. Only the exposed fields go into the
 * uploaded JSON. Two points are equal when both ends are.
 */
public class ProgressPoint implements Serializable {
    @Expose
    public int start;
    @Expose
    public int end;

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    /** A span is valid when it starts at 0 or later and ends after it starts. */
    public boolean isValid() {
        return start >= 0 && end > start;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProgressPoint)) {
            return false;
        }
        ProgressPoint other = (ProgressPoint) o;
        return start == other.start && end == other.end;
    }

    @Override
    public int hashCode() {
        return 31 * start + end;
    }

    @Override
    public String toString() {
        return "[" + start + " , " + end + "]";
    }
}
