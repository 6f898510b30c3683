/*
 * Feeds data messages straight into FirebaseMessagingService.onMessageReceived and inspects what
 * the app posts through Robolectric's NotificationManager, channel and started-activity shadows.
 * push builds each message from key/value pairs. ultima returns the single notification posted and
 * cancels them all, so a test can send messages one after another and check each in turn.
 * assertCanal checks the usa_live_driver_<type> channel and its sound, and boton clicks a button
 * in an inflated custom notification view and returns the activity it started. The service and the
 * manager are rebuilt before every test, while Session carries flags from one message to the next
 * within a test.
 */
package com.BrariTo.other.UsaLiveDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.BrariTo.other.UsaLiveDriver.LoginLogout.MainActivity;
import com.BrariTo.other.UsaLiveDriver.Reciver.UpgradeReceiver;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.List;

/**
 * Push messages 0 to 10 as the push system delivers them: each posts its notification on its
 * channel with its sound, and its tap or button opens what FirebaseMessagingService says.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificacionesTest {

    /**
     * Set again before each test by servicio.
     */
    private Application app;
    private NotificationManager nm;
    private FirebaseMessagingService fcm;

    @BeforeClass
    public static void servidor() throws IOException {
        ServidorDePrueba.arrancar();
    }

    @Before
    public void servicio() {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // setupService creates the service and runs its onCreate, as the system would before
        // delivering a message.
        fcm = Robolectric.setupService(FirebaseMessagingService.class);
    }

    @Test
    public void servicioNuevoCanceladoEnColaYGenerico() {
        // Type 0: the text joins typeService and no, giving "Tienes el servicio LL, #48211".
        fcm.onMessageReceived(push("messageType", "0", "typeService", "LL", "no", "48211"));
        Notification n = ultima();
        assertCanal(n, "0", "2131755037");
        assertEquals("Tienes el servicio LL, #48211", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // A new service leaves the queued flag false, while type 4 below sets it true.
        assertEquals(Boolean.FALSE, Session.getServEnCola());

        fcm.onMessageReceived(push("messageType", "1"));
        n = ultima();
        assertCanal(n, "1", "2131755035");
        assertEquals("SERVICIO CANCELADO", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        fcm.onMessageReceived(push("messageType", "4"));
        n = ultima();
        assertCanal(n, "4", "2131755036");
        // Type 4 is posted with no content intent, so tapping it opens nothing.
        assertNull(n.contentIntent);
        assertEquals(Boolean.TRUE, Session.getServEnCola());

        // Type 7 takes its title and body from the message itself.
        fcm.onMessageReceived(push("messageType", "7", "title", "Lanzadera", "body", "Pasa a la terminal 3"));
        n = ultima();
        assertCanal(n, "7", "2131755034");
        assertEquals("Pasa a la terminal 3", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void el74YElTallerSuenanElAudioDelServidor() {
        // The device's player: the server's audio files are known to it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Config.URLSERVER + "/audio/74autorizado.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // MediaInfo(1000, 0) declares a one-second clip with no preparation delay, so the shadow
        // player can prepare and play the server's file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Config.URLSERVER + "/audio/mantenimiento.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));

        fcm.onMessageReceived(push("messageType", "2"));
        Notification n = ultima();
        assertEquals("usa_live_driver_2", n.getChannelId());
        // Type 2 shows "74" and opens MainActivity on tap.
        assertEquals("74", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        fcm.onMessageReceived(push("messageType", "5"));
        n = ultima();
        assertEquals("usa_live_driver_5", n.getChannelId());
        assertEquals("MR MECHANIC", n.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void sinElAudioDelServidorEl74YElTallerAvisanIgual() {
        // The device's player: the server cannot be reached, and start() on a player not prepared throws.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Config.URLSERVER + "/audio/74autorizado.wav"), new IOException("sin red"));
        // Preparing either server file now throws IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Config.URLSERVER + "/audio/mantenimiento.wav"), new IOException("sin red"));
        // ASSERT makes any call made in the wrong player state throw; the notifications are still
        // expected, so a failed download must not stop them from being posted.
        ShadowMediaPlayer.setCreateListener((p, sombra) -> sombra.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));

        fcm.onMessageReceived(push("messageType", "2"));
        assertEquals("74", ultima().extras.getString(Notification.EXTRA_TEXT));
        fcm.onMessageReceived(push("messageType", "5"));
        assertEquals("MR MECHANIC", ultima().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void elAvisoAbreAvisoActivityConSuMensaje() {
        // Type 3 opens AvisoActivity directly with the message and logo, and posts no notification
        // (checked below).
        fcm.onMessageReceived(push("messageType", "3", "mensaje", "Junta a las 18:00", "logo", "https://service.example/images/logo.png"));

        // The service starts the activity itself, so it is recorded on the application's shadow.
        Intent abierto = shadowOf(app).getNextStartedActivity();
        assertEquals(AvisoActivity.class.getName(), abierto.getComponent().getClassName());
        AvisoActivity aviso = Robolectric.buildActivity(AvisoActivity.class, abierto).setup().get();
        assertEquals("Junta a las 18:00", ((TextView) aviso.findViewById(R.id.aviso_mensaje)).getText().toString());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void laCitaPoneLaAlarmaYLaGuardiaPideEnterado() {
        // Appointment at 01:30: two hours earlier wraps past midnight to 23:30, so the alarm
        // expects hour 23 and minute 30.
        fcm.onMessageReceived(push("messageType", "6", "hora", "01:30", "fecha", "2025-07-16", "driver", "JUAN PEREZ"));
        // The alarm app, two hours before (the recorded intent is the code's object, whose action
        // the left button's setAction changes afterwards).
        Intent alarma = shadowOf(app).getNextStartedActivity();
        assertEquals(23, alarma.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(30, alarma.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        // The appointment notification has the fixed id 666, and the guard one has 777.
        Notification cita = shadowOf(nm).getNotification(666);
        assertCanal(cita, "6", "2131755031");
        // bigContentView is RemoteViews; apply inflates it into a real view, so the right button's
        // click intent can be fired and caught.
        Intent enterado = boton(cita.bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.right_button));
        assertEquals(MainActivity.class.getName(), enterado.getComponent().getClassName());
        assertEquals("true", enterado.getStringExtra("enterado"));

        fcm.onMessageReceived(push("messageType", "8", "driver", "JUAN PEREZ", "place", "TERMINAL 3"));
        Notification guardia = shadowOf(nm).getNotification(777);
        assertCanal(guardia, "8", "2131755032");
        // The guard notification must be both ongoing and insistent.
        assertTrue((guardia.flags & Notification.FLAG_ONGOING_EVENT) != 0 && (guardia.flags & Notification.FLAG_INSISTENT) != 0);
        android.view.View vista = guardia.contentView.apply(app, new FrameLayout(app));
        assertEquals("IR A TERMINAL 3", ((TextView) vista.findViewById(R.id.guardia_content_text)).getText().toString());
        Intent guardiaEnterado = boton(vista.findViewById(R.id.guardia_btn_enterado));
        assertEquals(MainActivity.class.getName(), guardiaEnterado.getComponent().getClassName());
        assertEquals("true", guardiaEnterado.getStringExtra("guardia_enterado"));
        assertEquals("JUAN PEREZ", guardiaEnterado.getStringExtra("driver"));
    }

    @Test
    public void elToqueDeLaCitaNoEsEnteradoYElDeLaGuardiaSobreviveAOtrosAvisos() {
        fcm.onMessageReceived(push("messageType", "6", "hora", "01:30", "fecha", "2025-07-16", "driver", "JUAN PEREZ"));
        shadowOf(app).getNextStartedActivity();
        // Tapping the body of the appointment carries no enterado extra; only the right button
        // does.
        assertNull(shadowOf(shadowOf(nm).getNotification(666).contentIntent).getSavedIntent().getStringExtra("enterado"));

        fcm.onMessageReceived(push("messageType", "8", "driver", "JUAN PEREZ", "place", "TERMINAL 3"));
        // A cancellation arrives after the guard, yet notification 777 must still be posted with
        // its working button.
        fcm.onMessageReceived(push("messageType", "1"));
        Intent guardiaEnterado = boton(shadowOf(nm).getNotification(777).contentView.apply(app, new FrameLayout(app)).findViewById(R.id.guardia_btn_enterado));
        assertEquals("true", guardiaEnterado.getStringExtra("guardia_enterado"));
    }

    @Test
    public void laEntradaSalidaYElEscaneoLleganPorSusCanales() {
        // Registers a driver in MiBDDriver before types 10 and 9 arrive.
        new MiBDDriver(app).insertarDriver(1, "JUAN PEREZ", "07", 0, 0, 0, 0, "SA");

        fcm.onMessageReceived(push("messageType", "10", "message", "Espera al guardia"));
        // Types 10 and 9 have different channels but expect the same sound resource.
        assertCanal(ultima(), "10", "2131755030");

        fcm.onMessageReceived(push("messageType", "9", "type", "SA", "message", "Salida registrada"));
        Notification n = ultima();
        assertCanal(n, "9", "2131755030");
        assertEquals("Salida registrada", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void laActualizacionBorraLosCanalesYLosDatos() {
        // Creates all eleven channels, from type 0 to type 10, so the receiver has something to
        // delete.
        for (String tipo : new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"}) {
            fcm.initChannels(app, tipo);
        }
        assertEquals(11, nm.getNotificationChannels().size());

        // The package-replaced broadcast is expected to delete every channel and clear the app's
        // user data.
        new UpgradeReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));

        assertTrue(nm.getNotificationChannels().isEmpty());
        assertTrue(shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());
    }

    /** The notification's channel exists and sounds the raw resource the code names. */
    private void assertCanal(Notification n, String tipo, String sonido) {
        assertEquals("usa_live_driver_" + tipo, n.getChannelId());
        // Only the end of the sound URI is compared, so the prefix before the final "/" does not
        // matter.
        assertTrue(nm.getNotificationChannel(n.getChannelId()).getSound().toString().endsWith("/" + sonido));
    }

    /** The one notification posted since the last call, which clears them. */
    private Notification ultima() {
        List<Notification> todas = shadowOf(nm).getAllNotifications();
        // Exactly one: a second notification from the same message, or a leftover one, fails here.
        assertEquals(1, todas.size());
        // Cancels everything, so the next call sees only notifications posted after this one.
        nm.cancelAll();
        return todas.get(0);
    }

    /** What a button of a custom notification view opens when tapped. */
    private Intent boton(android.view.View boton) {
        boton.performClick();
        // The pending intent starts its activity through the application, so the application
        // shadow records it.
        return shadowOf(app).getNextStartedActivity();
    }

    /** A data message as the push system hands it to the app. */
    private static RemoteMessage push(String... claveValor) {
        Bundle b = new Bundle();
        // Every value goes in as a String, as data messages carry them; numeric fields such as
        // messageType arrive as text.
        b.putString("from", "usalive-oficina");
        // Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < claveValor.length; i += 2) b.putString(claveValor[i], claveValor[i + 1]);
        return new RemoteMessage(b);
    }
}
