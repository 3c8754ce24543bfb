package app.camera.classifier;

import app.util.TagLogger;

import z.b;
import z.d;

/**
 * Used for submissions that carry an email. Successful responses are not inspected.
 */
public final class EmailFeedbackCallback implements d<v.g0> {
	@Override
	public void onResponse(b<v.g0> bResponse, z.d0<v.g0> response) {
	}

	@Override
	public void onFailure(b<v.g0> call, Throwable t) {
		TagLogger.getInstance();
		t.getMessage();
	}
}
