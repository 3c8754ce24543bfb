/* Stand-in for Cloud Firestore's DocumentReference (Firestore is not served here). */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore db;
    final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(db, this.path + "/" + FirebaseFirestore.trim(path));
    }

    DocumentSnapshot snapshot() {
        return new DocumentSnapshot(this, db.read(path));
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    public Task<Void> set(Object data) {
        db.write(path, Mapper.toMap(data), false);
        return Tasks.forResult(null);
    }

    /**
     * A trailing field with no value is dropped here, where Firestore throws
     * IllegalArgumentException, and a dotted field name is stored as one key, not as a nested
     * path.
     */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (db.read(path) == null) {
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path));
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(field, value);
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        db.write(path, fields, true);
        return Tasks.forResult(null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return db.listen(path, () -> listener.onEvent(snapshot(), null));
    }
}
