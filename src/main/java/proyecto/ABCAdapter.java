/*
 * Turns notes and chords into ABC notation text for a sliding window of the four most recent bars.
 * putChord and putNote add to a pending bar, and getScore moves that bar into the window and
 * returns header, key and bars. setTonalidad must run before each new bar because it also empties
 * the pending bar.
 */
package proyecto;

public class ABCAdapter {
    /**
     * ABC header with reference number, 4/4 meter and a sixteenth note as unit length, which
     * getDuracion counts in.
     */
    private String base =
        "X:0\n"+
        "M:4/4\n"+
        "L:1/16\n";
    private String compas1, compas2, compas3, compas4;
    private String tonalidad="";
    private String compasnew;
    
    public ABCAdapter(){
        compas1=compas2=compas3=compas4="";
    }
    
    /**
     * Once four bars are held, output has two bars per line, e.g. bars 1 and 2, newline, 3 and 4;
     * with three bars the break comes before the third.
     */
    public String getScore(){
        compas1=compas2;
        compas2=compas3;
        compas3=compas4;
        compas4=compasnew+"|";
        String out = base + tonalidad + compas1 + compas2;

        if(!compas2.equals("")) {
            if (!compas1.equals("")) {
                out += "\n" + compas3 + compas4;
            }else
                out += compas3 + "\n" +compas4;

        }
        else
            out += compas3 + compas4;

        return out;
    }

    public void setTonalidad(String ton){
        String tonaux="K:"+ton+"\n";

        if(!tonaux.equals(this.tonalidad))
        {
            compas4=compas3=compas2=compas1="";
        }
        this.tonalidad=tonaux;
        compasnew="";
    }
    
    public void putChord(String chord){
        compasnew+=" \""+chord.replaceAll("[012345689]", "")+"\" ";
    }
    
    public void putNote(String note, double duracion){
        if(!note.equals("R"))
            compasnew+=(note.replaceAll("[0123456789]", "")+getDuracion(duracion));
        else
            compasnew+=("z"+getDuracion(duracion));
    }
    
    /**
     * Returns the length as a count of sixteenths: 0.375 gives 6, and 0.0625 is the unit length
     * itself, so it needs no suffix.
     */
    private String getDuracion(double duracion) {
        if(duracion==1.0) return "16";
        if(duracion==.75) return "12";
        if(duracion==.5) return "8";
        if(duracion==.375) return "6";
        if(duracion==.25) return "4";
        if(duracion==.1875) return "3";
        if(duracion==.125) return "2";
        if(duracion==.0625) return "";
        return null;
    }
}
