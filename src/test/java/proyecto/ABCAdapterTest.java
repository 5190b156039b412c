/*
 * Checks the ABC text that ABCAdapter builds: a fixed header, a K: line from the key, and a body
 * that keeps only the latest bars. The tests cover the four-bar window broken into lines of two, a
 * key change clearing the shown bars, chord names in quotes, and note lengths counted in
 * sixteenths.
 */
package proyecto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ABCAdapterTest {
    /**
     * With L:1/16 the unit is a sixteenth, so a whole-note duration of 1.0 is written as 16.
     */
    private static final String CABECERA = "X:0\nM:4/4\nL:1/16\n";

    /**
     * Each call sets the key and adds one whole note, which is one full 4/4 bar.
     */
    private static String compas(ABCAdapter adapter, String tonalidad, String nota) {
        adapter.setTonalidad(tonalidad);
        adapter.putNote(nota, 1.0);
        return adapter.getScore();
    }

    @Test
    public void laVentanaGuardaCuatroCompasesYParteLaLinea() {
        ABCAdapter adapter = new ABCAdapter();
        String k = CABECERA + "K:Cmaj\n";
        assertEquals(k + "C16|", compas(adapter, "Cmaj", "C5"));
        assertEquals(k + "C16|D16|", compas(adapter, "Cmaj", "D5"));
        assertEquals(k + "C16|D16|\nE16|", compas(adapter, "Cmaj", "E5"));
        assertEquals(k + "C16|D16|\nE16|F16|", compas(adapter, "Cmaj", "F5"));
        // The fifth bar pushes out C: four bars are kept, with a line break after the second.
        assertEquals(k + "D16|E16|\nF16|G16|", compas(adapter, "Cmaj", "G5"));
    }

    @Test
    public void unaTonalidadNuevaBorraLosCompasesMostrados() {
        ABCAdapter adapter = new ABCAdapter();
        compas(adapter, "Cmaj", "C5");
        compas(adapter, "Cmaj", "D5");
        assertEquals(CABECERA + "K:Abmin\nE16|", compas(adapter, "Abmin", "E5"));
    }

    @Test
    public void acordesNotasSilenciosYDuracionesEnSemicorcheas() {
        ABCAdapter adapter = new ABCAdapter();
        adapter.setTonalidad("Dmin");
        adapter.putChord("G4Dom7");
        adapter.putChord("A4Maj");
        // Each duration is multiplied by 16, e.g. .375 gives B6 and .1875 gives B3; .0625 gives a
        // length of 1, which is written with no number as plain B, and the rest R at .5 becomes
        // z8.
        double[] duraciones = {1, .75, .5, .375, .25, .1875, .125, .0625};
        for (double d : duraciones) {
            adapter.putNote("B5", d);
        }
        adapter.putNote("R", .5);
        assertEquals(CABECERA + "K:Dmin\n \"GDom7\"  \"AMaj\" B16B12B8B6B4B3B2Bz8|", adapter.getScore());
    }
}
