/*
 * Launches the Swing application: startup creates the shared AudioGen in a static field before
 * building and showing the main view, then sets the window icon from a path relative to the
 * working directory.
 */
package proyecto;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

public class ProyectoApp extends SingleFrameApplication{
    static AudioGen audio;
    
    @Override 
    protected void startup(){
        audio=new AudioGen();
        Image i =Toolkit.getDefaultToolkit().getImage("icons/icono.png");
        ProyectoView p= new ProyectoView(this);
        show(p);
        this.getApplication().getMainFrame().setIconImage(i);
    }   

    @Override 
    protected void configureWindow(Window root) {}

    public static ProyectoApp getApplication(){
        return Application.getInstance(ProyectoApp.class);
    }

    public static void main(String[] args) {
        launch(ProyectoApp.class, args);
   }
    
}
