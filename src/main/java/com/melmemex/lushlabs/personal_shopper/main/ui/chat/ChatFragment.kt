/*
 * Runs a chat screen between the user and the selected store, backed by FirebaseUtil.
 * onViewCreated builds the store header, the message list and the input handlers. onStart looks up
 * the user and, when logged in, subscribes to FirebaseUtil's messages, store-online and
 * staff-responding LiveData, and onStop removes them. A user with no display name first uses the
 * chat input to submit a name, and removeOverlay then switches the send button to sending
 * messages. paginateCallInProgress is set by the scroll listener and cleared by the messages
 * observer, so only one page request runs at a time.
 */
package com.melmemex.lushlabs.personal_shopper.main.ui.chat

import android.animation.ValueAnimator
import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.melmemex.lushlabs.R
import com.melmemex.lushlabs.personal_shopper.data.StoreData
import com.melmemex.lushlabs.personal_shopper.data.User
import com.melmemex.lushlabs.personal_shopper.data.sharedprefs.SharedPrefsUtil
import com.melmemex.lushlabs.personal_shopper.firebase.FirebaseUtil
import de.hdodenhof.circleimageview.CircleImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import androidx.lifecycle.Observer

/**
 * Receives the adapter's new-message callback and the results of FirebaseUtil's user lookup and
 * display-name update.
 */
