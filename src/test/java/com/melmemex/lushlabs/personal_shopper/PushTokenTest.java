/*
 * Signs in anonymously and delivers a new push token to the messaging service. It then checks that
 * the document at users/<uid>/fcm/<instance id> ends up holding the instance's current token.
 */
package com.melmemex.lushlabs.personal_shopper;

import static com.melmemex.lushlabs.testing.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.melmemex.lushlabs.personal_shopper.firebase.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @After
    public void stopKoin() {
        GlobalContext.stop();
    }

    @Test
    public void aNewPushTokenIsStoredForTheSignedInUser() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The asserted token is read from FirebaseInstanceId, not taken from the string passed
        // here.
        service.onNewToken("new-token");

        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        String path = "users/" + uid + "/fcm/" + FirebaseInstanceId.getInstance().getId();
        DocumentSnapshot[] stored = new DocumentSnapshot[1];
        // The one-element array lets the lambda hand out the last snapshot it read; each check
        // runs a fresh get.
        waitFor(() -> (stored[0] = FirebaseFirestore.getInstance().document(path).get().getResult()).exists());
        assertEquals(token, stored[0].getString("token"));
    }
}
