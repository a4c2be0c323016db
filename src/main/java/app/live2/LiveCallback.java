/*
 * Marker interface that only extends LessonData and adds no methods.
 */
package app.live2;

import app.live.lesson.LessonData;

public interface LiveCallback extends LessonData {

}
