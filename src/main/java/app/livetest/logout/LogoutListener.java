/*
 * Callback contract for lesson components that must react when the user logs out.
 */
package app.livetest.logout;

import app.live.lesson.LessonData;

public interface LogoutListener extends LessonData {
    void onLogout();
}
