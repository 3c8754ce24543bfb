/*
 * Wraps Firebase Auth, Firestore and the instance-ID service behind one process-wide object. The
 * UI calls it to read and write the signed-in user's document under users/{uid}, its chat
 * subcollection, documents under stores, and staff profiles under staff_users. Most calls first
 * check for a current user and quietly do nothing when there is none. Results go back through the
 * caller's listener interfaces, handed to the package's listener classes, or through the shared
 * LiveData fields. The add and remove methods start and stop the chat, staff-responding and store
 * listeners in pairs, and removeChatListener also resets the paging state that
 * getMessagesPaginated reads.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import com.google.firebase.iid.FirebaseInstanceId
import com.melmemex.lushlabs.logging.CrashlyticsLogging
import com.melmemex.lushlabs.personal_shopper.data.PersonalShopper
import com.melmemex.lushlabs.personal_shopper.data.Store
import com.melmemex.lushlabs.personal_shopper.data.StoreData
import com.melmemex.lushlabs.personal_shopper.data.User
import com.melmemex.lushlabs.personal_shopper.main.ui.chat.MessageItem
import com.melmemex.lushlabs.personal_shopper.network.CreateUserBody
import com.melmemex.lushlabs.personal_shopper.network.PsApiService
// FirebaseUtil names the listener classes of this package by shorter names.
import com.melmemex.lushlabs.personal_shopper.firebase.GetPersonalShopperSuccessListener as PersonalShopperSuccessListener
import com.melmemex.lushlabs.personal_shopper.firebase.GetPersonalShopperFailureListener as PersonalShopperFailureListener
import com.melmemex.lushlabs.personal_shopper.firebase.GetPersonalShopperCancelledListener as PersonalShopperCanceledListener
import com.melmemex.lushlabs.personal_shopper.firebase.UpdateFcmTokenInFirestoreSuccessListener as FcmTokenWriteSuccessListener
import com.melmemex.lushlabs.personal_shopper.firebase.UpdateFcmTokenInFirestoreFailureListener as FcmTokenWriteFailureListener
import com.melmemex.lushlabs.personal_shopper.firebase.GetStoreStatusCancelledListener as StoreStatusCanceledListener
import com.melmemex.lushlabs.personal_shopper.firebase.AddStoreChangeMessageSuccessListener as StoreChangeSuccessListener
import com.melmemex.lushlabs.personal_shopper.firebase.AddStoreChangeMessageFailureListener as StoreChangeFailureListener
import com.melmemex.lushlabs.personal_shopper.firebase.UpdateUsersStoreSuccessListener as UsersStoreSuccessListener
import com.melmemex.lushlabs.personal_shopper.firebase.GetLatestMessageSuccessListener as LatestMessageSuccessListener
import com.melmemex.lushlabs.personal_shopper.firebase.GetLatestMessageFailureListener as LatestMessageFailureListener
import com.melmemex.lushlabs.personal_shopper.firebase.GetLatestMessageCancelledListener as LatestMessageCanceledListener
import com.melmemex.lushlabs.personal_shopper.firebase.SignInAnonymouslyCompleteListener as SignInCompleteListener
import com.melmemex.lushlabs.personal_shopper.firebase.StoreStatusSuccessListener as StoreStatusChangeSuccessListener
import com.melmemex.lushlabs.personal_shopper.firebase.StoreStatusFailureListener as StoreStatusChangeFailureListener
import com.melmemex.lushlabs.personal_shopper.firebase.UpdateUsersOnlineStatusSuccessListener as OnlineStatusSuccessListener
import com.melmemex.lushlabs.personal_shopper.firebase.UpdateUsersOnlineStatusFailureListener as OnlineStatusFailureListener
import com.melmemex.lushlabs.personal_shopper.firebase.SendChatMessageFailureListener as SendMessageFailureListener
import com.melmemex.lushlabs.personal_shopper.firebase.UpdateDisplayNameSuccessListener as DisplayNameSuccessListener
import com.melmemex.lushlabs.personal_shopper.firebase.UpdateDisplayNameFailureListener as DisplayNameFailureListener
import com.melmemex.lushlabs.personal_shopper.firebase.GetAllStoreInfoSuccessListener as AllStoreInfoSuccessListener
import com.melmemex.lushlabs.personal_shopper.firebase.GetAllStoreInfoFailureListener as AllStoreInfoFailureListener
import com.melmemex.lushlabs.personal_shopper.firebase.UpdateFcmTokenCompleteListener as FcmTokenCompleteListener
import com.melmemex.lushlabs.personal_shopper.firebase.UpdateFcmTokenCanceledListener as FcmTokenCanceledListener
import com.melmemex.lushlabs.personal_shopper.firebase.UpdateFcmTokenFailureListener as FcmTokenFailureListener
import com.melmemex.lushlabs.personal_shopper.firebase.UpdateFcmTokenSuccessListener as FcmTokenSuccessListener
import com.melmemex.lushlabs.personal_shopper.firebase.GetMessagesPaginatedSuccessListener as MessagesPageSuccessListener
import com.melmemex.lushlabs.personal_shopper.firebase.GetMessagesPaginatedFailureListener as MessagesPageFailureListener
import com.melmemex.lushlabs.personal_shopper.firebase.GetMessagesPaginatedCancelledListener as MessagesPageCanceledListener
import com.melmemex.lushlabs.personal_shopper.firebase.GetPSUserSuccessListener as PsUserSuccessListener
import com.melmemex.lushlabs.personal_shopper.firebase.GetPSUserFailureListener as PsUserFailureListener
import com.melmemex.lushlabs.personal_shopper.firebase.IsStoreInNotifyListSuccessListener as NotifyListSuccessListener
import com.melmemex.lushlabs.personal_shopper.firebase.IsStoreInNotifyListFailureListener as NotifyListFailureListener
import com.melmemex.lushlabs.personal_shopper.firebase.IsStoreInNotifyListCanceledListener as NotifyListCanceledListener
import com.melmemex.lushlabs.personal_shopper.firebase.RemoveStoreEnrolledSuccessListener as RemoveEnrolledSuccessListener
import com.melmemex.lushlabs.personal_shopper.firebase.RemoveStoreEnrolledFailureListener as RemoveEnrolledFailureListener
import com.melmemex.lushlabs.personal_shopper.firebase.AddStoreEnrolledSuccessListener as EnrolledSuccessListener
import com.melmemex.lushlabs.personal_shopper.firebase.AddStoreEnrolledFailureListener as EnrolledFailureListener
import com.melmemex.lushlabs.personal_shopper.firebase.InitialiseFirebaseUserCallback as InitialiseUserCallback

/**
 * Every field here is held once per process, so all screens share the same queries, registrations
 * and LiveData.
 */
