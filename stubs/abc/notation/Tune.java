/*
 * Stand-in for abc4j's Tune, which no registry serves: holds the key and the elements of each line
 * of music that the stand-in TuneParser reads, just what the stand-in JScoreComponent paints.
 */
package abc.notation;

import java.util.ArrayList;
import java.util.List;

public class Tune {

    /** A chord name, a note (A to G), a rest (z) or a bar line (|). */
    public static class Elemento {
        public final boolean acorde;
        public final String nombre;
        /** Fraction of a whole note; 0 for chord names and bar lines. */
        public final double duracion;

        public Elemento(boolean acorde, String nombre, double duracion) {
            this.acorde = acorde;
            this.nombre = nombre;
            this.duracion = duracion;
        }
    }

    private String tonalidad = "";
    private final List<List<Elemento>> lineas = new ArrayList<List<Elemento>>();

    public String getTonalidad() {
        return tonalidad;
    }

    public void setTonalidad(String tonalidad) {
        this.tonalidad = tonalidad;
    }

    public List<List<Elemento>> getLineas() {
        return lineas;
    }
}
