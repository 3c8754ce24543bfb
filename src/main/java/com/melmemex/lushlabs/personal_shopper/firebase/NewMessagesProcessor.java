/*
 * Turns batches of incoming chat messages into the display list for the chat screen, one batch at
 * a time, through a static queue guarded by isProcessing. Each batch is converted to MessageItems,
 * merged into the running conversation in oldMessages, sorted by timestamp and de-duplicated. If
 * any staff sender is not yet in PersonalShopperData, that profile is fetched, and the list waits
 * in currentMessages until every PersonalShopperListener has reported back. The list then gets
 * date dividers, sender dividers, profile-picture flags and a leading placeholder item. It is
 * published through FirebaseUtil.updateMessagesLiveData, and the next queued batch starts.
 */
package com.melmemex.lushlabs.personal_shopper.firebase;

import android.text.TextUtils;

import com.google.firebase.auth.FirebaseUser;
import com.melmemex.lushlabs.personal_shopper.DateUtil;
import com.melmemex.lushlabs.personal_shopper.data.PersonalShopper;
import com.melmemex.lushlabs.personal_shopper.data.PersonalShopperData;
import com.melmemex.lushlabs.personal_shopper.data.Store;
import com.melmemex.lushlabs.personal_shopper.data.StoreData;
import com.melmemex.lushlabs.personal_shopper.main.ui.chat.MessageItem;

import com.google.firebase.Timestamp;

import kotlin.comparisons.ComparisonsKt;

import java.time.Month;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;

import kotlin.collections.CollectionsKt;

public final class NewMessagesProcessor {
    /**
     * The single Companion instance is also the lock that the synchronized process() takes.
     */
    public static final Companion Companion = new Companion();
    /**
     * Batches waiting to be processed, taken in arrival order by process().
     */
    public static final Queue<List<MessageModel>> messageQueue = new LinkedList<>();
    /**
     * Set from the moment a batch leaves the queue until its list is published; while it is set,
     * process() returns without work.
     */
    public static boolean isProcessing = false;
    /**
     * The whole conversation seen so far, sorted and without dividers; each new batch is merged
     * into it.
     */
    public static List<MessageItem> oldMessages = new ArrayList<>();
    /**
     * Holds a batch's list while staff profiles are being fetched, so the last listener callback
     * can finish that batch.
     */
    public static List<MessageItem> currentMessages = new ArrayList<>();
    /**
     * Pending profile fetches keyed by staff user ID; a key found here stops a second fetch for
     * the same user.
     */
    public static final Map<String, Companion.PersonalShopperListener> personalShopperListeners = new LinkedHashMap<>();

    /** Kotlin callers reach the companion's work through these. */
    public static void addNewMessages(List<MessageModel> newMessages) {
        Companion.addNewMessages(newMessages);
    }

