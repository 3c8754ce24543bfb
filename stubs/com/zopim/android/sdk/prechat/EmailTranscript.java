/* Stand-in for the Zendesk (Zopim) chat SDK's EmailTranscript setting (the SDK isn't served). */
package com.zopim.android.sdk.prechat;

public enum EmailTranscript {
    PROMPT,
    DISABLED
}