object FirebaseUtil {

    /**
     * When null, the next getMessagesPaginated builds the first-page query; otherwise it runs
     * whatever query is stored here. It is internal, so other code in the package can replace it
     * between calls.
     */
    internal var messagesQuery: Query? = null
    /**
     * While true, getMessagesPaginated logs and returns without querying; within this file only
     * removeChatListener sets it back to false.
     */
    internal var noMoreMessages = false
    /**
     * Page size: each paged query returns at most 20 chat documents, newest first.
     */
    private const val paginationLimit: Long = 20

    /**
     * removeStoreListeners removes this registration when one is held; it is internal, so it can
     * be assigned elsewhere in the package.
     */
    internal var storeOnlineStatusListener: ListenerRegistration? = null
    /**
     * Holds the snapshot registration made by startListeningStaffResponding, so that
     * removeStaffRespondingListener can detach it later.
     */
    private var staffRespondingListener: ListenerRegistration? = null
    private var chatMessagesListener: ListenerRegistration? = null
    /**
     * Taken once, when the object is first used, and shared by every read and write below.
     */
    internal val db = FirebaseFirestore.getInstance()

    /**
     * Created on first access. updateMessagesLiveData posts to it, so observers receive the list
     * on the main thread.
     */
    val messages: MutableLiveData<List<MessageItem>> by lazy { MutableLiveData<List<MessageItem>>() }

