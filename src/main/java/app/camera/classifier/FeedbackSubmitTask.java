package app.camera.classifier;

import android.os.AsyncTask;

import app.util.TagLogger;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import v.j0.c;

import z.b;
import z.d;
import z.j;

/**
 * Builds one multipart feedback submission and hands it to a callback. Nothing is sent unless the
 * attachment file exists and is non-empty.
 */
public class FeedbackSubmitTask extends AsyncTask<Void, Void, Void> {

	public File attachment;
	public Boolean thumbsUp;
	public Map<String, Float> ratings;
	public String email;
	public String comments;
	public Boolean isUk;
	public String staffName;
	public String market;

	@Override
	protected Void doInBackground(Void... params) {
		// A null or zero-byte attachment ends the task before the shared service is built or any
		// part is created.
		boolean hasAttachment = attachment != null && attachment.length() > 0;
		if (!hasAttachment)
		{
			TagLogger.getInstance();
			return null;
		}
		// Locking on the holder class stops two concurrent tasks from both building the service.
		// The first task to enter builds it and later ones reuse it.
		synchronized (FeedbackApiHolder.class) {
			if (FeedbackApiHolder.service == null) {
				final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
				clientBuilder.x = c.d("timeout", 30L, TimeUnit.SECONDS);
				final z.e0.b retrofitBuilder = new z.e0.b();
				retrofitBuilder.a("https://feedback.example/");
				final z.j0.a.a converterFactory = z.j0.a.a.c();
				final List<j.a> converterFactories = retrofitBuilder.d;
				z.i0.b(converterFactory, "factory == null");
				converterFactories.add(converterFactory);
				retrofitBuilder.c(new OkHttpClient(clientBuilder));
				FeedbackApiHolder.service = retrofitBuilder.b().b(FeedbackService.class);
			}
		}
		// thumbsUp and isUk are unboxed, and email, comments and ratings are dereferenced, so all
		// five must be non-null.
		String ratingEmoji = thumbsUp ? "👍" : "👎";
		String ratingType = thumbsUp ? "up" : "down";
		v.d0 userEmail = v.d0.c(v.v_2.b("text/plain"), email);
		v.d0 attachmentName = v.d0.c(v.v_2.b("text/plain"), "lensCapture.png");
		v.d0 customerLocation = v.d0.c(v.v_2.b("text/plain"), (isUk ? "uk" : "non_uk"));
		v.d0 contactType;
		// An empty email picks the no-reply contact type and the endpoint that sends no user_email
		// part.
		boolean hasEmail = !email.isEmpty();
		String contactTypeStr = hasEmail ? "contact_type__email" : "contact_type__no_reply";
		contactType = v.d0.c(v.v_2.b("text/plain"), contactTypeStr);
		String subjectString = "Lens Feedback: " + ratingEmoji;
		v.d0 subject = v.d0.c(v.v_2.b("text/plain"), subjectString);
		String ratingString = "Rating: " + ratingType + "\n\n";
		if (!comments.isEmpty()) {
			ratingString += comments + "\n\n";
		}
		String impactString = "";
		// Each entry adds two lines in the map's own iteration order. For example, "abc" with 0.9
		// gives "ID: abc \nConfidence: 0.9 \n".
		for (Map.Entry<String,Float> impact : ratings.entrySet()) {
			System.out.println(impact.getKey() + "/" + impact.getValue());
			impactString += "ID: " + impact.getKey() + " \n";
			impactString += "Confidence: " + impact.getValue() + " \n";
		}
		ratingString += (impactString + "\n");
		String desc = ratingString
				+ "Platform: Android \n\n"
				+ "Staff: " + staffName + "\n\n"
				+ "Market: " + market;
		v.d0 description = v.d0.c(
				v.v_2.b("text/plain"), desc
		);

		// For example, a thumbs-down gives "other/down__website/technical__lushlens_feedback".
		String typeOfIssueString = "other/" + ratingType + "__website/technical__lushlens_feedback";
		v.d0 typeOfIssue = v.d0.c(
				v.v_2.b("text/plain"), typeOfIssueString);

		final v.c0 fileBody = new v.c0(v.v_2.b("image/*"), attachment);
		final v.w_2.b attachmentPart = v.w_2.b.b("attachment", attachment.getName(), fileBody);
		final b<v.g0> call;
		d<v.g0> callback;
		if (hasEmail) {
			call = FeedbackApiHolder.service.submitFeedback(userEmail, attachmentName, customerLocation, contactType, subject, description, typeOfIssue, attachmentPart);
			callback = new EmailFeedbackCallback();
		} else {
			call = FeedbackApiHolder.service.submitFeedbackNoReply(attachmentName, customerLocation, contactType, subject, description, typeOfIssue, attachmentPart);
			callback = new NoReplyFeedbackCallback();
		}
		call.Z(callback);
		return null;
	}

	/**
	 * The confidences argument is stored as ratings. Note that isUk comes before email here,
	 * unlike the field order.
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
