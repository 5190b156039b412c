/*
 * Starts the whole program through ProyectoApp.main and drives its single ProyectoView with clicks
 * made on the event thread, checking in name order: the start-up state, the missing-choices
 * message, each key reaching Parametros, playing, changing the key while playing, and stopping and
 * restarting. The score is watched by polling score.getTune for a different Tune object. Sound is
 * detected by scanning target/sonido.raw for nonzero bytes written after a recorded length. Later
 * tests build on the state earlier ones leave, such as the choices made in b and the thread
 * started in d.
 */
package proyecto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.MediaTracker;
import java.awt.Window;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import abc.notation.Tune;

/**
 * The program as main starts it, under Xvfb, with the sound card's stand-in (stubs/asoundrc),
 * which writes what is played into target/sonido.raw. The jobs run in order on the one window.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProyectoViewTest {
    /**
     * Grows while audio plays; tests note its length before an action and scan only from there.
     */
    private static final File SONIDO = new File("target/sonido.raw");
    /**
     * Set on the event thread in arrancar and shared by all the tests.
     */
    private static ProyectoView vista;

    @BeforeClass
    public static void arrancar() throws Exception {
        ProyectoApp.main(new String[0]);
        // launch starts the program on the event thread: once this is run there, it has started.
        enEventos(new Runnable() {
            public void run() {
                vista = (ProyectoView) ProyectoApp.getApplication().getMainView();
            }
        });
    }

    private static void enEventos(Runnable r) throws Exception {
        // Blocks until r has run, so clicks and assertions inside it are done before the test
        // moves on; a failure inside r comes back as an InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }

    private static void pulsar(final AbstractButton boton) throws Exception {
        enEventos(new Runnable() {
            public void run() {
                boton.doClick();
            }
        });
    }

    private static Tune esperarTune(Tune distintoDe) throws InterruptedException {
        // Polls every 50 ms, up to 200 times (about 10 s), and compares by reference, so any newly
        // set Tune counts even if its content is the same.
        for (int i = 0; i < 200 && vista.score.getTune() == distintoDe; i++) {
            Thread.sleep(50);
        }
        assertTrue(vista.score.getTune() != distintoDe);
        return vista.score.getTune();
    }

    private static int compases(Tune tune) {
        // Counts bar-line elements across all lines, one for each bar.
        int n = 0;
        for (List<Tune.Elemento> linea : tune.getLineas()) {
            for (Tune.Elemento e : linea) {
                if (e.nombre.equals("|")) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Whether any sample written since the given length is not silence. */
    private static boolean suenaDesde(long desde) throws Exception {
        // Read-only, in chunks of 1 << 16 = 65536 bytes; the first nonzero byte counts as sound.
        RandomAccessFile f = new RandomAccessFile(SONIDO, "r");
        try {
            f.seek(desde);
            byte[] buffer = new byte[1 << 16];
            for (int n = f.read(buffer); n > 0; n = f.read(buffer)) {
                for (int i = 0; i < n; i++) {
                    if (buffer[i] != 0) {
                        return true;
                    }
                }
            }
            return false;
        } finally {
            f.close();
        }
    }

    /** Presses Play and returns the message it shows. */
    private static String mensajeDePlay() throws Exception {
        // invokeLater rather than invokeAndWait, because the message dialog is modal and the click
        // would not return until it is closed. The loop then checks every 50 ms, up to 100 times
        // (about 5 s), for a showing dialog, whose content pane holds the JOptionPane first. It
        // returns null if none appears.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                vista.play.doClick();
            }
        });
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            for (final Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    String mensaje = (String) ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
                    enEventos(new Runnable() {
                        public void run() {
                            w.dispose();
                        }
                    });
                    return mensaje;
                }
            }
        }
        return null;
    }

    @Test
    public void a_arrancaConSusControlesYLaPartituraVacia() {
        assertNotNull(vista);
        ImageIcon icono = new ImageIcon(vista.getFrame().getIconImage());
        // COMPLETE means the frame icon was found and fully loaded.
        assertEquals(MediaTracker.COMPLETE, icono.getImageLoadStatus());
        assertTrue(vista.play.isShowing() && vista.score.isShowing());
        // -1 comes from the constructor's setSelectedIndex(-1).
        assertEquals(-1, vista.tonalidad.getSelectedIndex());
        assertNull(vista.score.getTune());
    }

    @Test
    public void b_playSinElegirDiceQueFaltaYNoToca() throws Exception {
        // The parts appear in getFalta's order.
        assertEquals("Falta elegir: la tonalidad, el modo, el tipo de acordes, los instrumentos.", mensajeDePlay());
        enEventos(new Runnable() {
            public void run() {
                vista.menor.doClick();
                vista.cuatriadas.doClick();
                vista.guitarraBajo.doClick();
            }
        });
        // The bass line and the harmonization are not needed.
        assertEquals("Falta elegir: la tonalidad.", mensajeDePlay());
        // No thread is made when Play refuses to start.
        assertNull(vista.hilo);
        assertNull(vista.score.getTune());
    }

    @Test
    public void c_cadaTonalidadLlegaAParametros() throws Exception {
        // Indexes 3, 8 and 10 are expected as flats although the combo box shows sharps; the names
        // come from the Parametros setters.
        final String[] esperadas = {"C", "C#", "D", "Eb", "E", "F", "F#", "G", "Ab", "A", "Bb", "B"};
        enEventos(new Runnable() {
            public void run() {
                for (int i = 0; i < esperadas.length; i++) {
                    vista.tonalidad.setSelectedIndex(i);
                    // Init is called directly, because while nothing plays a change in the combo
                    // box does not reload the parameters.
                    vista.parametros.Init();
                    assertEquals(esperadas[i], vista.parametros.getTonalidad());
                }
            }
        });
    }

    @Test
    public void d_eligeYToca() throws Exception {
        enEventos(new Runnable() {
            public void run() {
                // Test b left menor, cuatriadas and guitarraBajo on; these clicks switch to mayor
                // and pianoChelo, and turn the bass line on.
                vista.tonalidad.setSelectedItem("D");
                vista.mayor.doClick();
                vista.cuatriadas.doClick();
                vista.lineaBajo.doClick();
                vista.pianoChelo.doClick();
                vista.velocidad.setValue(80);
            }
        });
        long antes = SONIDO.length();
        // pulsar waits for the click handler, which runs Init before starting the thread, so the
        // parameters read next already hold these choices.
        pulsar(vista.play);
        Parametros p = vista.parametros;
        assertTrue(p.getTonalidad().equals("D") && p.getModo().equals("maj") && p.isAcordesCuatriada());
        assertTrue(p.isLineaBajo() && !p.isArmonizacion() && p.instrumentoIsPIANOCELLO());
        assertEquals(80, p.getVelocidad());
        Tune primero = esperarTune(null);
        assertEquals("Dmaj", primero.getTonalidad());
        Tune segundo = esperarTune(primero);
        // The second Tune holds two bars, so the shown bars add up from one Tune to the next.
        assertEquals(2, compases(segundo));
        assertTrue(suenaDesde(antes));
    }

    @Test
    public void e_otraTonalidadMientrasTocaEmpiezaLaPartitura() throws Exception {
        enEventos(new Runnable() {
            public void run() {
                // While playing, each of these changes makes cambiar reload the parameters.
                vista.tonalidad.setSelectedItem("G#");
                vista.menor.doClick();
            }
        });
        // The bar being made as the key changes may still be in D: the next one is not.
        Tune t = esperarTune(vista.score.getTune());
        // One more wait covers the bar that was already being made in D.
        if (!t.getTonalidad().equals("Abmin")) {
            t = esperarTune(t);
        }
        assertEquals("Abmin", t.getTonalidad());
        assertEquals(1, compases(t));
    }

    @Test
    public void f_stopAcabaElCompasYCalla() throws Exception {
        pulsar(vista.stop);
        // Waits up to 10 s for the loop, which finishes its current bar before it ends.
        vista.hilo.join(10000);
        assertFalse(vista.hilo.isAlive());
        Tune ultimo = vista.score.getTune();
        // The first second lets the sound already written settle; the length is then taken, and
        // only silence may follow during the next second.
        Thread.sleep(1000);
        long callado = SONIDO.length();
        Thread.sleep(1000);
        assertFalse(suenaDesde(callado));
        // Still the same Tune object: no bar was drawn after Stop.
        assertTrue(ultimo == vista.score.getTune());

        // Play works again afterwards.
        pulsar(vista.play);
        esperarTune(ultimo);
        assertTrue(ProyectoApp.audio.isPlaying());
        pulsar(vista.stop);
        vista.hilo.join(10000);
        assertFalse(vista.hilo.isAlive());
    }
}
