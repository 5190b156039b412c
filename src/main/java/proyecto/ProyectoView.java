/*
 * Builds the main window as a grid of titled control panels above a score component, and turns the
 * controls' state into a Parametros for the shared audio engine in ProyectoApp. Each control
 * change calls cambiar, which reloads the parameters only while audio is playing. Play checks that
 * the required choices are made, loads the parameters, hands them and the score to
 * ProyectoApp.audio and runs its loop on a new thread, with at most one loop thread alive at a
 * time. Stop only asks the audio to stop. ParametrosVista is the bridge: each of its init methods
 * reads one control and passes the value to the matching setter inherited from Parametros.
 */
package proyecto;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

import abc.ui.swing.JScoreComponent;

public class ProyectoView extends FrameView {
    /**
     * Range 0 to 100, starting at 50; the maximum is also used as the maximum speed and for the
     * audio's duration coefficients.
     */
    final JSlider velocidad = new JSlider(0, 100, 50);
    /**
     * initTonalidad switches on the item index 0 to 11, so this order must match its cases.
     */
    final JComboBox<String> tonalidad = new JComboBox<String>(new String[]{
        "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"});
    /**
     * panel() puts each pair of radio buttons in its own ButtonGroup, so only one of a pair can be
     * on. None is selected at start, which getFalta reports as missing.
     */
    final JRadioButton mayor = new JRadioButton("mayor"), menor = new JRadioButton("menor");
    final JRadioButton triadas = new JRadioButton("tríadas"), cuatriadas = new JRadioButton("cuatríadas");
    /**
     * Optional: getFalta never checks these two.
     */
    final JCheckBox lineaBajo = new JCheckBox("línea de bajo"), armonizacion = new JCheckBox("armonización");
    final JRadioButton pianoChelo = new JRadioButton("piano y chelo"), guitarraBajo = new JRadioButton("guitarra y bajo");
    final JButton play = new JButton("Play"), stop = new JButton("Stop");
    final JScoreComponent score = new JScoreComponent();
    /**
     * One instance for the whole life of the view, reloaded on each Play and on each change made
     * while playing.
     */
    final Parametros parametros = new ParametrosVista();
    /**
     * Thread running ProyectoApp.audio.run(); stays null until the first Play that passes the
     * checks.
     */
    Thread hilo;

