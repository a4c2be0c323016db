/*
 * Operations a live bar exposes: visibility, size, color, refresh and reset, plus its player
 * controller and image view.
 */
package live.bar;

import android.widget.ImageView;

import app.callback2.LivePlayerWrapper;

public interface LiveBarView {
    void close();
    LivePlayerWrapper getController();
    void setBarColor(int color);
    void show();
    void reset();
    ImageView getImageView();
    void setVisible(boolean isShow);
    void setDimensions(int width, int height);
    void refresh();
}
