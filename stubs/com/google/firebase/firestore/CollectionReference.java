// Stand-in for Cloud Firestore (not served here): a collection, queried as a whole.
package com.google.firebase.firestore;

import java.util.ArrayList;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore db, String name) {
        super(db, name, new ArrayList<>(), 0);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(db, name, documentPath);
    }
}
