/*
 * Opens the default Java Sound synthesizer and loads all instruments from a soundfont file under
 * the working directory; failures are only printed, so getSynth may return null or an unloaded
 * synthesizer.
 */
package proyecto;

import java.io.File;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Soundbank;
import javax.sound.midi.Synthesizer;

public class Sintetizador{
    private Synthesizer synth;
    
    public Sintetizador(){
        try{
            synth=MidiSystem.getSynthesizer();
            synth.open();
            Soundbank soundbank=MidiSystem.getSoundbank(new File("soundfonts/gugs.sf2"));
            synth.loadAllInstruments(soundbank);
        }
        catch(Exception e){
            System.out.println(e.toString());
        }
    }
    
    public Synthesizer getSynth(){
        return synth;
    }
}
