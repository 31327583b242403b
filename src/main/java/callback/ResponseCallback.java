/*
 * The callback pair passed to BaseTask.execute; onSuccess still has to check the task's code.
 */
package callback;

/** Told by a task when its request is answered (any code) or got no answer. */
public interface ResponseCallback {
	void onSuccess();

	void onFailure();
}
