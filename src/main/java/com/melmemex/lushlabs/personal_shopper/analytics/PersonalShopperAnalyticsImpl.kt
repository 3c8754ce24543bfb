package com.melmemex.lushlabs.personal_shopper.analytics

import com.mixpanel.android.mpmetrics.MixpanelAPI

/**
 * Sends the store screens' events, each named with eventPrefix and carrying the store's title and
 * id. No event is sent until tracker is set.
 */
object PersonalShopperAnalyticsImpl {

    const val eventPrefix = "PersonalShopper_"

    var tracker: MixpanelAPI? = null

    fun welcomeSelectedShop(storeTitle: String, storeId: String) = track("welcomeSelectedShop", storeTitle, storeId)

    fun offlineChatToAvailableTapped(storeTitle: String, storeId: String) = track("offlineChatToAvailableTapped", storeTitle, storeId)

    fun offlineLeaveAMessageTapped(storeTitle: String, storeId: String) = track("offlineLeaveAMessageTapped", storeTitle, storeId)

    fun callActionTapped(storeTitle: String, storeId: String) = track("callActionTapped", storeTitle, storeId)

    private fun track(event: String, storeTitle: String, storeId: String) {
        tracker?.trackMap(eventPrefix + event, mapOf("storeTitle" to storeTitle, "storeId" to storeId))
    }
}
