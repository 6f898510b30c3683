/*
 * Robolectric tests of the client-photo camera reached from the service menu's drawer, with
 * ServidorDePrueba started once for the class. A shadowed Camera answers every capture with a
 * fixed image. The first test picks a frame, captures and accepts, then reads the uploaded object
 * back and checks its size. The second blocks the photo folder in two ways and expects a toast
 * with no preview dialog each time. The third checks that the camera does not open when no service
 * is in progress.
 */
package com.BrariTo.other.UsaLiveDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import com.BrariTo.other.UsaLiveDriver.CamaraFotosCliente.CamaraFotosCliente;
import com.google.android.material.navigation.NavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * Client photos with frames, from the drawer's camaraCliente.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CamaraFotosClienteTest.CamaraConFoto.class)
public class CamaraFotosClienteTest {

    /** The device's camera: the shutter gives a 64x48 blue JPEG. */
    @Implements(Camera.class)
    public static class CamaraConFoto extends ShadowCamera {
        /**
         * Replaces the device capture: it fires the shutter callback, then hands the JPEG callback
         * the compressed bytes synchronously with a null camera.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            shutter.onShutter();
            Bitmap foto = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            foto.eraseColor(Color.BLUE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality 90 JPEG; decoding it back still gives the 64x48 size that the first test
            // checks.
            foto.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @BeforeClass
    public static void servidor() throws Exception {
        // Started once for the whole class, before any test.
        ServidorDePrueba.arrancar();
    }

    /** MenuDriver with the office's service, and its drawer entry camaraCliente chosen. */
    private static MenuDriver camaraDelMenu(String destino, int estatus) {
        // Writes the service that the menu reads; the number 48211 after the @ is the one that
        // names the upload folder in the first test.
        SubidasDePrueba.servicio("SMITH JOHN@48211-1", "SA", destino, estatus);
        MenuDriver menu = SubidasDePrueba.menu();
        NavigationView nav = menu.findViewById(R.id.nav_view);
        // Calls the drawer handler directly with the camera item, as a tap in the NavigationView
        // would.
        menu.onNavigationItemSelected(nav.getMenu().findItem(R.id.camaraCliente));
        return menu;
    }

    @Test
    public void laFotoConElMarcoElegidoLlegaAS3() throws Exception {
        Intent abierta = SubidasDePrueba.abierta(camaraDelMenu("Hotel Riu Palace", 1));
        assertEquals(CamaraFotosCliente.class.getName(), abierta.getComponent().getClassName());
        CamaraFotosCliente camara = Robolectric.buildActivity(CamaraFotosCliente.class, abierta).setup().get();

        ListView marcos = camara.findViewById(R.id.marcoslist);
        // Frames load asynchronously: wait until both are listed, then choose the second, at
        // position 1 with id 1.
        SubidasDePrueba.hasta(() -> marcos.getAdapter() != null && marcos.getAdapter().getCount() == 2);
        marcos.performItemClick(marcos.getAdapter().getView(1, null, marcos), 1, 1);
        ImageView marco = camara.findViewById(R.id.marcoCamara);
        SubidasDePrueba.hasta(() -> marco.getDrawable() != null);
        camara.findViewById(R.id.capturar_btn).performClick();
        // Accepting in the preview dialog starts the upload.
        ShadowDialog.getLatestDialog().findViewById(R.id.aceptar_img).performClick();

        // Finds the name of the saved photo ending in -1-SA.jpg; the storage key reuses that name
        // under the service number's folder.
        String nombre = SubidasDePrueba.guardada("-1-SA.jpg");
        byte[] jpeg = SubidasDePrueba.objeto("usa-transfers-appdriver", "clientPhotos/48211/" + nombre);
        Bitmap subida = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The uploaded image keeps the camera's 64x48 size.
        assertEquals(64, subida.getWidth());
        assertEquals(48, subida.getHeight());
    }

    @Test
    public void sinDondeGuardarLaFotoSeAvisaYNoSeOfreceSubirla() throws Exception {
        CamaraFotosCliente camara = Robolectric.buildActivity(CamaraFotosCliente.class,
                SubidasDePrueba.abierta(camaraDelMenu("Hotel Riu Palace", 1))).setup().get();
        File fotos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File carpeta = new File(fotos, "USALiveFotos");
        try {
            // The USALiveFotos folder cannot be made: a link to nowhere holds its name.
            Files.createSymbolicLink(carpeta.toPath(), new File(fotos, "ninguna").toPath());
            // Capture must fail before any preview dialog opens.
            camara.findViewById(R.id.capturar_btn).performClick();
            assertEquals("No se pudo guardar la foto", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // USALiveFotos is a file, so the photo cannot be written in it.
            carpeta.delete();
            // Recreated as an empty regular file in place of the link.
            carpeta.createNewFile();
            // Cleared so the next assertion sees only the toast from the second capture.
            ShadowToast.reset();
            camara.findViewById(R.id.capturar_btn).performClick();
            assertEquals("No se pudo guardar la foto", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Removed in every case, so later tests that share the storage find no blocker.
            carpeta.delete();
        }
    }

    @Test
    public void sinServicioEnCursoNoAbreLaCamara() {
        MenuDriver menu = camaraDelMenu("N/A", 4);
        // Null means the menu started no activity; a toast explains why.
        assertNull(SubidasDePrueba.abierta(menu));
        assertEquals("Sin servicio en curso", ShadowToast.getTextOfLatestToast());
    }
}