    public ProyectoView(SingleFrameApplication app) {
        super(app);
        // No key at start (index -1), so getFalta reports the key as missing until one is picked.
        tonalidad.setSelectedIndex(-1);
        // Zero rows means any number of rows with four columns, so the seven panels fill two rows
        // of 4 and 3.
        JPanel controles = new JPanel(new GridLayout(0, 4));
        controles.add(panel("Velocidad", velocidad));
        controles.add(panel("Tonalidad", tonalidad));
        controles.add(panel("Modo", mayor, menor));
        controles.add(panel("Tipo de acordes", triadas, cuatriadas));
        controles.add(panel("Acompañamiento", lineaBajo, armonizacion));
        controles.add(panel("Instrumentos", pianoChelo, guitarraBajo));
        controles.add(panel("Reproducción", play, stop));
        JPanel principal = new JPanel(new BorderLayout());
        principal.add(controles, BorderLayout.NORTH);
        principal.add(score, BorderLayout.CENTER);
        setComponent(principal);

        // One listener shared by the combo box and all eight toggle buttons, since each of them
        // only needs to trigger cambiar.
        ActionListener cambio = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cambiar();
            }
        };
        tonalidad.addActionListener(cambio);
        for (AbstractButton b : new AbstractButton[]{mayor, menor, triadas, cuatriadas, lineaBajo,
                armonizacion, pianoChelo, guitarraBajo}) {
            b.addActionListener(cambio);
        }
        // A slider fires ChangeEvents rather than ActionEvents, so it needs its own listener; it
        // fires on every value change, including each step of a drag.
        velocidad.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                cambiar();
            }
        });
        play.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reproducir();
            }
        });
        // hilo is left as it is; the loop thread ends on its own once the audio stops.
        stop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ProyectoApp.audio.stop();
            }
        });
        // Done once, with the slider's maximum (100).
        parametros.initCoeficientesDuracion();
    }

    /** Radio buttons that share a panel share a group. */
    private JPanel panel(String titulo, JComponent... componentes) {
        // A new group for each call, so panel("Modo", mayor, menor) groups just those two. The
        // slider, combo box, checkboxes and plain buttons are added but left ungrouped.
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(titulo));
        ButtonGroup grupo = new ButtonGroup();
        for (JComponent c : componentes) {
            panel.add(c);
            if (c instanceof JRadioButton) {
                grupo.add((JRadioButton) c);
            }
        }
        return panel;
    }

    /**
     * When not playing, the new choice just stays in the control until the next Play calls Init.
     */
    private void cambiar() {
        // While playing, the next bar follows the new choice.
        if (ProyectoApp.audio.isPlaying()) {
            parametros.Init();
        }
    }

    private void reproducir() {
        // isPlaying() turns false at Stop while the loop still plays its last bar, so the thread is
        // what tells whether a loop is still running.
        if (hilo != null && hilo.isAlive()) {
            return;
        }
        // An empty string means nothing is missing. setReady stores the result before the check,
        // so isReady reflects the last Play attempt.
        String falta = getFalta();
        parametros.setReady(falta.isEmpty());
        if (!parametros.isReady()) {
            // For example, with only the key missing it shows "Falta elegir: la tonalidad." No
            // thread is made, so hilo keeps its previous value.
            JOptionPane.showMessageDialog(getFrame(), "Falta elegir: " + falta + ".");
            return;
        }
        // Loads the current control values before the loop starts reading them.
        parametros.Init();
        ProyectoApp.audio.setParametros(parametros);
        ProyectoApp.audio.setScore(score);
        // Runs the audio loop off the event thread so the window keeps responding and Stop can be
        // pressed.
        hilo = new Thread() {
            public void run() {
                ProyectoApp.audio.run();
            }
        };
        hilo.start();
    }

    /**
     * Checks in a fixed order (key, mode, chord type, instruments) and joins the parts with ", ".
     * For example, "la tonalidad, el modo" when those two are missing, or "" when none is.
     */
    private String getFalta() {
        List<String> falta = new ArrayList<String>();
        if (tonalidad.getSelectedIndex() < 0) {
            falta.add("la tonalidad");
        }
        if (!mayor.isSelected() && !menor.isSelected()) {
            falta.add("el modo");
        }
        if (!triadas.isSelected() && !cuatriadas.isSelected()) {
            falta.add("el tipo de acordes");
        }
        if (!pianoChelo.isSelected() && !guitarraBajo.isSelected()) {
            falta.add("los instrumentos");
        }
        return String.join(", ", falta);
    }

    /**
     * An inner class, so each init method reads the view's controls directly at the moment it is
     * called.
     */
    private class ParametrosVista extends Parametros {
        private boolean listo;

        /**
         * Set only by reproducir.
         */
        void setReady(boolean ready) {
            listo = ready;
        }

        boolean isReady() {
            return listo;
        }

        void initVelocidad() {
            setVelocidad(velocidad.getValue());
        }

        void initMaxVelocidad() {
            setMaxVelocidad(velocidad.getMaximum());
        }

        /**
         * Sets nothing on this object; it only passes the slider maximum on to ProyectoApp.audio.
         */
        void initCoeficientesDuracion() {
            ProyectoApp.audio.setCoeficientesDuracion(velocidad.getMaximum());
        }

        void initTonalidad() {
            // With no key selected (-1), no case matches, and no key setter is called.
            switch (tonalidad.getSelectedIndex()) {
            case 0: setTonalidadC(); break;
            case 1: setTonalidadCsharp(); break;
            case 2: setTonalidadD(); break;
            case 3: setTonalidadDsharp(); break;
            case 4: setTonalidadE(); break;
            case 5: setTonalidadF(); break;
            case 6: setTonalidadFsharp(); break;
            case 7: setTonalidadG(); break;
            case 8: setTonalidadGsharp(); break;
            case 9: setTonalidadA(); break;
            case 10: setTonalidadAsharp(); break;
            case 11: setTonalidadB(); break;
            }
        }

        void initTipoAcordes() {
            // The else branch also runs when neither button is on; reproducir only calls Init once
            // one of them is. initInstrumentos and initModo work the same way.
            if (triadas.isSelected()) {
                setTipoAcordesTriada();
            } else {
                setTipoAcordesCuatriada();
            }
        }

        void initLineaBajo() {
            setLineaBajo(lineaBajo.isSelected());
        }

        void initArmonizacion() {
            setArmonizacion(armonizacion.isSelected());
        }

        void initInstrumentos() {
            if (pianoChelo.isSelected()) {
                setInstrumentoPIANO();
            } else {
                setInstrumentoGUITAR();
            }
        }

        void initModo() {
            if (mayor.isSelected()) {
                setModoMAYOR();
            } else {
                setModoMENOR();
            }
        }
    }
}
