/*
 * Builds a multipart feedback request from a rating, comments, classifier confidences and a
 * captured image, and queues it for upload. doInBackground skips the upload when the attachment is
 * missing or empty. Otherwise it creates the shared service on first use and turns each field into
 * a plain-text part. It then picks the endpoint with or without a reply address, depending on
 * whether the email is empty. The request is enqueued, so the task ends before the server replies.
 */
package app.camera.classifier;

import android.os.AsyncTask;

import app.util.TagLogger;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import app.util.ServerSettings;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FeedbackSubmitTask extends AsyncTask<Void, Void, Void> {

	public File attachment;
	public Boolean thumbsUp;
	/**
	 * Classifier results keyed by ID with confidence values; each entry becomes two lines of the
	 * description, in the map's iteration order.
	 */
	public Map<String, Float> ratings;
	public String email;
	public String comments;
	public Boolean isUk;
	public String staffName;
	public String market;

	@Override
	protected Void doInBackground(Void... params) {
		// File.length() returns 0 for a file that does not exist, so this one check covers both a
		// missing file and an empty one.
		boolean hasAttachment = attachment != null && attachment.length() > 0;
		if (!hasAttachment)
		{
			TagLogger.getInstance();
			return null;
		}
		// Locking on the holder class means tasks running at the same time build the service once
		// and then share it.
		synchronized (FeedbackApiHolder.class) {
			if (FeedbackApiHolder.service == null) {
				final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
				clientBuilder.callTimeout(30L, TimeUnit.SECONDS);
				final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
				retrofitBuilder.baseUrl(ServerSettings.url("https://feedback.example/"));
				final GsonConverterFactory converterFactory = GsonConverterFactory.create();
				retrofitBuilder.addConverterFactory(converterFactory);
				retrofitBuilder.client(clientBuilder.build());
				FeedbackApiHolder.service = retrofitBuilder.build().create(FeedbackService.class);
			}
		}
		// thumbsUp, isUk, email and comments are read without null checks, so all of them must be
		// set.
		String ratingEmoji = thumbsUp ? "👍" : "👎";
		String ratingType = thumbsUp ? "up" : "down";
		RequestBody userEmail = RequestBody.create(MediaType.parse("text/plain"), email);
		RequestBody attachmentName = RequestBody.create(MediaType.parse("text/plain"), "lensCapture.png");
		RequestBody customerLocation = RequestBody.create(MediaType.parse("text/plain"), (isUk ? "uk" : "non_uk"));
		RequestBody contactType;
		// An empty email selects the no-reply contact type and, further down, the endpoint without
		// a user_email part.
		boolean hasEmail = !email.isEmpty();
		String contactTypeStr = hasEmail ? "contact_type__email" : "contact_type__no_reply";
		contactType = RequestBody.create(MediaType.parse("text/plain"), contactTypeStr);
		String subjectString = "Lens Feedback: " + ratingEmoji;
		RequestBody subject = RequestBody.create(MediaType.parse("text/plain"), subjectString);
		String ratingString = "Rating: " + ratingType + "\n\n";
		if (!comments.isEmpty()) {
			ratingString += comments + "\n\n";
		}
		String impactString = "";
		for (Map.Entry<String,Float> impact : ratings.entrySet()) {
			System.out.println(impact.getKey() + "/" + impact.getValue());
			impactString += "ID: " + impact.getKey() + " \n";
			impactString += "Confidence: " + impact.getValue() + " \n";
		}
		ratingString += (impactString + "\n");
		// For thumbsUp true, comments "Nice" and one rating 7 at 0.9, the description starts with
		// "Rating: up", then "Nice", then "ID: 7" and "Confidence: 0.9" lines, followed by the
		// platform, staff and market lines.
		String desc = ratingString
				+ "Platform: Android \n\n"
				+ "Staff: " + staffName + "\n\n"
				+ "Market: " + market;
		RequestBody description = RequestBody.create(
				MediaType.parse("text/plain"), desc
		);

		String typeOfIssueString = "other/" + ratingType + "__website/technical__lushlens_feedback";
		RequestBody typeOfIssue = RequestBody.create(
				MediaType.parse("text/plain"), typeOfIssueString);

		final RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), attachment);
		// The file is sent under the form field attachment with its own file name, while
		// attachment_name separately sends the fixed name lensCapture.png.
		final MultipartBody.Part attachmentPart = MultipartBody.Part.createFormData("attachment", attachment.getName(), fileBody);
		final Call<ResponseBody> call;
		Callback<ResponseBody> callback;
		if (hasEmail) {
			call = FeedbackApiHolder.service.submitFeedback(userEmail, attachmentName, customerLocation, contactType, subject, description, typeOfIssue, attachmentPart);
			callback = new EmailFeedbackCallback();
		} else {
			call = FeedbackApiHolder.service.submitFeedbackNoReply(attachmentName, customerLocation, contactType, subject, description, typeOfIssue, attachmentPart);
			callback = new NoReplyFeedbackCallback();
		}
		// enqueue runs the request on OkHttp's own threads and returns at once; the result is
		// delivered to the callback chosen above.
		call.enqueue(callback);
		return null;
	}

	/**
	 * The parameter order puts isUk before email and comments, unlike the order of the fields.
	 */
	public FeedbackSubmitTask(File attachment, Boolean thumbsUp, Map<String, Float> confidences, Boolean isUk, String email, String comments, String staffName, String market) {
		this.attachment = attachment;
		this.thumbsUp = thumbsUp;
		this.ratings = confidences;
		this.isUk = isUk;
		this.email = email;
		this.comments = comments;
		this.staffName = staffName;
		this.market = market;
	}
}
