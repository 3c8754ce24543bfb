/* Stand-in for the Zendesk (Zopim) chat SDK's Chat (the SDK isn't served): a running chat. */
package com.zopim.android.sdk.api;

public interface Chat {
}
