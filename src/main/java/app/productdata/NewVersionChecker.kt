package app.productdata

import kotlin.jvm.internal.Ref

/**
 * Only ever clears updateFlag and never sets it, so if neither check matches, the caller's earlier
 * value stands.
 */
class NewVersionChecker(
    private val service: ProductDataDownloader,
    private val language: String,
    private val market: String,
    private val updateFlag: Ref.BooleanRef,

    ) {

    /**
     * Checks whether the product data set has changed using the retrofit service,
     * clearing [updateFlag] when no new version is available.
     */
    suspend fun checkForUpdate() {
        val response = service.lensApiService.getLensDbFile(language, market)

        //This will make sure it's false if the response came from the cache alone
        if (response.raw().networkResponse() == null) {
            updateFlag.element = false
        }
        //checks for a "returning 304status"
        if (response.isSuccessful) {
            val networkResponse = response.raw().networkResponse()
            // A network 304 means the server confirmed the stored copy is still current.
            if (networkResponse != null && networkResponse.code() == 304) updateFlag.element = false
        }
    }
}
