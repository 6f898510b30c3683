package com.BrariTo.other.UsaLiveDriver;

import static org.junit.Assert.assertEquals;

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
        bd.insertarDriver(1, "OTRO", "99", 1, 1, 1, 1, "SA");

        Driver d = bd.recuperarDriver(1);
        assertEquals("JUAN", d.getNombre());
        assertEquals("07", d.getUnidad());
        assertEquals("S", d.getTipo());
        assertEquals(0, d.getGuardado());

        bd.borrarDriver(1);
        assertEquals("", bd.recuperarDriver(1).getNombre());
    }
}
