/*
 * Declares one action with no arguments, run through execute.
 */
package permission.core;

public interface Task {
	void execute();
}
