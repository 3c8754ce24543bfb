/* Stand-in for the Zendesk (Zopim) chat SDK's ChatApi (the SDK isn't served). */
package com.zopim.android.sdk.api;

public interface ChatApi {
    boolean hasEnded();

    void endChat();
}
