/*
 * Shows a static information screen as a form holding one text item and a back command. Choosing
 * that command replaces the display with a newly built MainCanvas, so the start screen is redrawn
 * from the shared MIDlet rather than restored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class AboutForm extends Form implements CommandListener {
    private final PrefixMIDlet midlet;
    private Command backCommand = new Command("Zurück", Command.BACK, 1);
    
    public AboutForm(PrefixMIDlet midlet) {
        super("Über");
        this.midlet = midlet;
        
        append(new StringItem(null,"Examplesoft City Prefix"+
        						   "\nVersion 1.1"+
								   "\nDatenstand: 10.10.2004"+
                                   "\nEinträge: 5202"+
								   "\n\nInfo & Support info@examplesoft.example"+
								   "\n\nwww.examplesoft.example"));
        
        // add commands to AboutForm
        addCommand(backCommand);
        setCommandListener(this);
    }
    
    /**
     * Only the back command is added to this form, so any command leads to a fresh main canvas.
     */
    public void commandAction(Command command, Displayable displayable) {
        // switch to main screen
        midlet.display.setCurrent(new MainCanvas(midlet));
    }

}
