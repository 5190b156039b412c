/*
 * Tests Composer.getCompas on Parametros built in code instead of read from the window. Element
 * [0] of the result is read as a JFugue music string of whitespace-separated tokens. The tests
 * check that every voice of a bar adds up to one whole note at every speed, mode and chord type;
 * that the bass (V1) and harmony (V3) voices appear only when switched on; which instrument
 * numbers each choice gives; and that the tempo follows the speed.
 */
package proyecto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ComposerTest {
    /**
     * Same value as the window slider's maximum.
     */
    private static final int MAX = 100;

    /** Parametros whose values the test sets directly. */
    private static Parametros parametros(int velocidad, boolean pianoChelo, boolean bajo, boolean armonizacion) {
        // The init methods do nothing, so no value comes from a window; only the setter calls
        // below decide the values, and isReady always answers true.
        Parametros p = new Parametros() {
            void setReady(boolean ready) {}
            boolean isReady() { return true; }
            void initVelocidad() {}
            void initMaxVelocidad() {}
            void initCoeficientesDuracion() {}
            void initTonalidad() {}
            void initTipoAcordes() {}
            void initLineaBajo() {}
            void initArmonizacion() {}
            void initInstrumentos() {}
            void initModo() {}
        };
        p.setMaxVelocidad(MAX);
        p.setVelocidad(velocidad);
        p.setTonalidadD();
        p.setModoMAYOR();
        if (pianoChelo) {
            p.setInstrumentoPIANO();
        } else {
            p.setInstrumentoGUITAR();
        }
        p.setLineaBajo(bajo);
        p.setArmonizacion(armonizacion);
        return p;
    }

    /** Adds up the durations of each voice of a JFugue music string. */
    private static Map<String, Double> duracionPorVoz(String musica) {
        // A token such as V0 starts a new voice at 0.0. Each token containing "/" adds the number
        // after the slash, e.g. a token ending in "/0.25" adds 0.25. A V token must come before
        // any duration token.
        Map<String, Double> voces = new HashMap<String, Double>();
        String voz = null;
        for (String token : musica.trim().split("\\s+")) {
            if (token.matches("V\\d")) {
                voz = token;
                voces.put(voz, 0.0);
            } else if (token.contains("/")) {
                voces.put(voz, voces.get(voz) + Double.parseDouble(token.substring(token.indexOf('/') + 1)));
            }
        }
        return voces;
    }

    @Test
    public void cadaVozDelCompasSumaUnaRedonda() {
        Composer composer = new Composer();
        // Covers every speed from 0 to MAX and mixes the other choices with it: even v selects
        // piano and cello, multiples of 3 select minor, and v % 5 of 0 or 1 selects triads. Five
        // bars are checked for each setting.
        for (int v = 0; v <= MAX; v++) {
            Parametros p = parametros(v, v % 2 == 0, true, true);
            if (v % 3 == 0) {
                p.setModoMENOR();
            }
            if (v % 5 < 2) {
                p.setTipoAcordesTriada();
            }
            for (int i = 0; i < 5; i++) {
                Map<String, Double> voces = duracionPorVoz(composer.getCompas(p)[0]);
                // Bass and harmony are on, so four voices, V0 to V3, are expected.
                assertEquals(4, voces.size());
                for (Map.Entry<String, Double> voz : voces.entrySet()) {
                    // A delta of 0 means each sum must be exactly 1.0.
                    assertEquals("velocidad " + v + ", " + voz.getKey(), 1.0, voz.getValue(), 0);
                }
            }
        }
    }

    @Test
    public void bajoYArmonizacionSoloCuandoEstanActivados() {
        Composer composer = new Composer();
        String sin = composer.getCompas(parametros(50, true, false, false))[0];
        // The spaces around the names make these checks match whole V1 and V3 tokens.
        assertFalse(sin.contains(" V1 ") || sin.contains(" V3 "));
        String soloBajo = composer.getCompas(parametros(50, true, true, false))[0];
        assertTrue(soloBajo.contains(" V1 ") && !soloBajo.contains(" V3 "));
        String soloArmonia = composer.getCompas(parametros(50, true, false, true))[0];
        assertTrue(!soloArmonia.contains(" V1 ") && soloArmonia.contains(" V3 "));
    }

    @Test
    public void instrumentosDeCadaEleccion() {
        Composer composer = new Composer();
        String piano = composer.getCompas(parametros(50, true, true, false))[0];
        // These are General MIDI program numbers: 0 is piano and 42 is cello; below, 24 is guitar
        // and 33 is bass.
        assertTrue(piano, piano.contains("V0 I0 ") && piano.contains("V1 I42 ") && piano.contains("V2 I0 "));
        // The harmony stays on the piano whatever the choice.
        String guitarra = composer.getCompas(parametros(50, false, true, true))[0];
        assertTrue(guitarra, guitarra.contains("V0 I24 ") && guitarra.contains("V1 I33 ") && guitarra.contains("V2 I24 ")
                && guitarra.contains("V3 I0 "));
    }

    @Test
    public void elTempoSigueLaVelocidad() {
        Composer composer = new Composer();
        // The three points are 0 to T93, 50 to T100 and 100 to T107, which fit 93 + 14 * velocidad
        // / MAX.
        assertTrue(composer.getCompas(parametros(0, true, false, false))[0].startsWith("T93 "));
        assertTrue(composer.getCompas(parametros(MAX / 2, true, false, false))[0].startsWith("T100 "));
        assertTrue(composer.getCompas(parametros(MAX, true, false, false))[0].startsWith("T107 "));
    }
}
