package app.camera.classifier;

import z.b;
import z.k0.j;
import z.k0.m_2;
import z.k0.o_2;

/**
 * Both methods target the same "zenfeedback" path. They differ only in whether a user_email part
 * is included. The attachment part carries no field name of its own.
 */
public interface FeedbackService {

	@j
	@m_2("zenfeedback")
	b<v.g0> submitFeedback(
			@o_2("user_email") v.d0 userEmail,
			@o_2("attachment_name") v.d0 attachmentName,
			@o_2("customer_location") v.d0 customerLocation,
			@o_2("contact_type") v.d0 contactType,
			@o_2("subject") v.d0 subject,
			@o_2("description") v.d0 description,
			@o_2("type_of_issue") v.d0 typeOfIssue,
			@o_2 v.w_2.b attachment
	);

	@j
	@m_2("zenfeedback")
	b<v.g0> submitFeedbackNoReply(
			@o_2("attachment_name") v.d0 attachmentName,
			@o_2("customer_location") v.d0 customerLocation,
			@o_2("contact_type") v.d0 contactType,
			@o_2("subject") v.d0 subject,
			@o_2("description") v.d0 description,
			@o_2("type_of_issue") v.d0 typeOfIssue,
			@o_2 v.w_2.b attachment
	);
}
