/*
 * Retrofit interface that posts feedback as a multipart form to the relative path zenfeedback
 * under the client's base URL. Both methods send the same named text fields and one file part.
 * They differ only in whether a user_email field is included, and each returns a Call that the
 * caller runs or enqueues.
 */
package app.camera.classifier;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FeedbackService {

	@Multipart
	@POST("zenfeedback")
	Call<ResponseBody> submitFeedback(
			@Part("user_email") RequestBody userEmail,
			@Part("attachment_name") RequestBody attachmentName,
			@Part("customer_location") RequestBody customerLocation,
			@Part("contact_type") RequestBody contactType,
			@Part("subject") RequestBody subject,
			@Part("description") RequestBody description,
			@Part("type_of_issue") RequestBody typeOfIssue,
			@Part MultipartBody.Part attachment
	);

	@Multipart
	@POST("zenfeedback")
	Call<ResponseBody> submitFeedbackNoReply(
			@Part("attachment_name") RequestBody attachmentName,
			@Part("customer_location") RequestBody customerLocation,
			@Part("contact_type") RequestBody contactType,
			@Part("subject") RequestBody subject,
			@Part("description") RequestBody description,
			@Part("type_of_issue") RequestBody typeOfIssue,
			@Part MultipartBody.Part attachment
	);
}
