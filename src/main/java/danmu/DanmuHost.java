package danmu;

import android.view.ViewGroup;

import com.syronix.airclass.live.plugin.voicedanmu.DanmuChatPlugin;

/** Where a danmu plugin shows its comments, and who hears that the plugin is ready. */
public interface DanmuHost {
    ViewGroup getParentView();

    void initPlugin(DanmuChatPlugin plugin);
}
