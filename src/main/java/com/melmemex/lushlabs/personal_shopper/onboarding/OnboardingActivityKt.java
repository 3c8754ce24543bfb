/*
 * Holds the onboarding page count shared by the adapter and page label.
 */
package com.melmemex.lushlabs.personal_shopper.onboarding;

public final class OnboardingActivityKt {
    public static final int NUM_PAGES_ONBOARDING = 3;
}
