/*
 * Copies each Boolean from a source LiveData into the owner's error holder when index is 0, or
 * into its loading holder when index is 1.
 */
package app.feed.store

import androidx.lifecycle.Observer

class LiveDataForwarder<T>(private val index: Int, private val owner: ConnectRepositoryImpl) : Observer<T> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: T) {
        when (index) {
            0 -> owner.error.value = t as Boolean
            1 -> owner.loading.value = t as Boolean
            else -> throw NullPointerException()
        }
    }
}
