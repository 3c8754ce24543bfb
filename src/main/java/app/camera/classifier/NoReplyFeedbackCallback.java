/*
 * Retrofit callback for feedback sent without a reply address; a response is ignored, and a
 * failure only fetches TagLogger and reads the error message.
 */
package app.camera.classifier;

import app.util.TagLogger;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;

public final class NoReplyFeedbackCallback implements Callback<ResponseBody> {
	@Override
	public void onResponse(Call<ResponseBody> bResponse, retrofit2.Response<ResponseBody> response) {
	}

	@Override
	public void onFailure(Call<ResponseBody> call, Throwable t) {
		TagLogger.getInstance();
		t.getMessage();
	}
}
