package dalvaren;

/**
 * Marks a screen that keeps the device's own display metrics: the screen-size adaptation leaves
 * it alone.
 */
public interface AdaptIgnore {
}
