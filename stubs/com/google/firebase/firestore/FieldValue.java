/*
 * Stand-in for Cloud Firestore's FieldValue (Firestore is not served here): markers that a write
 * resolves against the stored value.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Offers only arrayUnion and arrayRemove, where Firestore's FieldValue also has delete,
 * serverTimestamp and increment.
 */
public abstract class FieldValue {

    abstract Object apply(Object current);

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue() {
            @Override
            Object apply(Object current) {
                List<Object> list = current instanceof List ? new ArrayList<>((List<?>) current) : new ArrayList<>();
                for (Object element : elements) {
                    Object stored = Mapper.stored(element);
                    if (!list.contains(stored)) {
                        list.add(stored);
                    }
                }
                return list;
            }
        };
    }

    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue() {
            @Override
            Object apply(Object current) {
                List<Object> list = current instanceof List ? new ArrayList<>((List<?>) current) : new ArrayList<>();
                list.removeAll((List<?>) Mapper.stored(Arrays.asList(elements)));
                return list;
            }
        };
    }
}
