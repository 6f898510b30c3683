/*
 * Drives the guard-gate flow end to end under Robolectric. Row 1 of MiBDDriver is seeded as a
 * logged-in "SA" driver, and a type-10 data message fed to FirebaseMessagingService must open
 * WaitGifActivity and set escaneado to 1. Relaunching through MainActivity and VanQRScannerMain
 * must then land back on the wait screen. A type-9 message afterwards must open MenuDriver, set
 * guardado to 1 and clear escaneado. The push helper builds each RemoteMessage from alternating
 * key/value strings.
 */
package com.BrariTo.other.UsaLiveDriver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.BrariTo.other.UsaLiveDriver.EntradaSalidaQR.WaitGifActivity;
import com.BrariTo.other.UsaLiveDriver.LoginLogout.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gate: the guard's scan arrives as push 10 (wait), then push 9 (the exit is registered).
 */
@RunWith(RobolectricTestRunner.class)
public class GateTest {

    @Test
    public void lasPushes10y9LlevanDeLaEsperaAlMenu() {
        Application app = RuntimeEnvironment.getApplication();
        MiBDDriver bd = new MiBDDriver(app);
        // Row 1 as the login leaves it.
        bd.insertarDriver(1, "PEDRO SANCHEZ", "23", 0, 0, 0, 0, "SA");
        FirebaseMessagingService fcm = Robolectric.setupService(FirebaseMessagingService.class);

        fcm.onMessageReceived(push("messageType", "10", "message", "Escaneo de seguridad"));
        // getNextStartedActivity consumes the queued start, so each check here reads the next
        // activity the app started, in order.
        assertEquals(WaitGifActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, bd.recuperarDriver(1).getEscaneado());

        // Opened again while waiting, the app goes back to the wait.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher's own start intent is passed in, so the scanner is built exactly as the app
        // opens it while escaneado is still 1.
        VanQRScannerMain scanner = Robolectric.buildActivity(VanQRScannerMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(WaitGifActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());

        fcm.onMessageReceived(push("messageType", "9", "type", "SA", "message", "Salida registrada"));
        assertEquals(MenuDriver.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Push 9 with type "SA" must both mark the row as saved and undo the wait flag set by push
        // 10.
        assertEquals(1, bd.recuperarDriver(1).getGuardado());
        assertEquals(0, bd.recuperarDriver(1).getEscaneado());
    }

    /** A data message as the push system hands it to the app. */
    private static RemoteMessage push(String... claveValor) {
        Bundle b = new Bundle();
        b.putString("from", "usalive-oficina");
        // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last key; ("messageType","10","message","Escaneo de seguridad") adds two entries
        // besides "from".
        for (int i = 0; i < claveValor.length; i += 2) b.putString(claveValor[i], claveValor[i + 1]);
        return new RemoteMessage(b);
    }
}
