/*
 * Stand-in for abc4j's score renderer, which no registry serves: a plain Swing component that keeps
 * the Tune it is given and paints its key and, line by line, a five-line staff with the bars'
 * chord names, notes, rests and bar lines in their order.
 */
package abc.ui.swing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.List;

import javax.swing.JComponent;

import abc.notation.Tune;

public class JScoreComponent extends JComponent {
    private static final int INTERLINEA = 8, ALTO_LINEA = 110;

    private volatile Tune tune;

    public JScoreComponent() {
        setPreferredSize(new Dimension(640, 40 + 2 * ALTO_LINEA));
    }

    /** May be called from any thread: the painting itself happens on the event thread. */
    public void setTune(Tune tune) {
        this.tune = tune;
        repaint();
    }

    public Tune getTune() {
        return tune;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Tune t = tune;
        if (t == null) {
            return;
        }
        g.setColor(getForeground());
        g.drawString("K: " + t.getTonalidad(), 10, 20);
        int arriba = 50;
        for (List<Tune.Elemento> linea : t.getLineas()) {
            int abajo = arriba + 4 * INTERLINEA;
            for (int i = 0; i < 5; i++) {
                g.drawLine(10, arriba + i * INTERLINEA, getWidth() - 10, arriba + i * INTERLINEA);
            }
            int x = 20;
            for (Tune.Elemento e : linea) {
                if (e.acorde) {
                    g.drawString(e.nombre, x, arriba - 14);
                } else if (e.nombre.equals("|")) {
                    g.drawLine(x, arriba, x, abajo);
                    x += 10;
                } else {
                    if (e.nombre.equals("z")) {
                        g.fillRect(x, arriba + INTERLINEA + 2, 6, INTERLINEA);
                    } else {
                        // C is middle C, one ledger line below the staff; each letter up is half a space.
                        int y = abajo + INTERLINEA - "CDEFGAB".indexOf(e.nombre) * INTERLINEA / 2;
                        if (e.duracion >= 0.5) {
                            g.drawOval(x, y - 3, 9, 7);
                        } else {
                            g.fillOval(x, y - 3, 9, 7);
                        }
                        if (e.nombre.equals("C")) {
                            g.drawLine(x - 3, y, x + 12, y);
                        }
                    }
                    x += Math.max(14, (int) (e.duracion * 200));
                }
            }
            arriba += ALTO_LINEA;
        }
    }
}
