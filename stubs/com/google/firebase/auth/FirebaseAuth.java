/*
 * Stand-in for Firebase Auth (not served here): one signed-in user per process. Anonymous sign-in
 * issues a new uid; a custom token signs in as the uid that the token names (the stub server's
 * tokens are "token-<uid>").
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        return signIn(new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28)));
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || !token.startsWith("token-")) {
            return Tasks.forException(new IllegalArgumentException("The custom token is not valid"));
        }
        return signIn(new FirebaseUser(token.substring("token-".length())));
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
