// Stand-in for Firebase's Timestamp (firestore is not served here): a point in time kept in a Firestore field.
package com.google.firebase;

import java.util.Date;

public class Timestamp {

    private final Date date;

    public Timestamp(Date date) {
        this.date = new Date(date.getTime());
    }

    public Date toDate() {
        return new Date(date.getTime());
    }
}
