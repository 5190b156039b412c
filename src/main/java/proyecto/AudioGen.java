/*
 * Drives continuous playback, where each bar from Composer gives a music string, played by a
 * Reproductor thread on the shared synthesizer, and an ABC string, parsed into the score view. The
 * next bar is composed while the current one plays, then shown and started only after the previous
 * thread joins, so bars follow without overlap. setParametros and setScore must be called before
 * run, which blocks until stopped.
 */
package proyecto;

import abc.notation.Tune;
import abc.parser.TuneParser;
import abc.ui.swing.JScoreComponent;

public class AudioGen{
    /**
     * Volatile because the flags are written and read from different threads.
     */
    private volatile boolean activo = false;
    private volatile boolean sonando = false;
    private Composer c;
    private Sintetizador s;
    private Parametros p;
    private JScoreComponent score;

    public AudioGen(){
        c=new Composer();
        s= new Sintetizador();
    }

    public void run() {
        try{
            Reproductor r1, r2;
            Tune t;
            activo=true;
            sonando=true;

            r1=new Reproductor(s.getSynth());
            String[] compas= c.getCompas(p);
            r1.setMusic(compas[0]);
            score.setTune(getTune(compas[1]));
            r1.start();
            r2=r1;
            while (activo) {
                r1=new Reproductor(s.getSynth());
                compas= c.getCompas(p);
                r1.setMusic(compas[0]);
                t=getTune(compas[1]);
                r2.join();
                score.setTune(t);
                r1.start();
                r2=r1;
            }
            r1.join();
            sonando=false;
        }
        catch(Exception e) {
            System.out.println(e.toString());
            sonando=false;
        }
    }
    
    /**
     * Only clears the flags; run leaves at its next loop check, and the bar it started last still
     * plays to the end before run returns.
     */
    public void stop(){
        activo=false;
        sonando=false;
    }
    
    public boolean isPlaying(){
        return sonando;
    }
    
    public void setParametros(Parametros param){
        p=param;
    }

    public void setCoeficientesDuracion(int max) {
        c.setCoeficientesDuracionesSolo(max);
        c.setCoeficientesDuracionesAcordes(max);
    }

    public void setScore(JScoreComponent scoreComponent) {
        score=scoreComponent;
    }

    private Tune getTune(String compas){
        return new TuneParser().parse(compas);
    }


}
