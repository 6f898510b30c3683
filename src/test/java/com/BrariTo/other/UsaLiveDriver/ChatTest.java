/*
 * Robolectric tests of the driver–greeter chat: messages both ways, a voice note sent and played
 * back, the microphone request after a refusal, and the unread badge on the toolbar. The servicio
 * helper writes a service under /user/<driver>/servicio in the default database and returns that
 * service's message node in a separate chat database. The menu helper inserts the driver into row
 * 1 of the local table before building MenuDriver, and leer reads a node back with a single-value
 * listener. Firebase listeners run on the main looper, so idle() lets each write or read land
 * before the checks that follow it.
 */
package com.BrariTo.other.UsaLiveDriver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat with the greeter on services/<id>/messages, as the greeter's app writes there; each test
 * has its own driver and service, since the database stand-in lives as long as the test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Messages live in this second database instance, apart from the default one that holds the
     * services.
     */
    private static final String CHAT_DB = "https://YOUR_FIREBASE_PROJECT.firebaseio.com/";

    @BeforeClass
    public static void servidor() throws IOException {
        // Started once for the class.
        ServidorDePrueba.arrancar();
    }

    @Test
    public void losMensajesVanEnAmbosSentidos() {
        DatabaseReference mensajes = servicio("LUIS CHAT", "71001");
        // Written before the chat opens with readDriver 0, so opening the chat must mark it read.
        mensajes.push().setValue(mensaje("Estoy en la puerta 5", "greeter", 0));
        Chat chat = abrirChat(menu("LUIS CHAT"));
        ListView lista = chat.findViewById(R.id.layout1);
        // Greeter messages use the row's messageChatR view; the driver's own use messageChat.
        assertEquals("Estoy en la puerta 5", texto(lista, 0, R.id.messageChatR));
        // Opening the chat writes readDriver 1 back; Firebase returns whole numbers as Long.
        assertEquals(1L, leer(mensajes).get(0).get("readDriver"));

        // An empty text is not sent; a typed one is.
        chat.findViewById(R.id.sendButton).performClick();
        ((EditText) chat.findViewById(R.id.messageArea)).setText("Voy en camino");
        chat.findViewById(R.id.sendButton).performClick();
        // The push reaches the database and the list only after the looper runs.
        idle();
        List<Map<String, Object>> todos = leer(mensajes);
        // Two messages rather than three show that the click with an empty field sent nothing.
        assertEquals(2, todos.size());
        assertEquals("Voy en camino", todos.get(1).get("message"));
        assertEquals("LUIS CHAT", todos.get(1).get("user"));
        assertEquals("driver", todos.get(1).get("type"));
        assertEquals("Voy en camino", texto(lista, 1, R.id.messageChat));
    }

    @Test
    public void laNotaDeVozVaYVuelvePorStorage() throws Exception {
        // Granted up front, so pressing the voice button records instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DatabaseReference mensajes = servicio("RAUL VOZ", "71002");
        Chat chat = abrirChat(menu("RAUL VOZ"));
        // Pressing starts the recording.
        tocarVoz(chat, MotionEvent.ACTION_DOWN);
        // The microphone: what it hears lands in the file given to the recorder.
        byte[] voz = "#!AMR\nnota de prueba".getBytes();
        // Written between press and release, so the upload on release reads exactly these bytes.
        Files.write(new File(Environment.getExternalStorageDirectory(), "recorded_audio.mp3").toPath(), voz);
        tocarVoz(chat, MotionEvent.ACTION_UP);
        idle();
        Map<String, Object> nota = leer(mensajes).get(0);
        // A voice note is stored with placeholder text; its audio field names the uploaded object.
        assertEquals("< audio >", nota.get("message"));
        // Uploads land under the temp directory, then the bucket folder, then service id 71002,
        // then the name in the audio field.
        File subida = new File(System.getProperty("java.io.tmpdir"),
                "firebase-storage/YOUR_FIREBASE_PROJECT.appspot.com/71002/" + nota.get("audio"));
        assertArrayEquals(voz, Files.readAllBytes(subida.toPath()));

        // Tapping the row downloads the note and plays it.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        MediaPlayer[] reproductor = new MediaPlayer[1];
        // Keeps the player that the app creates when the row is tapped.
        ShadowMediaPlayer.setCreateListener((p, sombra) -> reproductor[0] = p);
        ListView lista = chat.findViewById(R.id.layout1);
        lista.getAdapter().getView(0, null, lista).findViewById(R.id.imagePlayAudioRS).performClick();
        idle();
        // The device reports the player prepared after prepare() returns.
        shadowOf(reproductor[0]).invokePreparedListener();
        // Passes only if the app starts playback once it is told the player is prepared.
        assertTrue(reproductor[0].isPlaying());
        // The data source holds the downloaded file's path; matching its bytes to the recorded
        // ones shows that the upload and the download round-trip.
        String bajada = ReflectionHelpers.getField(shadowOf(reproductor[0]).getDataSource(), "dataSource");
        assertArrayEquals(voz, Files.readAllBytes(new File(bajada).toPath()));
    }

    @Test
    public void trasUnaNegativaElMicrofonoSePideOtraVez() {
        servicio("EVA MIC", "71004");
        MenuDriver menu = menu("EVA MIC");
        // Makes the system report an earlier refusal of the microphone; opening the chat must
        // still request it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        Chat chat = abrirChat(menu);
        // The request made on opening must be exactly RECORD_AUDIO and nothing more.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(chat).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void elBadgeCuentaLosMensajesSinLeerDelGreeter() {
        DatabaseReference mensajes = servicio("ROSA BADGE", "71003");
        // Two unread greeter messages and one read (readDriver 1): the badge must count 2.
        mensajes.push().setValue(mensaje("Ya aterrizo el vuelo", "greeter", 0));
        mensajes.push().setValue(mensaje("Salgan por la puerta B", "greeter", 0));
        mensajes.push().setValue(mensaje("Gracias", "greeter", 1));
        MenuDriver menu = menu("ROSA BADGE");
        MenuItem chat = ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().findItem(R.id.chat);
        assertTrue(chat.isVisible());
        // The chat icon keeps the number in a field named count, read here by reflection.
        assertEquals(2, (int) ReflectionHelpers.getField(chat.getIcon(), "count"));

        // A new unread message while the menu is showing raises the count to 3 and shows a toast
        // with the new total.
        mensajes.push().setValue(mensaje("Los espero", "greeter", 0));
        idle();
        assertEquals(3, (int) ReflectionHelpers.getField(chat.getIcon(), "count"));
        assertEquals("Mensaje nuevo: 3", ShadowToast.getTextOfLatestToast());

        ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.chat, 0);
        // Opening the chat from the toolbar resets the badge to 0.
        assertEquals(0, (int) ReflectionHelpers.getField(chat.getIcon(), "count"));
    }

    /** The office's service (tipo LL, which has chat) under /user/<driver>; its chat node. */
    private static DatabaseReference servicio(String driver, String id) {
        Map<String, Object> s = new HashMap<>();
        // Flat key/value pairs; the client string carries the service id after the @, and the same
        // id is the service number.
        String[] campos = {"clienteServicio", "SMITH JOHN@" + id, "tipoServicio", "LL", "destinoServicio", "Hotel Riu Palace",
                "horaServicio", "14:30", "numeroServicio", id, "observacion", "", "paxServicio", "4", "flightServicio", "AA1234",
                "notas", "", "usServicio", "0", "cadServicio", "0", "agencyServicio", "USA TRANSFERS", "tipoVehiculo", "0"};
        // Steps by two: campos[i] is a key and campos[i + 1] its value, so the array must have an
        // even length.
        for (int i = 0; i < campos.length; i += 2) s.put(campos[i], campos[i + 1]);
        // These two are stored as numbers, unlike the string fields above.
        s.put("estatusServicio", 0);
        s.put("suburbanTemporal", 0);
        // Default database, where the menu looks up the driver's service by name.
        FirebaseDatabase.getInstance().getReference("/user/" + driver + "/servicio").setValue(s);
        // The returned node is in the chat database, keyed by the same id as the service.
        return FirebaseDatabase.getInstance(CHAT_DB).getReference("services/" + id + "/messages");
    }

    /** A message as the greeter's app writes it. */
    private static Map<String, Object> mensaje(String texto, String tipo, int leido) {
        Map<String, Object> m = new HashMap<>();
        m.put("message", texto);
        m.put("time", "14:20");
        m.put("user", "ANA GREETER");
        m.put("type", tipo);
        m.put("readDriver", leido);
        return m;
    }

    /** MenuDriver as the gate leaves it, with the service and the toolbar menu in place. */
    private static MenuDriver menu(String driver) {
        // Row 1 of the local driver table holds the driver, whose name must match the /user path
        // that servicio wrote.
        new MiBDDriver(RuntimeEnvironment.getApplication()).insertarDriver(1, driver, "15", 0, 0, 0, 0, "SA");
        MenuDriver menu = Robolectric.buildActivity(MenuDriver.class).setup().get();
        // Lets the service and message listeners deliver before the tests inspect the menu.
        idle();
        return menu;
    }

    /** The driver taps the toolbar's chat item. */
    private static Chat abrirChat(MenuDriver menu) {
        ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.chat, 0);
        // The toolbar action only starts an intent; the Chat activity is built from it by hand.
        Chat chat = Robolectric.buildActivity(Chat.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        idle();
        return chat;
    }

    /** The driver's finger on the voice button, as the window hands it down. */
    private static void tocarVoz(Chat chat, int accion) {
        android.view.View boton = chat.findViewById(R.id.notadeVoz);
        int[] xy = new int[2];
        // Window coordinates, since the event enters through the decor view and reaches the button
        // by hit-testing its centre.
        boton.getLocationInWindow(xy);
        chat.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(0, 0, accion, xy[0] + boton.getWidth() / 2f, xy[1] + boton.getHeight() / 2f, 0));
    }

    private static String texto(ListView lista, int fila, int id) {
        // Builds a fresh row view for the given position each time, so it reflects the adapter's
        // current data.
        return ((TextView) lista.getAdapter().getView(fila, null, lista).findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> leer(DatabaseReference ref) {
        List<Map<String, Object>> hijos = new ArrayList<>();
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot s) {
                // Children come back in key order, and push keys sort by creation time, so index 0
                // is the first message written.
                for (DataSnapshot h : s.getChildren()) hijos.add((Map<String, Object>) h.getValue());
            }

            @Override
            public void onCancelled(DatabaseError e) {
            }
        });
        // The listener fires only when the looper runs; without this the list would come back
        // empty.
        idle();
        return hijos;
    }

    private static void idle() {
        // Runs every task due within the next 100 ms of simulated time, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
