/*
 * Robolectric tests of the local SQLite helpers, each built on the test application. MiBDDriver
 * keeps the driver in row 1: a second insert for that row leaves the first values in place, and
 * after a delete a read gives empty strings. Reads of a missing row give empty values from
 * MiBaseDatos and MiBDPendToSend, but null from TableNotificaciones. The other tests cover a time
 * update in TableNotificaciones and an insert into MiBDPendToSend after onUpgrade.
 */
package com.BrariTo.other.UsaLiveDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.BrariTo.other.UsaLiveDriver.BD.ServicioTiempos.ServicioTiempos;
import com.BrariTo.other.UsaLiveDriver.BD.TableNotificaciones;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiBDDriverTest {

    @Test
    public void row1KeepsTheDriverAndTheFirstInsertWins() {
        MiBDDriver bd = new MiBDDriver(RuntimeEnvironment.getApplication());
        bd.insertarDriver(1, "JUAN", "07", 0, 0, 0, 0, "S");
        // Same row, every value different, so each assertion below shows which insert was kept.
        bd.insertarDriver(1, "OTRO", "99", 1, 1, 1, 1, "SA");

        Driver d = bd.recuperarDriver(1);
        assertEquals("JUAN", d.getNombre());
        assertEquals("07", d.getUnidad());
        assertEquals("S", d.getTipo());
        assertEquals(0, d.getGuardado());

        bd.borrarDriver(1);
        // The read after the delete still returns a Driver object, with an empty name, so the
        // chained call does not fail.
        assertEquals("", bd.recuperarDriver(1).getNombre());
    }

    @Test
    public void sinFilaLasLecturasDanVacioSinFallar() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", new MiBaseDatos(app).recuperarSERVICIO(1).getName());
        assertEquals("", new MiBDPendToSend(app).recuperarPendiente(1).getInicio());
        // Unlike the two helpers above, this one returns null when the row is missing.
        assertNull(new TableNotificaciones(app).recuperar_SERVICIO_TIEMPOS(1));
    }

    @Test
    public void tableNotificacionesGuardaYLeeLosTiempos() {
        TableNotificaciones tabla = new TableNotificaciones(RuntimeEnvironment.getApplication());
        tabla.insertar_SERVICIO_TIEMPOS(1, 48305, "0000-00-00 00:00:00", "0000-00-00 00:00:00", "0000-00-00 00:00:00");
        tabla.modificar_SERVICIO_TIEMPOS_hora_inicio(1, "2024-05-01 10:00:00");
        ServicioTiempos tiempos = tabla.recuperar_SERVICIO_TIEMPOS(1);
        assertEquals(48305, tiempos.getId_servicio());
        assertEquals("2024-05-01 10:00:00", tiempos.getHora_inicio());
    }

    @Test
    public void laActualizacionDePendientesRecreaLaTabla() {
        MiBDPendToSend bd = new MiBDPendToSend(RuntimeEnvironment.getApplication());
        // onUpgrade is called by hand on the open database, and the insert that follows must still
        // find its table.
        bd.onUpgrade(bd.getWritableDatabase(), 1, 2);
        bd.insertarPendiente(1, "JUAN", "07", 0, 2, 0, "00:00:00", "00:00:00", "00:00:00");
        // The termino value goes in as the int 2 and comes back as the string "2".
        assertEquals("2", bd.recuperarPendiente(1).getTermino());
    }
}
