/* Stand-in for Firebase Instance ID's InstanceIdResult (Firebase isn't served here): an instance's id and push token. */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
