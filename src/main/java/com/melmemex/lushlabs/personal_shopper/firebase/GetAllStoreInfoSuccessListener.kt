/*
 * Converts a store query result into Store objects, replaces the contents of the shared
 * StoreData.stores list with them, and then hands that shared list to the listener.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.google.gson.Gson
import com.melmemex.lushlabs.logging.CrashlyticsLogging
import com.melmemex.lushlabs.personal_shopper.data.Store
import com.melmemex.lushlabs.personal_shopper.data.StoreData
import com.melmemex.lushlabs.personal_shopper.data.addCompressionToImageUrl
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot

internal class GetAllStoreInfoSuccessListener(private val listener: FirebaseUtil.GetAllStoreInfoListener) : OnSuccessListener<QuerySnapshot> {
    override fun onSuccess(snapshot: QuerySnapshot?) {
        val newStores: MutableList<Store> = mutableListOf()

        // The snapshot must be non-null, because a null one throws here before StoreData is
        // touched.
        for (queryDocumentSnapshot in snapshot!!) {
            // A document whose Gson round trip or URL adjustment throws is logged and skipped, so
            // one bad store does not drop the rest.
            try {
                val gson = Gson()
                val jsonObject = gson.toJson(queryDocumentSnapshot.data)
                val store = gson.fromJson(jsonObject, Store::class.java)
                addCompressionToImageUrl(store)
                newStores.add(store)
            } catch (exception: Exception) {
                CrashlyticsLogging.log("FirebaseUtil, getAllStoreInfo: Message ${exception.message.orEmpty()}")
            }
        }

        // The list is cleared only after every document is parsed, so the old stores stay in place
        // during the loop; an empty result empties the list.
        StoreData.stores.clear()
        StoreData.stores.addAll(newStores)
        listener.onSuccess(StoreData.stores)
    }

}
