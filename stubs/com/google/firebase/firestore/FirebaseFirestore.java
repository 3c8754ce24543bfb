/*
 * Stand-in for Cloud Firestore (Firestore is not served here): one database in memory per
 * process. It keeps documents by path, answers reads, ordered and limited queries, and tells
 * the snapshot listeners of the written document and of its collection, on the main thread as
 * Firestore does. Anyone holding the
 * instance (the app, or a store's staff in a run or test) writes to the same database. When the
 * system property "firestore.seed" names a JSON file of {"collection/document": {fields}}, the
 * database starts with those documents.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
    /** Each listener with the document or collection path it watches. */
    final List<Map.Entry<String, Runnable>> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.seed(System.getProperty("firestore.seed"));
        }
        return instance;
    }

    private void seed(String file) {
        if (file == null || file.isEmpty()) {
            return;
        }
        try (Reader reader = new FileReader(file)) {
            Map<String, Map<String, Object>> seed = new Gson().fromJson(reader, new TypeToken<Map<String, Map<String, Object>>>() {}.getType());
            for (Map.Entry<String, Map<String, Object>> document : seed.entrySet()) {
                documents.put(trim(document.getKey()), Mapper.fromJson(document.getValue()));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the Firestore seed " + file, e);
        }
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, trim(path));
    }

    public DocumentReference document(String path) {
        return new DocumentReference(this, trim(path));
    }

    static String trim(String path) {
        return path.replaceAll("^/+|/+$", "");
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : new LinkedHashMap<>(data);
    }

    synchronized List<String> children(String collectionPath) {
        List<String> paths = new ArrayList<>();
        for (String path : documents.keySet()) {
            int slash = path.lastIndexOf('/');
            if (slash > 0 && path.substring(0, slash).equals(collectionPath)) {
                paths.add(path);
            }
        }
        return paths;
    }

    void write(String path, Map<String, Object> fields, boolean merge) {
        synchronized (this) {
            Map<String, Object> current = documents.get(path);
            Map<String, Object> next = merge && current != null ? new LinkedHashMap<>(current) : new LinkedHashMap<>();
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                Object value = field.getValue();
                next.put(field.getKey(), value instanceof FieldValue ? ((FieldValue) value).apply(next.get(field.getKey())) : Mapper.stored(value));
            }
            documents.put(path, next);
        }
        String collectionPath = path.substring(0, Math.max(0, path.lastIndexOf('/')));
        for (Map.Entry<String, Runnable> listener : listeners) {
            if (listener.getKey().equals(path) || listener.getKey().equals(collectionPath)) {
                post(listener.getValue());
            }
        }
    }

    void post(Runnable runnable) {
        main.post(runnable);
    }

    ListenerRegistration listen(String path, Runnable listener) {
        Map.Entry<String, Runnable> registration = new AbstractMap.SimpleImmutableEntry<>(path, listener);
        listeners.add(registration);
        post(listener);
        return () -> listeners.remove(registration);
    }
}