    /**
     * addStoreListener sets this to true before it reads the user's document.
     */
    val storeOnlineStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * addStaffRespondingListener resets this to false before it attaches its snapshot listener.
     */
    val staffResponding: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    interface SignInAnonListener {
        fun onSuccess()
        fun onFailure()
    }

    interface UpdateFcmTokenListener {
        fun onSuccess()
        fun onFailure()
    }

    interface GetFcmTokenListener {
        fun onSuccess()
        fun onFailure(message: String?)
    }

    /**
     * Each callback carries the requested staff id, so one listener can tell several lookups
     * apart.
     */
    interface GetPersonalShopperListener {
        fun onSuccess(id: String, shopper: PersonalShopper)
        fun onFailure(id: String)
        fun onCancelled(id: String)
    }

    interface GetUserListener {
        fun getUserOnSuccess(user: User)
        fun getUserOnFailure()
    }

    interface GetAllStoreInfoListener {
        fun onSuccess(stores: List<Store>)
        fun onFailure()
    }

    interface GetStoreOnlineStatusListener {
        fun storeStatusOnSuccess(isOnline: Boolean)
        fun storeStatusOnFailure()
    }

    interface UpdateUsersStoreListener {
        fun onSuccess()
        fun onUpdateFailure()
    }

    interface UpdateDisplayNameListener {
        fun updateDisplayNameOnSuccess()
        fun updateDisplayNameOnFailure()
    }

    /**
     * initialiseFirebaseUser calls onInitFailure directly, without any network request, when no
     * user is signed in.
     */
    interface InitialiseOnBackendListener {
        fun onSuccess()
        fun onInitFailure()
    }

    interface IsStoreInNotifyListListener {
        fun handleResult(isInList: Boolean)
    }

    /**
     * Reads the staff profile once. With no signed-in user nothing is requested and no callback
     * ever fires, so callers must not wait on this listener in that case.
     */
    fun getPersonalShopper(id: String, listener: GetPersonalShopperListener) {
        if (FirebaseUtil.getUser() != null) {

            // For id "s1" the path is staff_users/s1/staff_profile/public.
            val docRef = db.document("staff_users/$id/staff_profile/public")
            docRef
                .get()
                .addOnSuccessListener(PersonalShopperSuccessListener(listener, id))
                .addOnFailureListener(PersonalShopperFailureListener(listener, id))
                .addOnCanceledListener(PersonalShopperCanceledListener(listener, id))

        }
    }

    /**
     * The staff member the user is matched with: the personal shopper that the user's store
     * document names, with the store's online status. It stays empty while no user is signed in.
     */
    fun getCCInfo(): LiveData<CCInfo> {
        // A new LiveData is made on each call, so each caller observes only its own result, and it
        // gets a value at most once.
        val ccInfo = MutableLiveData<CCInfo>()
        // Three reads run in sequence: users/{uid}, then the store document named by that user's
        // "store" field, then the staff profile named by the store's "personal_shopper" field. If
        // that field is missing, the chain stops with no value.
        getUser()?.let { user ->
            db.document("users/${user.uid}").get()
                .onSuccessTask { db.document("stores/${it!!.getString("store")}").get() }
                .addOnSuccessListener { store ->
                    store.getString("personal_shopper")?.let { staffId ->
                        getPersonalShopper(staffId, object : GetPersonalShopperListener {
                            override fun onSuccess(id: String, shopper: PersonalShopper) {
                                // Online is true only when the store's "online" field is exactly
                                // true. A missing or null field gives false. The second argument
                                // is always false here.
                                ccInfo.value = CCInfo(store.getBoolean("online") == true, false,
                                    shopper.displayGif, shopper.displayImage, shopper.displayName)
                            }

                            // Failures and cancellations leave ccInfo without a value, so
                            // observers see nothing rather than an error.
                            override fun onFailure(id: String) {}

                            override fun onCancelled(id: String) {}
                        })
                    }
                }
        }
        // Returned at once, before any of the reads has finished.
        return ccInfo
    }

