package com.melmemex.lushlabs.personal_shopper.data

/**
 * The stores last loaded from Firestore, shared by the store screens; empty until the first load.
 */
class StoreData {
    companion object {
        val stores: MutableList<Store> = ArrayList()

        fun getStoreByName(name: String): Store? = stores.firstOrNull { it.title == name }
    }
}

/**
 * Asks the image host for a compressed copy of the store's picture.
 */
fun addCompressionToImageUrl(store: Store) {
    if (store.image.isNotEmpty() && !store.image.contains("?")) {
        store.image = store.image + "?auto=compress"
    }
}
