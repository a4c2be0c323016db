/*
 * Lists four dialog button kinds: positive, neutral, negative and right icon.
 */
package app.options;

public enum DialogButtonType {
	POSITIVE,
	NEUTRAL,
	NEGATIVE,
	RIGHTICON;
}