    /**
     * Writes {timestamp, token} to users/{uid}/fcm/{instanceId}. The set replaces the whole
     * document, so each installation keeps one entry, overwritten by each call. Keying by instance
     * ID keeps separate entries for several devices of one user.
     */
    internal fun updateFcmTokenInFirestore(
        token: String,
        fcmListener: UpdateFcmTokenListener
    ) {

        val userMap = hashMapOf(
            "timestamp" to Timestamp.now(),
            "token" to token
        )

        // The instance ID is read before the signed-in check, so it is fetched even when no write
        // follows.
        val instanceId = FirebaseInstanceId.getInstance().id

        if (FirebaseUtil.getUser() != null) {
            db.document("users/${FirebaseUtil.getUser()!!.uid}/fcm/$instanceId/")
                .set(userMap)
                .addOnSuccessListener(FcmTokenWriteSuccessListener(fcmListener))
                .addOnFailureListener(FcmTokenWriteFailureListener(fcmListener))
        }
    }

    /**
     * A one-time read of stores/{storeId}. Success, failure and cancellation are each handed to
     * their own wrapper around the caller's listener. Signed out, nothing fires.
     */
    fun getStoreStatus(
        storeId: String,
        listener: GetStoreOnlineStatusListener
    ) {
        if (FirebaseUtil.getUser() != null) {
            db.document("stores/$storeId/")
                .get()
                .addOnSuccessListener(GetStoreStatusSuccessListener(listener))
                .addOnFailureListener(GetStoreStatusFailureListener(listener))
                .addOnCanceledListener(StoreStatusCanceledListener(listener))
        }
    }

