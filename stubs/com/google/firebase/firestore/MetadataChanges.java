/* Stand-in for Cloud Firestore's MetadataChanges (Firestore is not served here; it has no metadata-only changes). */
package com.google.firebase.firestore;

public enum MetadataChanges {
    EXCLUDE
}
