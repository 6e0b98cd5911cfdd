/*
 * Callback contract with paired start and stop notifications.
 */
package app.callback;

public interface LifecycleCallback {
	void onStart();
	
	void onStop();
}
