/*
 * Holds the user's musical settings: tempo, maximum tempo, key, mode, chord type, bass line,
 * harmonization and instrument pair. Subclasses implement the init hooks to fill these through the
 * setters, and Init calls them in a fixed order. setReady and isReady let a subclass report
 * whether loading finished.
 */
package proyecto;

public abstract class Parametros{
    private enum Instrumentos{
        PIANOCELLO, GUITARBASS;
    }
    
    /**
     * Null until a set method runs, so until then both instrument checks return false.
     */
    private Instrumentos instrumentos;
    private int velocidad;
    private int maxVelocidad;

    private String modo;
    /**
     * Set only through the fixed setters below; D#, G# and A# are stored with flat spellings (Eb,
     * Ab, Bb) while C# and F# keep sharp spellings.
     */
    private String tonalidad;
    /**
     * Defaults to false, so isAcordesCuatriada reports true until setTipoAcordesTriada is called.
     */
    private boolean triada;
    private boolean lineaBajo;
    private boolean armonizacion;
    
    abstract void setReady(boolean ready); // indica si están cargados todos los datos (menos los referentes al acompañamiento)
    abstract boolean isReady();

    abstract void initVelocidad();
    abstract void initMaxVelocidad();
    abstract void initCoeficientesDuracion();
    abstract void initTonalidad();
    abstract void initTipoAcordes();
    abstract void initLineaBajo();
    abstract void initArmonizacion();
    abstract void initInstrumentos();
    abstract void initModo();

    /**
     * Calls eight hooks in this fixed order; initCoeficientesDuracion is not called here.
     */
    public void Init(){
        initVelocidad();
        initMaxVelocidad();
        initTonalidad();
        initTipoAcordes();
        initLineaBajo();
        initArmonizacion();
        initInstrumentos();
        initModo();
    }

     public int getVelocidad(){
         return velocidad;
     }
     
     public void setVelocidad(int v){
         velocidad=v;
     }
    public void setInstrumentoPIANO(){
        this.instrumentos=Instrumentos.PIANOCELLO;
    }

    public boolean instrumentoIsPIANOCELLO(){
        return instrumentos==Instrumentos.PIANOCELLO;
    }

    public void setInstrumentoGUITAR(){
        this.instrumentos=Instrumentos.GUITARBASS;
    }

    public boolean instrumentoIsGUITARBASS(){
        return instrumentos==Instrumentos.GUITARBASS;
    }
    
    public void setMaxVelocidad(int v){
        maxVelocidad=v;
    }
    
    public int getMaxVelocidad(){
        return maxVelocidad;
    }

    public void setModoMAYOR(){
        // The mode is kept as a short text label, maj or min, so getModo returns null until one of
        // these two setters runs.
        modo = "maj";
    }

    public void setModoMENOR(){
        modo= "min";
    }

    public String getModo(){
        return modo;
    }

    public String getTonalidad(){
        return tonalidad;
    }

    public void setTonalidadC(){
        tonalidad = "C";
    }

    public void setTonalidadD(){
        tonalidad="D";
    }

    public void setTonalidadE(){
        tonalidad="E";
    }

    public void setTonalidadF(){
        tonalidad="F";
    }

    public void setTonalidadG(){
        tonalidad="G";
    }

    public void setTonalidadA(){
        tonalidad="A";
    }

    public void setTonalidadB(){
        tonalidad="B";
    }

    public void setTonalidadCsharp(){
        tonalidad="C#";
    }

    public void setTonalidadDsharp(){
        tonalidad="Eb";
    }

    public void setTonalidadFsharp(){
        tonalidad="F#";
    }

    public void setTonalidadGsharp(){
        tonalidad="Ab";
    }

    public void setTonalidadAsharp(){
        tonalidad="Bb";
    }
    
    public void setTipoAcordesTriada(){
        triada=true;
    }

    public void setTipoAcordesCuatriada(){
        triada=false;
    }


    public void setLineaBajo(boolean linea){
        lineaBajo=linea;
    }

    public void setArmonizacion(boolean armo){
        armonizacion=armo;
    }

    public boolean isLineaBajo(){
        return lineaBajo;
    }

    public boolean isArmonizacion(){
        return armonizacion;
    }
    
    /**
     * Both chord-type checks read the one flag, so exactly one of them is true at any time.
     */
    public boolean isAcordesTriada() {return triada;}
    public boolean isAcordesCuatriada() {return !triada;}

}
