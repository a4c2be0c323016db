package app.dialog;

import java.io.Serializable;
import java.util.List;

/**
 * A page the room pops up over the class (a course recommendation): its address, the part of the
 * screen it takes, and the entrance's title for each grade.
 */
public class PopupData implements Serializable {
    public WebBundleData webBudelData = new WebBundleData();

    public static class WebBundleData implements Serializable {
        public String url = "";
        public Display display = new Display();
        public List<ButtonInfo> btnTitle;
    }

    /** The page's size as fractions of the screen's width and height. */
    public static class Display implements Serializable {
        public float width = 0.5f;
        public float height = 1.0f;
    }

    /** The entrance's title for a grade ("*" for every grade). */
    public static class ButtonInfo implements Serializable {
        public String gradId = "";
        public String btnTitle = "";
    }
}
