/*
 * Unchecked exception that carries only a message, passed straight to RuntimeException.
 */
package app.error;

public class PatchException extends RuntimeException {
    public PatchException(String message) {
        super(message);
    }
}
