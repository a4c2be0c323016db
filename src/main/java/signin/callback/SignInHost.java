package signin.callback;

import android.view.ViewGroup;

/** What the sign-in view asks of the room: the lecture zone its entrance sits in. */
public interface SignInHost {
    ViewGroup captureLectureZone();
}
