/*
 * Declares the Retrofit calls to the Lens backend, one for a lens database file by type and name
 * and one for gift articles, each answering with a bodiless Response.
 */
package app.lens.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Service interface for the Lens backend API holding endpoints functions.
 */
interface LensApiService {

    /**
     * With encoded = true, Retrofit puts both path values into the URL as given, so a slash inside
     * them stays a path separator.
     */
    @GET("lensdb/v6/{file_type}/{file_name}")
    suspend fun getLensDbFile(@Path(encoded = true, value = "file_type") fileType: String,
            @Path(encoded = true, value = "file_name") fileName: String): Response<Void>

    @GET("gift/articles.json")
    suspend fun getGiftArticles(): Response<Void>

    companion object {
        @JvmField val COMPANION = this
    }
}
