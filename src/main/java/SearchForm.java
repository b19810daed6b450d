/*
 * Resolves a typed numeric dialling prefix to a name. A fixed table maps some prefixes to operator
 * names, and every other prefix is looked up in a bundled binary resource of city records. The
 * field, prefix, result and operator flag live on the shared MIDlet, so a successful search
 * rebuilds this form to show the result, and a miss shows a warning alert.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class SearchForm extends Form implements CommandListener {
    private final PrefixMIDlet midlet;
    private Command searchCommand = new Command("Suchen", Command.ITEM, 1);
    private Command exitCommand = new Command("Beenden", Command.BACK, 2);

    public SearchForm(PrefixMIDlet midlet) {
        super("CityPrefix");
        this.midlet = midlet;
        
        // The field takes up to 6 digits and is prefilled with the last searched prefix.
        midlet.prefixField = new TextField("Vorwahl:", midlet.prefix, 6, TextField.NUMERIC);
        append(midlet.prefixField);
        // The operator field is null before the first search and after a failed one, and in that
        // case no result line is added.
        if (midlet.operator != null) {
            if (midlet.isOperator) {
                append(new StringItem("Betreiber:", midlet.operator));
            } else {
                append(new StringItem("Stadt:", midlet.operator));
            }
        }

        addCommand(searchCommand);
        addCommand(exitCommand);
        setCommandListener(this);
    }

    /**
     * 
     * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == exitCommand) {
            midlet.exitApp();
            
        } else {
            // A blank or all-space entry is ignored and leaves the screen unchanged.
            if (midlet.prefixField.getString().trim().length() != 0) {
                midlet.prefix = midlet.prefixField.getString().trim();
                // The flag is assumed true for the fixed table entries; only the default branch
                // clears it.
                midlet.isOperator = true;
                
                // Parsing drops leading zeros, so 0151 matches case 151 and 030 is looked up as
                // 30.
                switch (Integer.parseInt(midlet.prefix)) {
                    case 151:
                        midlet.operator = "D1 Telekom";
                    break;
                    case 152:
                        midlet.operator = "D2 Vodafone";
                    break;
                    case 159:
                        midlet.operator = "O2 (Viag Interkom)";
                    break;
                    case 160:
                        midlet.operator = "D1 Telekom";
                    break;
                    case 162:
                        midlet.operator = "D2 Vodafone";
                    break;
                    case 163:
                        midlet.operator = "E-Plus";
                    break;
                    case 170:
                        midlet.operator = "D1 Telekom";
                    break;
                    case 171:
                        midlet.operator = "D1 Telekom";
                    break;
                    case 172:
                        midlet.operator = "D2 Vodafone";
                    break;
                    case 173:
                        midlet.operator = "D2 Vodafone";
                    break;
                    case 174:
                        midlet.operator = "D2 Vodafone";
                    break;
                    case 175:
                        midlet.operator = "D1 Telekom";
                    break;
                    case 176:
                        midlet.operator = "O2 (Viag Interkom)"; 
                    break;
                    case 177:
                        midlet.operator = "E-Plus";
                    break;
                    case 178:
                        midlet.operator = "E-Plus";
                    break;
                    case 179:
                        midlet.operator = "O2 (Viag Interkom)";
                    break;
                    default:
                        // Prefixes outside the table go to the city resource, and a null result
                        // from it triggers the alert below.
                        midlet.operator = lookupCity(Integer.parseInt(midlet.prefix));
                        midlet.isOperator = false;
                    break;
                }
                
                if (midlet.operator == null) {
                    Alert alert = new Alert(null, 
                    						"Kein Eintrag gefunden für Vorwahl Nummer "+midlet.prefix,
                    						null,
                    						null);
                    // show alert dialog until the user dismisses it
                    alert.setTimeout(Alert.FOREVER);
                    alert.setType(AlertType.WARNING);
                    // Because the alert is set as current directly, the display returns to this
                    // form when the alert is dismissed, and the typed text stays in place.
                    midlet.display.setCurrent(alert);
                    
                } else {
                    // switch to SearchForm
                    midlet.display.setCurrent(new SearchForm(midlet));
                }
            }
        }
	}
	
	/**
	 * Scans the resource record by record, reading at most 5202 records. It returns the first
	 * matching name, or null when no record matches or reading fails.
	 */
	private String lookupCity(int prefix) {
        int recordPrefix = 0;
        int nameLength = 0;
        
        InputStream is = getClass().getResourceAsStream("/cityprefix.dat");
        
        String city = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        try{

            // each record: name length, prefix (little endian, 2 bytes), name bytes
            for (int i=0; i<5202; ++i) {
                nameLength = is.read();
                // The prefix bytes are little endian, so bytes 42 and 1 give 42 + 1 * 256 = 298.
                // Prefixes above 65535 can never match.
                recordPrefix = is.read() + (is.read() * 256);
                if (recordPrefix == prefix){
                    for (i=0; i<nameLength; ++i) {
                        baos.write(is.read());
                    }
                    // The collected bytes are decoded with the platform's default character
                    // encoding.
                    city = baos.toString();
                    break;
                }
                // The name bytes of a non-matching record are read and discarded, so the stream
                // stays aligned at the next record's length byte.
                for (int j=0; j<nameLength; ++j) {
                    is.read();
                }
            }

            //File closen
            is.close();
        
        } catch (IOException ioe) {}
        
        return city;
    }
}
