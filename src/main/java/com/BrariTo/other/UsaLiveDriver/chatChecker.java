package com.BrariTo.other.UsaLiveDriver;

import android.content.Context;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import berlin.volders.badger.CountBadge;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import java.util.HashMap;
import java.util.Map;

public class chatChecker {

    private static Query query, queryFB;
    private static String tipoServicio, nombreCliente;
    private static ChildEventListener chatC, FBServ;
    public static int contadorMsj = 0;
    private static DatabaseReference messagesReference, referanciaFB;

    static void runChatListener(final Context contexto, String servicio, final CountBadge badge) {

        Log.e("chatChecker", "ENTRO" + contadorMsj);
        messagesReference = FirebaseDatabase.getInstance("https://YOUR_FIREBASE_PROJECT.firebaseio.com/").getReference("services/" + servicio + "/messages");
        query = messagesReference.orderByChild("readDriver").equalTo(0);

        chatC = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                contadorMsj = contadorMsj + 1;
                Toast.makeText(contexto, "Mensaje nuevo: " + contadorMsj, Toast.LENGTH_LONG).show();
                Log.e("chatChecker", "ENTRO" + contadorMsj);

                badge.setCount(contadorMsj);
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };

        query.addChildEventListener(chatC);
    }

    static void deleteChatListener() {
        try {
            query.removeEventListener(chatC);
        } catch (Exception e) {
            e.printStackTrace();
        }
        contadorMsj = 0;
    }

    static void inicializeChatData(String idUsuario, final Menu menu) {

        Log.e("chatChecker", "ENTRO-inici");

        referanciaFB = FirebaseDatabase.getInstance().getReference("/user/" + idUsuario);
        queryFB = referanciaFB.orderByChild("estatusServicio").limitToFirst(1);


        FBServ = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                Map<String, Object> map = (Map) dataSnapshot.getValue();
                nombreCliente = map.get("clienteServicio").toString();
                tipoServicio = map.get("tipoServicio").toString();


                if (tipoServicio.equals("SA") || tipoServicio.equals("") || tipoServicio.equals("74") || tipoServicio.equals("TF") || tipoServicio.equals("EX")) {
                    menu.findItem(R.id.chat).setVisible(false);
                } else {
                    menu.findItem(R.id.chat).setVisible(true);
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                Map<String, Object> map = (Map) dataSnapshot.getValue();
                nombreCliente = map.get("clienteServicio").toString();
                tipoServicio = map.get("tipoServicio").toString();


                if (tipoServicio.equals("SA") || tipoServicio.equals("") || tipoServicio.equals("74") || tipoServicio.equals("TF") || tipoServicio.equals("EX")) {
                    menu.findItem(R.id.chat).setVisible(false);
                } else {
                    menu.findItem(R.id.chat).setVisible(true);
                }
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };

        queryFB.addChildEventListener(FBServ);
    }

    static void deleteChatListenerInicializado() {
        try {
            queryFB.removeEventListener(FBServ);
        } catch (Exception err) {
            Log.e("CHATCHECKER", err.getMessage());
        }
    }

    static void updateReadDriver(DataSnapshot ds) {
        String path = "/" + ds.getKey();
        Log.e("Firebase Path", path);
        final Map<String, Object> map = new HashMap<>();
        map.put("readDriver", 1);

        try {
            messagesReference.child(path).updateChildren(map);
            contadorMsj = 0;
        } catch (Exception err) {
            Log.e("UpdateReadDriver", err.toString());
        }
    }
}