    internal fun addStoreChangeMessageToChatLog(
        message: String,
        storeChangeListener: UpdateUsersStoreListener
    ) {

        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser != null) {
            // Built from the current time, the user's uid, the literal type "store_change" and the
            // given text.
            val messageObject =
                MessageModel(Timestamp.now(), currentUser.uid, "store_change", message)
            db.collection("users/${currentUser.uid}/chat")
                .document()
                .set(messageObject)
                .addOnSuccessListener(StoreChangeSuccessListener(storeChangeListener))
                .addOnFailureListener(StoreChangeFailureListener(storeChangeListener))

        }
    }

    /**
     * Reads the user's document first, then passes the store id, listener and user to the success
     * wrapper. A failed read goes straight to onUpdateFailure. Signed out, neither callback runs.
     */
    fun updateUsersStore(
        storeId: String,
        listener: UpdateUsersStoreListener
    ) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser != null) {
            db.document("users/${currentUser.uid}")
                .get()
                .addOnSuccessListener(
                    UsersStoreSuccessListener(
                        storeId,
                        listener,
                        currentUser
                    )
                )
                .addOnFailureListener { listener.onUpdateFailure() }
        }
    }

    /**
     * Fetches only the newest chat document. The outcome goes to the package-level listener
     * objects, not to any caller, so this method has no callback of its own.
     */
    internal fun getLatestMessage() {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser != null) {
            Log.d("PsDebug", "getLatestMessage")
            // Its own one-document query, so the paging query in messagesQuery is left alone.
            val latestMessageQuery = db.collection("users/${currentUser.uid}/chat")
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .limit(1)
            latestMessageQuery.get()
                ?.addOnSuccessListener(LatestMessageSuccessListener)
                ?.addOnFailureListener(LatestMessageFailureListener)
                ?.addOnCanceledListener(LatestMessageCanceledListener)
        }
    }

    /**
     * No signed-in check: this call is what creates the user. The completion wrapper also receives
     * the FirebaseAuth instance.
     */
    fun signInAnonymously(listener: SignInAnonListener) {

        val auth = FirebaseAuth.getInstance()
        auth
            .signInAnonymously()
            .addOnCompleteListener(
                SignInCompleteListener(
                    auth,
                    listener
                )
            )

    }

    /**
     * A single read of the user's document. Its snapshot is passed to the object listeners named
     * here.
     */
    private fun startListeningForStoreStatus() {
        if (FirebaseUtil.getUser() != null) {
            db.document("users/${FirebaseUtil.getUser()!!.uid}")
                .get()
                .addOnSuccessListener(StoreStatusChangeSuccessListener)
                .addOnFailureListener(StoreStatusChangeFailureListener)
        }
    }

    /**
     * Attaches a real-time listener on the user's document. It stays active until
     * removeStaffRespondingListener removes it.
     */
    private fun startListeningStaffResponding() {
        if (FirebaseUtil.getUser() != null) {
            db.document("users/${FirebaseUtil.getUser()!!.uid}")
                .let {
                    staffRespondingListener = it.addSnapshotListener(StaffRespondingEventListener)
                }
        }
    }


    /**
     * Firestore's update fails if users/{uid} does not exist yet; that outcome goes to the failure
     * listener object.
     */
    private fun updateUsersOnlineStatus(isOnline: Boolean) {
        if (FirebaseUtil.getUser() != null) {
            db.document("users/${FirebaseUtil.getUser()!!.uid}")
                .update("online", isOnline)
                .addOnSuccessListener(OnlineStatusSuccessListener)
                .addOnFailureListener(OnlineStatusFailureListener)
        }
    }

    /**
     * Listens to the whole chat collection. With MetadataChanges.EXCLUDE, changes that touch only
     * metadata (such as a local write being confirmed by the server) do not fire the listener.
     */
    private fun listenToChatMessages() {
        if (FirebaseUtil.getUser() != null) {
            chatMessagesListener = db.collection("users/${FirebaseUtil.getUser()!!.uid}/chat")
                .addSnapshotListener(MetadataChanges.EXCLUDE, ChatMessagesEventListener)
        }
    }

    /**
     * Detaches the chat listener when one is held; the field keeps its reference afterwards.
     */
    private fun removeChatListeners() {
        chatMessagesListener?.remove()
    }

    private fun removeStoreListeners() {
        storeOnlineStatusListener?.remove()
    }

    fun sendChatMessage(messageText: String) {
        if (FirebaseUtil.getUser() != null) {
            val messageObject =
                MessageModel(Timestamp.now(), FirebaseUtil.getUser()!!.uid, "text", messageText)
            db.collection("users/${FirebaseUtil.getUser()!!.uid}/chat")
                .document()
                .set(messageObject)
                .addOnFailureListener(SendMessageFailureListener)
        }
    }

    /**
     * postValue can be called from any thread. If several posts arrive before the main thread
     * runs, observers receive only the last list.
     */
    fun updateMessagesLiveData(newMessages: List<MessageItem>) {
        FirebaseUtil.messages.postValue(newMessages)
    }

    /**
     * Changes only the "display_name" field of users/{uid}. The outcome goes to the caller's
     * listener through the two wrappers.
     */
    fun updateDisplayName(displayName: String, listener: UpdateDisplayNameListener) {
        if (FirebaseUtil.getUser() != null) {
            db.document("users/${FirebaseUtil.getUser()!!.uid}")
                .update("display_name", displayName)
                .addOnSuccessListener(DisplayNameSuccessListener(listener))
                .addOnFailureListener(DisplayNameFailureListener(listener))
        }
    }

    /**
     * When StoreData.stores already holds entries, onSuccess runs at once on the calling thread
     * and no query is made. With an empty cache and no signed-in user, no callback ever fires.
     */
    fun getAllStoreInfo(listener: GetAllStoreInfoListener) {
        if (StoreData.stores.isNotEmpty()) {
            listener.onSuccess(StoreData.stores)
        } else {
            if (FirebaseUtil.getUser() != null) {
                // Stores come back sorted by their "title" field, A to Z.
                db.collection("stores")
                    .orderBy("title", Query.Direction.ASCENDING)
                    .get()
                    .addOnSuccessListener(
                        AllStoreInfoSuccessListener(listener)
                    )
                    .addOnFailureListener(
                        AllStoreInfoFailureListener(listener)
                    )
            }
        }
    }

    /**
     * There is no signed-in check. Four listeners are attached to the instance-ID task; the
     * caller's listener is wrapped by three of them, but not by the success listener object.
     */
    fun updateFcmToken(listener: GetFcmTokenListener) {
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(FcmTokenCompleteListener(listener))
            .addOnCanceledListener(FcmTokenCanceledListener(listener))
            .addOnFailureListener(FcmTokenFailureListener(listener))
            .addOnSuccessListener(FcmTokenSuccessListener)
    }

    /**
     * The first call, with messagesQuery null, builds a query for the 20 newest chat documents.
     * Each later call reruns whatever messagesQuery then holds, so older messages come back only
     * if it was replaced in between. Once noMoreMessages is true, calls do nothing until
     * removeChatListener resets it.
     */
    fun getMessagesPaginated() {
        if (!noMoreMessages) {
            val currentUser = FirebaseAuth.getInstance().currentUser
            if (currentUser != null) {
                if (messagesQuery == null) {
                    Log.d("PsDebug", "fetchMessages: Fetching first page")
                    messagesQuery = db.collection("users/${currentUser.uid}/chat")
                        .orderBy("timestamp", Query.Direction.DESCENDING)
                        .limit(paginationLimit)
                } else {
                    Log.d("PsDebug", "fetchMessages: Fetching paginated data")
                }

                // The safe call is needed because messagesQuery is a mutable property, which
                // Kotlin cannot smart-cast to non-null.
                messagesQuery?.get()
                    ?.addOnSuccessListener(MessagesPageSuccessListener(currentUser))
                    ?.addOnFailureListener(MessagesPageFailureListener)
                    ?.addOnCanceledListener(MessagesPageCanceledListener)
            }
        } else {
            Log.d("PsDebug", "Ignoring fetch request as no more messages")
        }
    }

    /**
     * Reads users/{uid} once. The caller's listener gets its result through the two wrappers;
     * signed out, nothing fires.
     */
    fun getPSUser(listener: GetUserListener) {
        val currentUser = FirebaseAuth.getInstance().currentUser

        currentUser?.let { user ->
            db.document("users/${user.uid}")
                .get()
                .addOnSuccessListener(PsUserSuccessListener(listener))
                .addOnFailureListener(PsUserFailureListener(listener))
        }

    }

    /**
     * Logs the uid, which is null when signed out, then reports whether a current user exists.
     */
    fun isLoggedIn(): Boolean {
        Log.d("PsDebug", "uid: ${FirebaseAuth.getInstance().currentUser?.uid}")
        return FirebaseAuth.getInstance().currentUser != null
    }

    /**
     * Reads FirebaseAuth's current user afresh on every call. The methods above call it again
     * after their null check rather than keeping the first result.
     */
    fun getUser(): FirebaseUser? {
        return FirebaseAuth.getInstance().currentUser
    }

    /**
     * After this, the next getMessagesPaginated starts again from the newest page.
     */
    private fun clearMessagesPagination() {
        messagesQuery = null
    }

    /**
     * Reads the user's document; the store id goes to the success wrapper, which decides
     * membership.
     */
    fun isStoreInNotifyList(storeId: Int, listener: IsStoreInNotifyListListener) {
        val currentUser = FirebaseAuth.getInstance().currentUser

        if (currentUser != null) {
            val storeCheckReference = db.document("users/${currentUser.uid}")
            storeCheckReference
                .get()
                .addOnSuccessListener(NotifyListSuccessListener(listener, storeId))
                .addOnFailureListener(NotifyListFailureListener(listener))
                .addOnCanceledListener(NotifyListCanceledListener(listener))

        }
    }

    /**
     * arrayRemove deletes every occurrence of this number from notify_when_enrolled, and does
     * nothing if it is absent. It matches by value and type, so the string "5" is not removed for
     * 5.
     */
    fun removeStoreEnrolledNotification(storeId: Int) {
        val currentUser = FirebaseAuth.getInstance().currentUser

        if (currentUser != null) {
            val storeCheckReference = db.document("users/${currentUser.uid}")
            storeCheckReference.update("notify_when_enrolled", FieldValue.arrayRemove(storeId))
                .addOnSuccessListener(RemoveEnrolledSuccessListener)
                .addOnFailureListener(RemoveEnrolledFailureListener)
        }
    }

    /**
     * arrayUnion adds the id only when it is not already present, so repeated calls leave a single
     * entry.
     */
    fun addStoreEnrolledNotification(storeId: Int) {
        val currentUser = FirebaseAuth.getInstance().currentUser

        if (currentUser != null) {
            val storeCheckReference = db.document("users/${currentUser.uid}")

            storeCheckReference.update("notify_when_enrolled", FieldValue.arrayUnion(storeId))
                .addOnSuccessListener(EnrolledSuccessListener)
                .addOnFailureListener(EnrolledFailureListener)

        }
    }

    /**
     * Registers the user through PsApiService rather than Firestore. The request carries the uid
     * and store id and is enqueued to run asynchronously, with the result going to the callback
     * wrapper.
     */
    fun initialiseFirebaseUser(
        storeId: String,
        listener: InitialiseOnBackendListener
    ) {
        val userId: String? = getUser()?.uid
        if (userId != null) {
            val createUserRequest = CreateUserBody(userId, storeId)
            PsApiService.Companion.`$$INSTANCE`.invoke().createUserFromFirebaseID(createUserRequest).enqueue(InitialiseUserCallback(listener))

        } else {
            // The failure is logged and then reported synchronously, before this method returns.
            CrashlyticsLogging.log("FirebaseUtil, initialiseFirebaseUser, userId is null.")
            listener.onInitFailure()
        }
    }

    /**
     * Starts the chat listener, then marks the user online. removeChatListener undoes both.
     */
    fun addChatListener() {
        listenToChatMessages()
        updateUsersOnlineStatus(true)
    }

    /**
     * Observers start from false until the user document's first snapshot arrives.
     */
    fun addStaffRespondingListener() {
        staffResponding.postValue(false)
        startListeningStaffResponding()
    }

    /**
     * Observers see online as true until the store status read reports otherwise.
     */
    fun addStoreListener() {
        storeOnlineStatus.postValue(true)
        startListeningForStoreStatus()
    }

    /**
     * Stops the chat listener, marks the user offline, and resets messagesQuery and
     * noMoreMessages, so the next chat session pages again from the newest message. It then calls
     * NewMessagesProcessor.clearUp.
     */
    fun removeChatListener() {
        Log.d("PsDebug", "removeChatListener: ")
        removeChatListeners()
        updateUsersOnlineStatus(false)
        clearMessagesPagination()
        noMoreMessages = false
        NewMessagesProcessor.clearUp()
    }

    /**
     * Only the registration held in storeOnlineStatusListener is removed; storeOnlineStatus keeps
     * its last value.
     */
    fun removeStoreListener() {
        removeStoreListeners()
    }

    /**
     * Detaches the user-document snapshot listener; staffResponding keeps its last value.
     */
    fun removeStaffRespondingListener() {
        staffRespondingListener?.remove()
    }


}
