package app.lecture.card;

/**
 * A wrong-answer animation drawn by the app itself (not a web page). It shows the right answer
 * as text.
 */
public abstract class WrongCardAnimation extends CardWrongAnimation {
}
