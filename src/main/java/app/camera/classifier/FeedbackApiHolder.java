/*
 * Holds one shared Retrofit feedback service, which FeedbackSubmitTask creates lazily under a lock
 * on this class.
 */
package app.camera.classifier;

public class FeedbackApiHolder {
	public static FeedbackService service = null;
}
