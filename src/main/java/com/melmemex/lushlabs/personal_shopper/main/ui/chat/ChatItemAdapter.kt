/*
 * Shows a chat transcript in a RecyclerView, where each row is rendered as a store-change notice,
 * a blank spacer, a date divider, a sender divider or a text bubble. New lists come in through
 * update, which hands them to a conflated actor on a background dispatcher. The actor diffs each
 * list against the current one, then switches to the main thread to swap the list, dispatch the
 * changes, and either keep the view pinned to the bottom or ask the listener for a new-message
 * popup. The diff callback reads the adapter's current list as the old list, so that list is
 * replaced only after the diff has finished.
 */
package com.melmemex.lushlabs.personal_shopper.main.ui.chat

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melmemex.lushlabs.R
import com.melmemex.lushlabs.personal_shopper.data.PersonalShopperData
import com.melmemex.lushlabs.personal_shopper.data.StoreData
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor

/**
 * messageItems is reassigned only inside internalUpdate's main-thread block, after the diff has
 * been computed against it.
 */
class ChatItemAdapter(
    private var messageItems: List<MessageItem>,
    private val recyclerView: RecyclerView,
    private val chatAdapterListener: ChatAdapterListener
) :
    RecyclerView.Adapter<ChatItemAdapter.MessageViewHolder>() {
    /**
     * The callback is created without locking and reused for every diff. Lists from the actor are
     * processed one after another, so newList is not overwritten while a diff is running.
     */
    private val diffCallback by lazy(LazyThreadSafetyMode.NONE) { DiffCallback() }

    /**
     * Conflated capacity keeps only the newest unsent list. If lists A, B and C arrive while an
     * earlier diff runs, only C is processed next.
     */
    @FlowPreview
    @ObsoleteCoroutinesApi
    private val eventActor = CoroutineScope(Dispatchers.Default).actor<List<MessageItem>>(
        capacity = Channel.CONFLATED
    ) {
        // Each internalUpdate suspends until its main-thread part completes, so updates from this
        // loop never overlap.
        for (event in channel) {
            internalUpdate(event)
        }
    }

    /**
     * The diff is computed on the calling dispatcher and the result is applied on the main thread.
     * await makes the next diff start only after messageItems holds this list.
     */
    suspend fun internalUpdate(list: List<MessageItem>) {
        diffCallback.newList = list
        // Passing false skips move detection, so changes come out only as inserts, removals and
        // unchanged rows.
        val result = DiffUtil.calculateDiff(diffCallback, false)
        GlobalScope.async(Dispatchers.Main) {
            // The list must be swapped before dispatchUpdatesTo, because the notifications can
            // trigger rebinds that read messageItems.
            this@ChatItemAdapter.messageItems = list
            result.dispatchUpdatesTo(this@ChatItemAdapter)

            // If the view was already at its bottom, it stays pinned to the newest row. For
            // example, with 10 items it scrolls to position 9.
            if (!this@ChatItemAdapter.canScrollDown()) {
                recyclerView.scrollToPosition(this@ChatItemAdapter.itemCount - 1)
            }

            // The view may still hold the old rows, so an empty new list has no last item to read.
            if (this@ChatItemAdapter.canScrollDown() && this@ChatItemAdapter.messageItems.lastOrNull()?.isFromClient == false) {
                // The popup appears only when the user is scrolled up and the newest item is not
                // from the client.
                chatAdapterListener.showNewMessageAvailablePopup()
            }
        }.await()
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        // position stays below messageItems.size because getItemCount reads the same list.
        holder.bind(messageItems[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val vi = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val v = vi.inflate(R.layout.item_message, parent, false)

        return MessageViewHolder(v)
    }

    /**
     * Returns whether the actor's channel accepted the list. With a conflated channel, this is
     * false only once the channel is closed.
     */
    fun update(list: List<MessageItem>) = eventActor.trySend(list).isSuccess

    private fun canScrollDown(): Boolean {
        // Direction 1 checks downward. The result is false at the bottom and also when the content
        // cannot scroll at all.
        return recyclerView.canScrollVertically(1)
    }

    override fun getItemCount(): Int {
        return messageItems.size
    }

    /**
     * The class is inner so it can read the adapter's messageItems as the old list.
     */
    inner class DiffCallback : DiffUtil.Callback() {
        lateinit var newList: List<MessageItem>
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Identity uses MessageItem equality, so an item counts as kept only if an equal item
            // appears in the new list.
            return messageItems[oldItemPosition] == newList[newItemPosition]
        }

        override fun getOldListSize(): Int {
            return messageItems.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Every matched pair counts as unchanged, so the diff never rebinds a matched row.
            return true
        }
    }

    /**
     * Looks up every subview of the shared row layout once. bind then shows or hides sections per
     * item kind, because the same layout serves every kind.
     */
    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var dateDividerTextView: TextView = itemView.findViewById(R.id.chatItemDateDivider)
        var fromDividerTextView: TextView = itemView.findViewById(R.id.chatItemFromDivider)
        var storeChangeTextView: TextView =
            itemView.findViewById(R.id.chatItemStoreChangeDivider)
        var textMessageContainer: LinearLayout =
            itemView.findViewById(R.id.chatItemTextMessageContainer)
        var messageBubble: ViewGroup = itemView.findViewById(R.id.messageBubble)
        var messageTextView: TextView = itemView.findViewById(R.id.messageTextView)
        var timeTextView: TextView = itemView.findViewById(R.id.messageTime)
        var messengerImageView: CircleImageView =
            itemView.findViewById(R.id.messengerImageView)
        var leftFillerView: View = itemView.findViewById(R.id.leftFillerView)
        var rightFillerView: View = itemView.findViewById(R.id.rightFillerView)
        fun bind(messageItem: MessageItem) {

            // Branches are checked in order, so an item with both isStoreChange and isDateDivider
            // set renders as a store change. Each branch sets every section's visibility because
            // holders are recycled across kinds.
            when {
                messageItem.isStoreChange -> {
                    textMessageContainer.visibility = View.GONE
                    fromDividerTextView.visibility = View.GONE
                    storeChangeTextView.visibility = View.VISIBLE

                    // Here message holds a store id, compared as text against each store's id.
                    // When no store matches, the notice text is cleared.
                    val storeName = StoreData.stores.firstOrNull {
                        it.id.toString() == messageItem.message
                    }?.title
                    if (storeName != null) {
                        storeChangeTextView.text =
                            "You're connected to $storeName"
                    } else {
                        storeChangeTextView.text = ""
                    }

                    dateDividerTextView.visibility = View.GONE
                    leftFillerView.visibility = View.GONE
                    rightFillerView.visibility = View.GONE
                }
                messageItem.isBlankSpace -> {
                    // The text is set but the divider stays hidden, so this row shows no visible
                    // content.
                    fromDividerTextView.text = messageItem.fromDividerValue
                    textMessageContainer.visibility = View.GONE
                    fromDividerTextView.visibility = View.GONE
                    storeChangeTextView.visibility = View.GONE

                    dateDividerTextView.visibility = View.GONE
                    leftFillerView.visibility = View.GONE
                    rightFillerView.visibility = View.GONE
                }
                messageItem.isDateDivider -> {
                    dateDividerTextView.text = messageItem.dateDividerValue
                    textMessageContainer.visibility = View.GONE
                    fromDividerTextView.visibility = View.GONE
                    storeChangeTextView.visibility = View.GONE

                    dateDividerTextView.visibility = View.VISIBLE
                    // Only date dividers show both fillers.
                    leftFillerView.visibility = View.VISIBLE
                    rightFillerView.visibility = View.VISIBLE
                }
                messageItem.isFromDivider -> {
                    textMessageContainer.visibility = View.GONE
                    fromDividerTextView.visibility = View.VISIBLE
                    storeChangeTextView.visibility = View.GONE

                    fromDividerTextView.text = messageItem.fromDividerValue

                    dateDividerTextView.visibility = View.GONE
                    leftFillerView.visibility = View.GONE
                    rightFillerView.visibility = View.GONE
                }
                else -> {
                    textMessageContainer.visibility = View.VISIBLE
                    storeChangeTextView.visibility = View.GONE
                    fromDividerTextView.visibility = View.GONE
                    dateDividerTextView.visibility = View.GONE

                    messageTextView.text = messageItem.message
                    messageTextView.visibility = View.VISIBLE
                    timeTextView.text = messageItem.displayTime
                    // Client messages show the left filler and a light time colour. Other messages
                    // show the right filler and a dark time colour.
                    if (messageItem.isFromClient) {
                        leftFillerView.visibility = View.VISIBLE
                        rightFillerView.visibility = View.GONE
                        messageBubble.setBackgroundResource(R.drawable.chat_message_bubble_client)
                        messageTextView.setTextColor(Color.WHITE)
                        // INVISIBLE, unlike GONE, keeps the avatar's space in the layout.
                        messengerImageView.visibility = View.INVISIBLE
                        timeTextView.setTextColor(timeTextView.context.resources.getColor(R.color.message_time_colour_light))
                    } else {
                        leftFillerView.visibility = View.GONE
                        rightFillerView.visibility = View.VISIBLE
                        messageBubble.setBackgroundResource(R.drawable.chat_message_bubble_others)
                        messageTextView.setTextColor(Color.BLACK)
                        messengerImageView.visibility = View.VISIBLE
                        timeTextView.setTextColor(timeTextView.context.resources.getColor(R.color.message_time_colour_dark))

                        // The image is looked up by user in the shopper map. The placeholder is
                        // shown while Glide loads it.
                        if (messageItem.shouldShowProfilePic) {
                            messengerImageView.visibility = View.VISIBLE
                            Glide.with(messengerImageView.context)
                                .load(PersonalShopperData.personalShoppers[messageItem.user]?.displayImage)
                                .placeholder(R.drawable.bb_intergalactic).into(messengerImageView)
                        } else {
                            // INVISIBLE keeps the avatar's space even when no picture is shown, as
                            // above.
                            messengerImageView.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        }
    }

    @FlowPreview
    @ObsoleteCoroutinesApi
    interface ChatAdapterListener {
        /**
         * Called on the main thread from internalUpdate.
         */
        fun showNewMessageAvailablePopup()
    }
}
