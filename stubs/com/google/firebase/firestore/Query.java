/*
 * Stand-in for Cloud Firestore's Query (Firestore is not served here): the documents of one
 * collection, ordered by fields, after a cursor, up to a limit.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class Query {

    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore db;
    final String collectionPath;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private final long limit;
    private final DocumentSnapshot startAfter;

    Query(FirebaseFirestore db, String collectionPath, List<String> orderFields, List<Direction> orderDirections, long limit, DocumentSnapshot startAfter) {
        this.db = db;
        this.collectionPath = collectionPath;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.limit = limit;
        this.startAfter = startAfter;
    }

    public Query orderBy(String field, Direction direction) {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        fields.add(field);
        directions.add(direction);
        return new Query(db, collectionPath, fields, directions, limit, startAfter);
    }

    public Query limit(long limit) {
        return new Query(db, collectionPath, orderFields, orderDirections, limit, startAfter);
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        return new Query(db, collectionPath, orderFields, orderDirections, limit, snapshot);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private int compare(DocumentSnapshot first, DocumentSnapshot second) {
        for (int i = 0; i < orderFields.size(); i++) {
            Object a = first.get(orderFields.get(i));
            Object b = second.get(orderFields.get(i));
            // Values of mixed types throw ClassCastException here, where Firestore orders them by
            // type.
            int order = a == null ? (b == null ? 0 : -1) : b == null ? 1
                    : a instanceof Number && b instanceof Number ? Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue())
                    : ((Comparable) a).compareTo(b);
            if (order != 0) {
                return orderDirections.get(i) == Direction.DESCENDING ? -order : order;
            }
        }
        // Ties go by ascending id even under DESCENDING, where Firestore breaks ties in the
        // direction of the last orderBy.
        return first.getId().compareTo(second.getId());
    }

    QuerySnapshot snapshot() {
        List<QueryDocumentSnapshot> matches = new ArrayList<>();
        // A document that lacks an order field is kept and sorted with nulls first, where
        // Firestore's orderBy leaves such documents out.
        for (String path : db.children(collectionPath)) {
            matches.add(new QueryDocumentSnapshot(new DocumentReference(db, path), db.read(path)));
        }
        matches.sort(this::compare);
        List<QueryDocumentSnapshot> page = new ArrayList<>();
        for (QueryDocumentSnapshot match : matches) {
            // A limit of zero or less means no limit here, where Firestore throws
            // IllegalArgumentException.
            if ((startAfter == null || compare(match, startAfter) > 0) && (limit <= 0 || page.size() < limit)) {
                page.add(match);
            }
        }
        return new QuerySnapshot(page);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.listen(collectionPath, () -> listener.onEvent(snapshot(), null));
    }

    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(listener);
    }
}
