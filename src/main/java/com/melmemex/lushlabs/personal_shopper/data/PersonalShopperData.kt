package com.melmemex.lushlabs.personal_shopper.data

/**
 * The staff profiles loaded so far, by staff id, for the chat's names and pictures.
 */
class PersonalShopperData {
    companion object {
        val personalShoppers: MutableMap<String, PersonalShopper> = HashMap()
    }
}
