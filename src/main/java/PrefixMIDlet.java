/*
 * Runs the application lifecycle. The constructor obtains the Display, and startApp loads the two
 * images into static fields before showing the main canvas. The public fields are state shared by
 * the screens: the last prefix, its lookup result and whether that result names an operator or a
 * city.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class PrefixMIDlet extends MIDlet {
    public boolean     startupDone   = false;
    public static Image logoImage     = null;
    public static Image backgroundImage = null;
    public String      operator   = null;
    public String 	   prefix     = null;
    public boolean     isOperator = false;
    public TextField   prefixField;
    public Display    display = null;

    public PrefixMIDlet() {
        display = Display.getDisplay(this);
    }

    public void startApp() {
        try {
            // create images from file
            logoImage = Image.createImage("/corpris.png");
            backgroundImage = Image.createImage("/bg.png");
        } catch (IOException e) { e.printStackTrace(); }
        
        // create and switch to MainCanvas object.
        display.setCurrent(new MainCanvas(this));
    }


    public void pauseApp() {}
    public void destroyApp(boolean unconditional) {}

    public void exitApp() {
        destroyApp(false);
        notifyDestroyed();
    }
}
