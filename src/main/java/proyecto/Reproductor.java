/*
 * Thread that plays one JFugue music string on the given synthesizer and then closes its Player,
 * so each instance plays once; setMusic must be called before start.
 */
package proyecto;

import javax.sound.midi.Synthesizer;

import org.jfugue.Player;

public class Reproductor extends Thread{
    private String partitura;
    private Player p;
    public Reproductor(Synthesizer s) {
        try {
            p = new Player(s);
        } catch (Exception e) {
            System.out.println(e.toString());
            // Without a player nothing can play: AudioGen.run() stops on this.
            throw new IllegalStateException(e);
        }
    }
    public void setMusic(String part){
        partitura=part;
    }
    
    public void run() {
        p.play(partitura);
        p.close();
    }
}
