/*
 * Shows stores in a RecyclerView, each row with the store's title, address fields and a chat
 * button that passes the title to a listener. New lists enter through update into a conflated
 * actor on a background dispatcher. The actor diffs each list against the current stores, then on
 * the main thread swaps the list in, dispatches the changes and scrolls to the top. The diff reads
 * the adapter's stores as the old list, so stores may only be replaced after the diff is computed.
 */
package com.melmemex.lushlabs.personal_shopper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.melmemex.lushlabs.R
import com.melmemex.lushlabs.personal_shopper.data.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor

class StoreSelectionAdapter(
    private var stores: List<Store>,
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<StoreSelectionAdapter.StoreHolder>() {

    private val diffCallback by lazy(LazyThreadSafetyMode.NONE) { DiffCallback() }
    /**
     * Each holder takes the listener when it is created, so setting it later only reaches holders
     * created afterwards.
     */
    private var itemClickListener: StoreChatClickListener? = null

    // Conflated actor: only the most recent pending list gets diffed and applied
    private val eventActor = CoroutineScope(Dispatchers.Default).actor<List<Store>>(capacity = Channel.CONFLATED) {
        for (newList in channel) {
            internalUpdate(newList)
        }
    }

    fun setItemClickListener(itemClickListener: StoreChatClickListener) {
        this.itemClickListener = itemClickListener
    }

    fun update(list: List<Store>): Boolean {
        // With conflated capacity the send never waits: if lists A, B and C arrive while A is
        // still being diffed, B is dropped and only C is applied next. The result is false only
        // when the channel no longer accepts elements.
        return eventActor.trySend(list).isSuccess
    }

    /**
     * Waits for the main-thread step to finish, so the actor does not take the next list until
     * this one is on screen.
     */
    suspend fun internalUpdate(list: List<Store>) {
        // One callback instance is shared, which relies on the actor running a single update at a
        // time.
        diffCallback.newList = list
        // Passing false turns off move detection, so a reordered item is reported as a removal
        // plus an insertion.
        val result = DiffUtil.calculateDiff(diffCallback, false)
        GlobalScope.launch(context = Dispatchers.Main) {
            // Stores is replaced before the changes are dispatched, so item counts match the
            // notified changes.
            stores = list
            result.dispatchUpdatesTo(this@StoreSelectionAdapter)
            recyclerView.scrollToPosition(0)
        }.join()
    }

    interface StoreChatClickListener {
        fun onStoreChatClick(storeName: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreHolder {
        val storeChatView = LayoutInflater.from(parent.context)
            .inflate(R.layout.store_chat_list_item, parent, false)
        return StoreHolder(storeChatView, itemClickListener)

    }

    override fun onBindViewHolder(holder: StoreHolder, position: Int) {
        holder.bind(stores[position])
    }

    override fun getItemCount(): Int {
        return stores.size
    }

    inner class DiffCallback : DiffUtil.Callback() {
        lateinit var newList: List<Store>

        override fun getOldListSize() = stores.size

        override fun getNewListSize() = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = stores[oldItemPosition]
            val new = newList[newItemPosition]
            // Identity is full equality of Store, so any changed field makes the item count as
            // removed and reinserted.
            return old == new
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Items found the same are always treated as unchanged, so the diff never reports a
            // change to their contents.
            return true
        }
    }

    inner class StoreHolder(parent: View, val clickListener: StoreChatClickListener?) : RecyclerView.ViewHolder(parent) {
        private val storeNameTextView = itemView.findViewById<TextView>(R.id.storeItemName)
        private val storeThoroughFareTextView = itemView.findViewById<TextView>(R.id.storeItemThoroughfare)
        private val storePremiseTextView = itemView.findViewById<TextView>(R.id.storeItemPremise)
        private val storeDependentLocalityFareTextView = itemView.findViewById<TextView>(R.id.storeItemDependentLocality)
        private val storeLocalityTextView = itemView.findViewById<TextView>(R.id.storeItemLocality)
        private val storeAdministrativeAreaTextView = itemView.findViewById<TextView>(R.id.storeItemAdministrativeArea)
        private val storePostalCodeTextView = itemView.findViewById<TextView>(R.id.storeItemPostalCodeAndCountry)
        private val chatButton = itemView.findViewById<Button>(R.id.storeItemChatButton)

        /**
         * Visibility is set on every bind because holders are reused. Empty premise, dependent
         * locality or administrative area rows are hidden. The postal line always shows the postal
         * code, a comma and the country.
         */
        fun bind(store: Store) {
            storeNameTextView?.text = store.title
            storeThoroughFareTextView?.text = store.location.address.thoroughfare
            storePremiseTextView?.text = store.location.address.premise
            storeDependentLocalityFareTextView?.text = store.location.address.dependentLocality
            storeLocalityTextView?.text = store.location.address.locality
            storeAdministrativeAreaTextView?.text = store.location.address.administrativeArea
            storePostalCodeTextView?.text = "${store.location.address.postalCode}, ${store.location.address.country}"
            chatButton?.setOnClickListener {
                clickListener?.onStoreChatClick(store.title)
            }
            storePremiseTextView?.visibility = if (store.location.address.premise.isEmpty()) View.GONE else View.VISIBLE
            storeDependentLocalityFareTextView?.visibility = if (store.location.address.dependentLocality.isEmpty()) View.GONE else View.VISIBLE
            storeAdministrativeAreaTextView?.visibility = if (store.location.address.administrativeArea.isEmpty()) View.GONE else View.VISIBLE
        }

    }

}
