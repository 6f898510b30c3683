/*
 * Keeps a Firebase query and child-event listener in static fields shared across calls.
 * deleteSerivioListener detaches that listener from that query, so both must be assigned before it
 * runs.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.content.Context;
import android.widget.ImageView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

public class ServicioChecker {

    private static FirebaseDatabase referenceSer;
    private static Query query;
    private static ChildEventListener servicoC;

    static void runServicioListener(Context context, String terminal, ImageView img1, ImageView img2, ImageView img3) {
    }

// Elimina los listeners
    static void deleteSerivioListener(){
        query.removeEventListener( servicoC );
    }

}
