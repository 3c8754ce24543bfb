/*
 * Click handler for the feedback screen's two controls: clickId picks the action, and owner must
 * be a FeedbackActivity because both branches cast it.
 */
package com.melmemex.connect.ui.feedback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// Id 0 closes the feedback screen, id 1 opens an e-mail chooser for sending feedback
public final class FeedbackClickListener implements View.OnClickListener {

  public final int clickId;
  public final Object owner;

  public FeedbackClickListener(int id, Object owner) {
    this.clickId = id;
    this.owner = owner;
  }

  @Override
  public final void onClick(View it) {
    switch (clickId) {
      case 0:
        FeedbackActivity activity = (FeedbackActivity) owner;
        activity.onBackPressed();
        break;
      case 1:
        // SENDTO with a mailto URI limits the chooser to e-mail apps, and the subject is filled in
        // beforehand.
        Intent intent =
          new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "feedback@acme.example", null));
        intent.putExtra("android.intent.extra.SUBJECT", "Acme App Feedback");
        ((FeedbackActivity) owner).startActivity(Intent.createChooser(intent, "Send email..."));
        break;
      // Any other clickId throws a NullPointerException through throw null.
      default:
        throw null;
    }
  }
}
