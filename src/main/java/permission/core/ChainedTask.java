/*
 * Chainable task: setCallback returns the task, so start can follow.
 */
package permission.core;

/**
 * 任务链条
 */

public interface ChainedTask {

	ChainedTask setCallback(Callback2 callback);

	void start();

	interface Callback2 {
		void onAction();
	}
}