class ChatFragment : Fragment(),
    ChatItemAdapter.ChatAdapterListener,
    FirebaseUtil.GetUserListener,
    FirebaseUtil.UpdateDisplayNameListener {

    /**
     * Assigned in onViewCreated, which the fragment lifecycle runs before onStart, so the messages
     * observer and the scroll listener can use it.
     */
    private lateinit var chatAdapter: ChatItemAdapter

    /**
     * Set when the scroll listener requests a page and cleared when a non-null message list
     * arrives, because onScrolled fires many times per gesture and would otherwise repeat the
     * request.
     */
    var paginateCallInProgress = false

    /**
     * Kept so a running height animation can be cancelled before a new one starts; otherwise both
     * would write the indicator's height at once.
     */
    private var typingAnim: ValueAnimator? = null

    /**
     * A null or empty display name turns the chat input into a name prompt; any other name goes
     * straight to the messaging UI through removeOverlay.
     */
    override fun getUserOnSuccess(user: User) {
        // The lookup may answer after the user has left the chat screen.
        if (view == null) return

        if (user.displayName.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.displayNameInput).setVisibility(View.VISIBLE)

            requireView().findViewById<EditText>(R.id.chatEditText).hint = "Type your name or a nickname"

            // Until removeOverlay installs the message listener again, tapping send submits the
            // typed text as the display name.
            requireView().findViewById<ImageView>(R.id.chatSendButton).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    updateDisplayName()
                    hideKeyboard()
                }
            })
        } else {
            removeOverlay()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Glide plays the animated drawable here; the image stays until the messages observer gets
        // a non-null list.
        Glide.with(this)
            .load(R.drawable.star_bomb_and_bottle_animated)
            .into(requireView().findViewById<ImageView>(R.id.loadingImage))

        //set chatheader info depending on selected store
        val selectedStoreTitle = SharedPrefsUtil.readSelectedStore(requireActivity())

        // If no store title matches the saved one, storeToSet is null and the header keeps what
        // the layout defines.
        val storeToSet = StoreData.stores.firstOrNull { it.title == selectedStoreTitle }

        storeToSet?.let {

            requireView().findViewById<TextView>(R.id.chatHeaderStoreTitle).setText(it.title)

            Glide.with(this)
                .load(it.image)
                .error(R.drawable.bb_intergalactic)
                .listener(object : RequestListener<Drawable?> {

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide put the drawable into the target itself.
                        return false
                    }

                    // Setting borderColor to 0 makes the ring transparent; returning false still
                    // lets Glide show the error drawable.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {

                        //remove border if image load error
                        requireView().findViewById<CircleImageView>(R.id.imageviewChatScreenStoreImage)
                                .borderColor = 0
                        return false
                    }
                })
                .into(requireView().findViewById<CircleImageView>(R.id.imageviewChatScreenStoreImage))
        }

        val lm = LinearLayoutManager(requireActivity())
        // Anchors the list to the bottom, so the newest message is visible first, as in a chat.
        lm.stackFromEnd = true

        requireView().findViewById<RecyclerView>(R.id.messageRecyclerView).layoutManager = lm

        // Starts empty; the messages observer fills it through chatAdapter.update.
        val list = mutableListOf<MessageItem>()

        chatAdapter = ChatItemAdapter(list, requireView().findViewById(R.id.messageRecyclerView), this)

        requireView().findViewById<RecyclerView>(R.id.messageRecyclerView).adapter = chatAdapter

        requireView().findViewById<EditText>(R.id.chatEditText).addTextChangedListener(
            object : TextWatcher {

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                    // Whitespace-only input counts as empty: "  " trims to "", so the button is
                    // disabled and tinted grey.
                    if (s.toString().trim().length > 0) {
                        requireView().findViewById<ImageView>(R.id.chatSendButton).isEnabled = true

                        ImageViewCompat.setImageTintList(
                            requireView().findViewById<ImageView>(R.id.chatSendButton),
                            ColorStateList.valueOf(resources.getColor(R.color.black))
                        )
                    } else {
                        requireView().findViewById<ImageView>(R.id.chatSendButton).isEnabled = false

                        ImageViewCompat.setImageTintList(
                            requireView().findViewById<ImageView>(R.id.chatSendButton),
                            ColorStateList.valueOf(resources.getColor(R.color.chat_button_disabled))
                        )
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
        )

        // Default send behaviour; getUserOnSuccess replaces it when the user still needs a display
        // name.
        requireView().findViewById<ImageView>(R.id.chatSendButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                sendMessage()

                hideKeyboard()
            }
        })

        // The popup starts hidden and disabled; the adapter's showNewMessageAvailablePopup reveals
        // it.
        requireView().findViewById<MaterialButton>(R.id.buttonChatNewMessagePopup).visibility = View.GONE
        requireView().findViewById<MaterialButton>(R.id.buttonChatNewMessagePopup).isEnabled = false

        requireView().findViewById<MaterialButton>(R.id.buttonChatNewMessagePopup).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Scrolls to the last adapter position, which holds the newest message because the
                // list stacks from the end.
                requireView().findViewById<RecyclerView>(R.id.messageRecyclerView).smoothScrollToPosition(chatAdapter.itemCount - 1)
                requireView().findViewById<MaterialButton>(R.id.buttonChatNewMessagePopup).visibility = View.GONE
                requireView().findViewById<MaterialButton>(R.id.buttonChatNewMessagePopup).isEnabled = false
            }
        })

        requireView().findViewById<RecyclerView>(R.id.messageRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // canScrollVertically(1) is false only at the bottom, and waiting for
                // SCROLL_STATE_IDLE hides the popup once the user has settled on the newest
                // message.
                if(recyclerView.canScrollVertically(1).not() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hideNewMessageAvailableOverlay()
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                //paginated messages code
                val itemCount = chatAdapter.itemCount
                // The threshold is a quarter of the loaded items; with integer division 40 items
                // give 10 and 3 items give 0.
                val paginatePosition = itemCount / 4

                // position of the first completely visible item, or -1 if none
                val lastVisiblePosition = lm.findFirstCompletelyVisibleItemPosition()

                // With 40 items, a first fully visible position of 9 is below 10 and requests
                // another page. An empty list gives threshold 0, and a position of -1 still
                // requests one.
                if (lastVisiblePosition < paginatePosition) {
                    if (!paginateCallInProgress) {
                        Log.d("sam", "fetch more data: ")
                        // Set before the call so the next onScrolled events in the same gesture
                        // skip the request.
                        paginateCallInProgress = true
                        FirebaseUtil.getMessagesPaginated()
                    }
                }
            }
        })
    }

    /**
     * On failure the overlay is still removed, so the user can chat without a display name.
     */
    override fun getUserOnFailure() {
        if (view == null) return
        Toast.makeText(activity, "An error occurred please try again later.", Toast.LENGTH_LONG)
            .show()
        removeOverlay()
    }

    /**
     * Runs on every start, so the user lookup and the listeners are requested again after each
     * onStop.
     */
    override fun onStart() {
        super.onStart()

        FirebaseUtil.getPSUser(this)

        // Hidden until removeOverlay shows it; after that, changeStoreOnlineStatus sets its
        // height.
        requireView().findViewById<LinearLayout>(R.id.offlineIndicator).setVisibility(View.GONE)

        FirebaseUtil.addStoreListener()
        FirebaseUtil.addStaffRespondingListener()

        // The text watcher only reacts to changes, so the button state is worked out again here
        // from any text already in the field.
        requireView().findViewById<ImageView>(R.id.chatSendButton).isEnabled =
            requireView().findViewById<EditText>(R.id.chatEditText).text.toString().trim().length > 0

        ImageViewCompat.setImageTintList(
            requireView().findViewById<ImageView>(R.id.chatSendButton),
            ColorStateList.valueOf(resources.getColor(if (requireView().findViewById<ImageView>(R.id.chatSendButton).isEnabled) R.color.black else R.color.chat_button_disabled))
        )

        // Only a logged-in user gets the message observer, the chat listener and the first page
        // fetch.
        if(FirebaseUtil.isLoggedIn()) {

            // Observed with the fragment itself as owner, and onStop removes it. A null list is
            // treated as still loading.
            FirebaseUtil.messages.observe(this, object : Observer<List<MessageItem>> {
                override fun onChanged(t: List<MessageItem>?) {
                    if(t != null) {
                        chatAdapter.update(t)

                        // Clears the guard so the scroll listener may request the next page.
                        paginateCallInProgress = false

                        hideLoadingImage()
                    } else {
                        showLoadingImage()
                    }
                }
            })

            FirebaseUtil.addChatListener()

            // Null values are ignored, so the header and indicator keep their last state.
            val observerStoreOnlineStatus = object : Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    t?.let {
                        changeStoreOnlineStatus(it)
                    }
                }
            }

            val observerStaffResponding = object : Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    t?.let {
                        updateTypingIndicator(it)
                    }
                }
            }

            FirebaseUtil.storeOnlineStatus.observe(this, observerStoreOnlineStatus)

            FirebaseUtil.staffResponding.observe(this, observerStaffResponding)

            // The first page request; it does not set paginateCallInProgress.
            FirebaseUtil.getMessagesPaginated()
        }
    }

    /**
     * onStart creates new observer objects each time, so removing them here keeps callbacks from
     * stacking across restarts.
     */
    override fun onStop() {
        super.onStop()

        // onStart observes these again.
        FirebaseUtil.messages.removeObservers(this)
        FirebaseUtil.storeOnlineStatus.removeObservers(this)
        FirebaseUtil.staffResponding.removeObservers(this)
        FirebaseUtil.removeChatListener()
        FirebaseUtil.removeStoreListener()
        FirebaseUtil.removeStaffRespondingListener()
    }

    /**
     * The view check guards against a callback that arrives after the fragment's view is
     * destroyed.
     */
    override fun updateDisplayNameOnSuccess() {
        if (view == null) return
        removeOverlay()
    }

    /**
     * Failure still leaves the name prompt, so chatting is not blocked.
     */
    override fun updateDisplayNameOnFailure() {
        if (view == null) return
        Toast.makeText(activity, "An error occurred please try again later.", Toast.LENGTH_LONG).show()
        removeOverlay()
    }

    /**
     * Called by ChatItemAdapter through ChatAdapterListener.
     */
    override fun showNewMessageAvailablePopup() {
        requireView().findViewById<MaterialButton>(R.id.buttonChatNewMessagePopup).isEnabled = true
        requireView().findViewById<MaterialButton>(R.id.buttonChatNewMessagePopup).visibility = View.VISIBLE
    }

    /**
     * Public so the scroll listener can hide the popup once the list reaches the bottom.
     */
    fun hideNewMessageAvailableOverlay() {
        requireView().findViewById<MaterialButton>(R.id.buttonChatNewMessagePopup).isEnabled = false
        requireView().findViewById<MaterialButton>(R.id.buttonChatNewMessagePopup).visibility = View.GONE
    }

    private fun showLoadingImage() {
        requireView().findViewById<ImageView>(R.id.loadingImage).visibility = View.VISIBLE
    }

    private fun hideLoadingImage() {
        requireView().findViewById<ImageView>(R.id.loadingImage).visibility = View.GONE
    }

    /**
     * The input is cleared right after the request without waiting for its result; the outcome
     * comes back through the UpdateDisplayNameListener callbacks.
     */
    private fun updateDisplayName() {
        FirebaseUtil.updateDisplayName(
            requireView().findViewById<EditText>(R.id.chatEditText).text.toString().trim(),
            this
        )
        requireView().findViewById<EditText>(R.id.chatEditText).text.clear()
    }

    /**
     * The text is trimmed before sending, and the field is cleared at once whatever the send does.
     */
    private fun sendMessage() {
        FirebaseUtil.sendChatMessage(
            requireView().findViewById<EditText>(R.id.chatEditText).text.toString().trim()
        )
        requireView().findViewById<EditText>(R.id.chatEditText).text.clear()
    }

    /**
     * Does nothing when the fragment is detached or no view has focus, because both lookups are
     * null-safe.
     */
    private fun hideKeyboard() {
        val inputMethodManager: InputMethodManager? =
            activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.

        val view = activity?.currentFocus

        if (view != null) {
            inputMethodManager?.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
    }

    /**
     * Switches the screen from the name prompt to messaging and puts the normal send behaviour
     * back.
     */
    private fun removeOverlay() {
        requireView().findViewById<TextView>(R.id.displayNameInput).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.displayNameOverlay).visibility = View.GONE

        requireView().findViewById<LinearLayout>(R.id.offlineIndicator).visibility = View.VISIBLE

        //set hint to type a message
        requireView().findViewById<EditText>(R.id.chatEditText).hint = "Type your message"

        // Replaces the name-submitting listener that getUserOnSuccess may have installed.
        requireView().findViewById<ImageView>(R.id.chatSendButton).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                sendMessage()

                //hide kb

                hideKeyboard()
            }
        })
    }

    /**
     * The target is 125 pixels while staff respond and 0 otherwise. The early return skips
     * animating when measuredHeight already matches; for example, a measured 125 with
     * isStaffResponding true is a no-op.
     */
    private fun updateTypingIndicator(isStaffResponding: Boolean) {

        val typingIndicator = requireView().findViewById<LinearLayout>(R.id.typingIndicator)
        val currentHeight = typingIndicator.measuredHeight
        val targetHeight: Int

        if (isStaffResponding) {
            targetHeight = 125
            if (currentHeight >= targetHeight) return
        } else {
            targetHeight = 0
            if (currentHeight <= targetHeight) return
        }

        animateTypingIndicator(currentHeight, targetHeight)
    }

    /**
     * Animates from the current height to the target over 150 ms and cancels any earlier animation
     * first.
     */
    private fun animateTypingIndicator(startHeight: Int, endHeight: Int) {

        typingAnim?.cancel()
        typingAnim = ValueAnimator.ofInt(startHeight, endHeight)

        typingAnim?.addUpdateListener { updatedAnimation ->
            val updatedHeight = updatedAnimation.animatedValue as Int
            val typingIndicator = requireView().findViewById<LinearLayout>(R.id.typingIndicator)
            val layoutParams = typingIndicator.layoutParams
            layoutParams.height = updatedHeight
            // The layout params are assigned again so the view lays itself out with the new
            // height; changing the field alone would not trigger that.
            requireView().findViewById<LinearLayout>(R.id.typingIndicator).layoutParams = layoutParams
        }

        typingAnim!!.duration = 150

        typingAnim!!.interpolator = AccelerateDecelerateInterpolator()

        typingAnim!!.start()
    }

    /**
     * The offline banner collapses to 0 height when the store is online and wraps its content when
     * offline. The cast requires the banner's parent to be a RelativeLayout.
     */
    private fun changeStoreOnlineStatus(isOnline: Boolean) {

        val params = requireView().findViewById<LinearLayout>(R.id.offlineIndicator).layoutParams
        (params as RelativeLayout.LayoutParams).height = if (isOnline) 0 else RelativeLayout.LayoutParams.WRAP_CONTENT
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT
        requireView().findViewById<LinearLayout>(R.id.offlineIndicator).layoutParams = params

        // Online shows a green dot and a black title; offline shows a grey dot and a light grey
        // title.
        if (isOnline) {
            requireView().findViewById<ImageView>(R.id.onlineIndicator).setImageResource(R.drawable.circle_green)
            requireView().findViewById<TextView>(R.id.chatHeaderStoreTitle).setTextColor(Color.BLACK)
        } else {
            requireView().findViewById<ImageView>(R.id.onlineIndicator).setImageResource(R.drawable.circle_grey)
            requireView().findViewById<TextView>(R.id.chatHeaderStoreTitle).setTextColor(Color.LTGRAY)
        }
    }
}
