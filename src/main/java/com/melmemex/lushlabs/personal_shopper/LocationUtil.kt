package com.melmemex.lushlabs.personal_shopper

import android.location.Location
import com.melmemex.lushlabs.personal_shopper.data.Store

/**
 * Orders stores by their distance from a point, nearest first, noting each store's distance in
 * metres.
 */
object LocationUtil {
    fun getListOfClosestStores(latitude: Double, longitude: Double, stores: List<Store>): List<Store> {
        val distance = FloatArray(1)
        for (store in stores) {
            Location.distanceBetween(latitude, longitude, store.location.latitude, store.location.longitude, distance)
            store.distance = distance[0].toDouble()
        }
        return stores.sortedBy { it.distance }
    }
}
