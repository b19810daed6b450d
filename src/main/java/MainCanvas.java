/*
 * Draws the start screen: a white fill, the background and logo images held by the MIDlet, and a
 * bold title placed below the logo. Three commands route to the search form, the information form
 * or application exit. Each switch builds a new screen object and passes it the same MIDlet, which
 * carries the images, the display and the search state between screens.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MainCanvas extends Canvas implements CommandListener {
    private final PrefixMIDlet midlet;
    private Command continueCommand = new Command("Weiter", Command.ITEM, 1);
    private Command aboutCommand = new Command("Über", Command.ITEM, 2);
    private Command exitCommand = new Command("Beenden", Command.EXIT, 1);

    public MainCanvas(PrefixMIDlet midlet) {
        this.midlet = midlet;

        // add commands to main screen
        addCommand(continueCommand);
        addCommand(aboutCommand);
        addCommand(exitCommand);
        setCommandListener(this);
    }
    
    public void paint(Graphics g) {
        // clear screen
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        // draw image
        g.drawImage(midlet.backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        // The logo's top-centre anchor sits at half the screen width, so on a 176-pixel-wide
        // screen it is drawn centred on x = 88.
        g.drawImage(midlet.logoImage, (getWidth()/2), 0, Graphics.HCENTER | Graphics.TOP);

        // draw text
        g.setColor(0);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		// The title's top edge sits 5 pixels under the logo, so a 40-pixel-high logo puts it at y
		// = 45.
		g.drawString("City Prefix", (getWidth()/2), midlet.logoImage.getHeight()+5, Graphics.HCENTER | Graphics.TOP);

        // reset font
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == exitCommand) {
            // exit midlet
            midlet.exitApp();
        
        } else
        if (command == aboutCommand) {
            // switch to AboutForm
            midlet.display.setCurrent(new AboutForm(midlet));
        
        } else
        if (command == continueCommand) {
            // switch to SearchForm
            midlet.display.setCurrent(new SearchForm(midlet));
        
        }
    }
}
