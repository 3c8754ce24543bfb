package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import i.d.b.b.n.e
import i.d.d.e.a.b
import i.d.e.l.d0.b0
import i.d.e.l.o_2
import i.d.e.s.g
import i.d.e.s.h0.h0
import i.d.e.s.h0.l_2
import i.d.e.s.j0.j
import i.d.e.s.j0.q_2
import i.d.e.s.w_2
import i.d.e.s.y_2
import i.d.f.a.s_2

internal class GetMessagesPaginatedSuccessListener(
        private val user: o_2
) : e<y_2> {

    override fun onSuccess(snapshot: y_2?) {
        if (snapshot != null) {
            val messages = snapshot.e(MessageModel::class.java)
            // The cast throws ClassCastException if the returned list is not an ArrayList.
            messages as ArrayList<MessageModel>

            Log.d("avery", "Add messages for processing. Size: ${messages.size}")
            // Handed over in the reverse of the snapshot's order; the next query sorts by
            // timestamp descending.
            NewMessagesProcessor.addNewMessages(messages.reversed())

            Log.d("avery", "Snapshot size: ${snapshot.size()}")
            // An empty page sets noMoreMessages and leaves messagesQuery unchanged.
            if (snapshot.size() > 0) {
                // Collects the snapshot's documents; the last one is the cursor for the next page.
                val documents = ArrayList<Any?>(snapshot.h.b.size())
                for (coreDocument in snapshot.h.b) {
                    documents.add(snapshot.d(coreDocument))
                }
                // The last document becomes the cursor: a page of 20 uses documents[19].
                val document = documents[snapshot.size() - 1] as g
                // Rebuilt from the user's chat path for every page rather than reusing the
                // previous query.
                val orderedQuery = FirebaseUtil.db.a("users/${(user as b0).h.g}/chat").e("timestamp", w_2.a.DESCENDING)

                // Builds the bound that starts the query after the last document.
                b.A(document, "Provided snapshot must not be null.")
                if (!document.a()) {
                    throw IllegalArgumentException("Can't use a DocumentSnapshot for a document that doesn't exist for startAfter().")
                }
                val lastDocument = document.c_3
                val boundValues = ArrayList<s_2>()
                // Gives one bound value per orderBy, in the same order. The j.h entry takes its
                // value from the document itself, not from a field.
                for (orderBy in orderedQuery.a_5.d()) {
                    if (orderBy.b == j.h) {
                        boundValues.add(q_2.n(orderedQuery.b_3.b_3, lastDocument.a_5))
                        continue
                    }
                    val value = lastDocument.b(orderBy.b)
                    // A field that is pending or missing cannot anchor the bound, so the page
                    // fails with IllegalArgumentException.
                    if (b.B0(value)) {
                        throw IllegalArgumentException("Invalid query. You are trying to start or end a query using a document for which the field '${orderBy.b}' is an uncommitted server timestamp. (Since the value of this field is unknown, you cannot start/end a query with it.)")
                    }
                    if (value == null) {
                        throw IllegalArgumentException("Invalid query. You are trying to start or end a query using a document for which the field '${orderBy.b}' (used as the orderBy) does not exist.")
                    }
                    boundValues.add(value)
                }
                val bound = l_2(boundValues, false)
                val core = orderedQuery.a_5
                val startAfterQuery = h0(core.e, core.f, core.d, core.a_5, core.g_2, core.h, bound, core.j_2)
                val firestore = orderedQuery.b_3 ?: throw NullPointerException()

                // Limits the next page to the first 20 messages.
                val limit = 20L
                if (limit <= 0L) {
                    throw IllegalArgumentException("Invalid Query. Query limit ($limit) is invalid. Limit must be positive.")
                }
                // Keeps every part of startAfterQuery except the limit, which is fixed at the
                // first 20.
                val nextQuery = w_2(h0(startAfterQuery.e, startAfterQuery.f, startAfterQuery.d, startAfterQuery.a_5, limit, h0.a.LIMIT_TO_FIRST, startAfterQuery.i_4, startAfterQuery.j_2), firestore)
                // Only stored here; this listener never runs it.
                FirebaseUtil.messagesQuery = nextQuery
            } else {
                Log.d("avery", "Snapshot is empty")
                FirebaseUtil.noMoreMessages = true
            }

        } else {
            Log.d("avery", "Current data: null")
        }
    }

}