    public static void clearUp() {
        Companion.clearUp();
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Clearing the listeners and the stash before lowering the flag lets the recursive
         * process() call start the next queued batch, if any, from a clean state.
         */
        private final void clearUpQueueItemAndProceedToNext() {
            NewMessagesProcessor.personalShopperListeners.clear();
            NewMessagesProcessor.currentMessages.clear();
            setProcessing(false);
            process();
        }

        private final List<MessageItem> combineAndSort(List<MessageItem> messages) {
            // The new items are appended to the shared conversation itself, so the list returned
            // is oldMessages, not a copy. Kotlin's sortWith is stable, and compareValues puts a
            // null timestamp before any non-null one.
            NewMessagesProcessor.oldMessages.addAll(messages);
            List<MessageItem> list = NewMessagesProcessor.oldMessages;
            if (list.size() > 1) {
                CollectionsKt.sortWith(list, new Comparator<MessageItem>() {

                    @Override
                    public final int compare(MessageItem first, MessageItem second) {
                        return ComparisonsKt.compareValues(first.getTimestamp(), second.getTimestamp());
                    }
                });
            }
            return NewMessagesProcessor.oldMessages;
        }

        private final List<MessageItem> convertToMessageItems(List<MessageModel> messages) {
            String currentUserUID;
            // Without a signed-in user the UID is null, so only messages whose user is also null
            // count as sent by the client.
            FirebaseUser user = FirebaseUtil.INSTANCE.getUser();
            if (user != null) {
                currentUserUID = user.getUid();
            } else {
                currentUserUID = null;
            }
            List<MessageItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messages, 10));
            for (MessageModel model : messages) {
                // Type "store_change" marks a store change item. Each message item gets false for
                // both divider flags, with placeholder texts in the divider fields.
                items.add(new MessageItem(Objects.equals(model.getType(), "store_change"), false, Objects.equals(model.getUser(), currentUserUID), model.getTimestamp(), NewMessagesProcessor.Companion.getDisplayTime(model), model.getUser(), "", "", "", model.getType(), model.getData(), false, false, "date divider value", false, "from divider value"));
            }
            return CollectionsKt.toMutableList(items);
        }

        private final synchronized void process() {
            // With the flag set, a call made while a batch waits on profile fetches only leaves
            // the new batch in the queue.
            if (NewMessagesProcessor.messageQueue.peek() == null || isProcessing()) {
                return;
            }
            setProcessing(true);
            List<MessageModel> it = NewMessagesProcessor.messageQueue.poll();
            if (it != null) {
                // The new items come after the old ones and the sort is stable, so a message
                // received again keeps its earlier copy and the new copy is dropped.
                integrityCheck(removeDuplicates(combineAndSort(convertToMessageItems(it))));
            }
        }

        // Fetches unknown staff members first; processing resumes once every listener has reported back.
        private final void integrityCheck(List<MessageItem> messages) {
            boolean isLoading = false;
            for (MessageItem item : messages) {
                // Client messages need no staff profile, and a sender already cached or already
                // being fetched is skipped, so each unknown user triggers exactly one fetch.
                if (!item.isFromClient() && !PersonalShopperData.Companion.getPersonalShoppers().containsKey(item.getUser()) && !NewMessagesProcessor.personalShopperListeners.containsKey(item.getUser())) {
                    isLoading = true;
                    Companion.PersonalShopperListener personalShopperListener = new Companion.PersonalShopperListener();
                    NewMessagesProcessor.personalShopperListeners.put(item.getUser(), personalShopperListener);
                    FirebaseUtil.INSTANCE.getPersonalShopper(item.getUser(), personalShopperListener);
                }
            }
            // When nothing is fetched the batch finishes at once; otherwise the last listener
            // callback finishes it with the stashed list.
            if (isLoading) {
                NewMessagesProcessor.currentMessages = messages;
            } else {
                processMessagesAfterIntegrityChecks(messages);
            }
        }

        private final void processMessagesAfterIntegrityChecks(List<MessageItem> messages) {
            // The order matters: sender runs break at date dividers, and profile flags treat the
            // sender dividers as run boundaries.
            List<MessageItem> list = updateItemsThatShouldShowProfileImage(addFromDividers(addDateDividers(messages)));
            // A placeholder item with the second flag set and no user, type or data goes at index
            // 0, ahead of everything else.
            list.add(0, new MessageItem(false, true, false, Timestamp.now(), "", "No user ID", "", "", "", "No Type", "No data", false, false, "", false, ""));
            // The published list is a separate copy, but the item objects are shared with
            // oldMessages, so the profile-picture flags set above stay on them.
            FirebaseUtil.INSTANCE.updateMessagesLiveData(CollectionsKt.toList(list));
            clearUpQueueItemAndProceedToNext();
        }

        private final List<MessageItem> addDateDividers(List<MessageItem> messages) {
            List<MessageItem> list = new ArrayList<>();
            Map<String, Integer> historyMap = new LinkedHashMap<>();
            int todaysIncluded = 0;
            int yesterdayIncluded = 0;
            int index = 0;
            for (MessageItem element : messages) {
                // Timestamp seconds become milliseconds for DateUtil. Only one TODAY and one
                // YESTERDAY divider is added per list, and with sorted input each lands before the
                // first message of its day.
                if (DateUtil.Companion.isToday(element.getTimestamp().getSeconds() * 1000)) {
                    if (todaysIncluded == 0) {
                        list.add(new MessageItem(false, false, false, Timestamp.now(), "", "No user ID", "", "", "", "No Type", "No data", false, true, "TODAY", false, ""));
                        todaysIncluded = 1;
                    }
                } else if (DateUtil.Companion.isYesterday(element.getTimestamp().getSeconds() * 1000)) {
                    if (yesterdayIncluded == 0) {
                        list.add(new MessageItem(false, false, false, Timestamp.now(), "", "No user ID", "", "", "", "No Type", "No data", false, true, "YESTERDAY", false, ""));
                        yesterdayIncluded = 1;
                    }
                } else {
                    // The Date getters read local time.
                    Date elementDate = element.getTimestamp().toDate();
                    int date = elementDate.getDate();
                    int month = elementDate.getMonth();
                    // One divider per calendar day
                    String key = date + " " + month + " " + elementDate.getYear();
                    if (!historyMap.containsKey(key)) {
                        // The label adds 1 to the zero-based month for Month.of, so getMonth() 0
                        // gives JANUARY, and it adds 1900 to getYear(), which counts years since
                        // 1900.
                        list.add(new MessageItem(false, false, false, Timestamp.now(), "", "No user ID", "", "", "", "No Type", "No data", false, true, "" + elementDate.getDate() + ' ' + Month.of(elementDate.getMonth() + 1) + ' ' + (elementDate.getYear() + 1900), false, ""));
                        historyMap.put(key, 1);
                    }
                }
                // Each message is added after any divider it triggered, so a divider sits just
                // above the first message of its day.
                list.add(messages.get(index));
                index++;
            }
            return list;
        }

        // Inserts a "name from store" divider before each run of messages from the same staff member.
        private final List<MessageItem> addFromDividers(List<MessageItem> messages) {
            List<Integer> indexes = new ArrayList<>();
            int index = 0;
            String from = "";
            for (MessageItem item : messages) {
                // Client messages, the placeholder item and date dividers end a run, so the next
                // staff message gets a divider even from the same sender; store change items
                // neither start nor end a run.
                if (item.isFromClient() || item.isBlankSpace() || item.isDateDivider()) {
                    from = "";
                } else if (!Objects.equals(item.getUser(), from) && !item.isStoreChange()) {
                    indexes.add(index);
                    from = item.getUser();
                }
                index++;
            }
            int add = 0;
            // Each insertion shifts later positions down by one, so add counts the insertions made
            // so far; positions [1, 4] become inserts at 1 and then at 5.
            for (int position : indexes) {
                Map<String, PersonalShopper> personalShoppers = PersonalShopperData.Companion.getPersonalShoppers();
                PersonalShopper personalShopper = personalShoppers.get(messages.get(position + add).getUser());
                String user = personalShopper != null ? personalShopper.getDisplayName() : null;
                // A sender whose profile is missing, as after a failed fetch, is shown as "A Staff
                // Member".
                String displayName = user == null ? "A Staff Member" : user;
                Store store = null;
                for (Store candidate : StoreData.Companion.getStores()) {
                    // Stores are matched by comparing the store ID, as a string, with the
                    // shopper's store field; with no shopper the value is null and no store
                    // matches.
                    if (Objects.equals(String.valueOf(candidate.getId()), personalShopper != null ? personalShopper.getStore() : null)) {
                        store = candidate;
                        break;
                    }
                }
                String storeTitle = store != null ? store.getTitle() : null;
                // With no store title the text is empty, which leaves the name with a trailing
                // space, e.g. "A Staff Member ".
                String storeText = TextUtils.isEmpty(storeTitle) ^ true ? "from " + storeTitle : "";
                messages.add(position + add, new MessageItem(false, false, false, Timestamp.now(), "", "No user ID", "", "", "", "No Type", "No data", false, false, "", true, displayName + ' ' + storeText));
                add++;
            }
            return messages;
        }

        private final String getDisplayTime(MessageModel messageModel) {
            Date date = messageModel.getTimestamp().toDate();
            // Hours and minutes are zero-padded from local 24-hour time, so 9 hours and 5 minutes
            // give "09:05".
            String hours = String.valueOf(date.getHours());
            String hour = hours.length() == 1 ? "0" + hours : hours;
            String minutes = String.valueOf(date.getMinutes());
            String minute = minutes.length() == 1 ? "0" + minutes : minutes;
            return hour + ':' + minute;
        }

        public final boolean isProcessing() {
            return NewMessagesProcessor.isProcessing;
        }

        public final void setProcessing(boolean z) {
            NewMessagesProcessor.isProcessing = z;
        }

        public final void addNewMessages(List<MessageModel> newMessages) {
            NewMessagesProcessor.messageQueue.add(newMessages);
            process();
        }

        /**
         * Only the accumulated conversation is emptied; queued batches, the processing flag and
         * pending listeners are left as they are.
         */
        public final void clearUp() {
            NewMessagesProcessor.oldMessages.clear();
        }

        public final List<MessageItem> removeDuplicates(List<MessageItem> messageItems) {
            int i = 0;
            List<Integer> indexes = new ArrayList<>();
            int last = messageItems.size() - 1;
            // Each item is compared with every later one, and a later item with equal timestamp,
            // user, type and message is marked, so the first copy is kept. With zero or one item,
            // last is -1 or 0 and the loop does not run.
            for (int i2 = 0; i2 < last; i2++) {
                for (int j = i2 + 1; j < messageItems.size(); j++) {
                    // The contains check records each index once: for A, A, A the first pass marks
                    // 1 and 2, and the second pass does not mark 2 again, which would remove an
                    // extra item.
                    if (!indexes.contains(j) && Objects.equals(messageItems.get(i2).getTimestamp(), messageItems.get(j).getTimestamp()) && Objects.equals(messageItems.get(i2).getUser(), messageItems.get(j).getUser()) && Objects.equals(messageItems.get(i2).getType(), messageItems.get(j).getType()) && Objects.equals(messageItems.get(i2).getMessage(), messageItems.get(j).getMessage())) {
                        indexes.add(j);
                    }
                }
            }
            List mutableMessageItems = CollectionsKt.toMutableList(messageItems);
            // Each earlier removal shifts later items down by one, so the index is reduced by the
            // number removed so far; that needs the indexes in ascending order.
            Collections.sort(indexes);
            for (int index : indexes) {
                ((ArrayList) mutableMessageItems).remove(index - i);
                i++;
            }
            // The running conversation keeps a copy of the de-duplicated list: the list returned
            // goes on to the integrity check, whose stash is cleared once a batch is done.
            NewMessagesProcessor.oldMessages = new ArrayList<>(mutableMessageItems);
            return mutableMessageItems;
        }

        // Flags the first item of each run of staff messages to show the profile picture.
        private final List<MessageItem> updateItemsThatShouldShowProfileImage(List<MessageItem> messages) {
            // Walking a reversed copy from newest to oldest flags the latest message of each run
            // by one staff member. Client items, the placeholder and both kinds of divider end a
            // run. The flags are set on the shared item objects, so the list comes back in its
            // original order.
            Iterator iterator = CollectionsKt.reversed(CollectionsKt.toList(messages)).iterator();
            String from = "";
            while (iterator.hasNext()) {
                MessageItem it = (MessageItem) iterator.next();
                if (it.isFromClient() || it.isBlankSpace() || it.isDateDivider() || it.isFromDivider()) {
                    from = "";
                } else if (!Objects.equals(it.getUser(), from)) {
                    it.setShouldShowProfilePic(true);
                    from = it.getUser();
                }
            }
            return messages;
        }

        /**
         * One listener is made per user fetch. Whichever callback arrives, it removes its own key,
         * and the callback that empties the map finishes the stashed batch.
         */
        public static final class PersonalShopperListener implements FirebaseUtil.GetPersonalShopperListener {
            public PersonalShopperListener() {
            }

            @Override
            public void onSuccess(String id, PersonalShopper personalShopper) {
                // Caching the profile lets addFromDividers show the display name and store; on
                // failure nothing is cached, so that sender falls back to "A Staff Member".
                PersonalShopperData.Companion.getPersonalShoppers().put(id, personalShopper);
                removeSelfFromListAndCheckEmpty(id);
            }

            @Override
            public void onFailure(String id) {
                removeSelfFromListAndCheckEmpty(id);
            }

            @Override
            public void onCancelled(String id) {
                NewMessagesProcessor.personalShopperListeners.remove(id);
                removeSelfFromListAndCheckEmpty(id);
            }

            public final void removeSelfFromListAndCheckEmpty(String id) {
                NewMessagesProcessor.personalShopperListeners.remove(id);
                // Until the map is empty, isProcessing stays true and later batches wait in the
                // queue.
                if (NewMessagesProcessor.personalShopperListeners.isEmpty()) {
                    NewMessagesProcessor.Companion.processMessagesAfterIntegrityChecks(NewMessagesProcessor.currentMessages);
                }
            }
        }
    }
}
