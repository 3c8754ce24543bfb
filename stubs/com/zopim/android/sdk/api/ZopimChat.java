/*
 * Stand-in for the Zendesk (Zopim) chat SDK's ZopimChat (the SDK isn't served, and no account key
 * is in the code): holds the one chat session of the process. A session starts when the chat
 * fragment opens and has ended until then.
 */
package com.zopim.android.sdk.api;

import android.content.Context;

import com.zopim.android.sdk.prechat.EmailTranscript;

public final class ZopimChat {

    private static volatile boolean running;

    private ZopimChat() {
    }

    /** The current session; hasEnded tells whether a chat is running, endChat ends it. */
    public static ChatApi resume(Context context) {
        return new ChatApi() {
            @Override
            public boolean hasEnded() {
                return !running;
            }

            @Override
            public void endChat() {
                running = false;
            }
        };
    }

    /** Called by the chat fragment when it starts a chat. */
    public static void setRunning(boolean isRunning) {
        running = isRunning;
    }

    public static final class SessionConfig {
        public EmailTranscript emailTranscript = EmailTranscript.PROMPT;

        public SessionConfig emailTranscript(EmailTranscript emailTranscript) {
            this.emailTranscript = emailTranscript;
            return this;
        }
    }
}
