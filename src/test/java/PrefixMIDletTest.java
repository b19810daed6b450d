/*
 * Each test starts PrefixMIDlet in MicroEmulator's headless host, then drives it the way a user
 * would by firing screen commands by their labels. After each command it waits for the host's
 * event thread before reading the new current screen. The start method sets the midlet field that
 * the settle, fire and search helpers all depend on. The tests check the start canvas painting,
 * the about screen, operator and city lookups, unknown or blank prefixes, and exiting from both
 * screens.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Each test starts PrefixMIDlet in MicroEmulator's headless host and fires commands as the host does.
 */
public class PrefixMIDletTest {
    /**
     * Set anew by start before every test; settle uses its display to queue work on the event
     * thread.
     */
    private PrefixMIDlet midlet;

    @Before
    public void start() throws InterruptedException {
        // Starts the host with in-memory record stores, the system class loader and the MIDlet
        // class name.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "PrefixMIDlet"});
        // The MIDlet the host has just started becomes the one every helper works on.
        midlet = (PrefixMIDlet) MIDletBridge.getCurrentMIDlet();
        settle();
    }

    /** Waits until the host's event thread has shown what was set current before. */
    private void settle() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        midlet.display.callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        // Fails the test if the event thread does not run the queued task within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    private Displayable current() {
        return display().getCurrent();
    }

    /**
     * Finds the command with this label among the current screen's commands and passes it to
     * commandAction with the screen shown before. Then it settles and returns the screen that is
     * now current.
     */
    private Displayable fire(String label) throws InterruptedException {
        Displayable shown = current();
        for (Enumeration e = display().getCurrentUI().getCommandsUI().elements(); e.hasMoreElements();) {
            CommandUI command = (CommandUI) e.nextElement();
            if (command.getCommand().getLabel().equals(label)) {
                display().commandAction(command.getCommand(), shown);
                // Once the MIDlet has ended, the host no longer has it as its current MIDlet, so
                // settling on its display would not help; null tells the caller it exited.
                if (MIDletBridge.getCurrentMIDlet() != midlet) {
                    return null;
                }
                settle();
                return current();
            }
        }
        // A label that the shown screen does not offer fails the test.
        throw new AssertionError("no command " + label + " on " + shown);
    }

    /** Opens the search form from the start screen, enters the prefix and searches. */
    private Displayable search(String prefix) throws InterruptedException {
        // Only the start screen needs "Weiter" first, so a second search reuses the form already
        // shown.
        if (!(current() instanceof SearchForm)) {
            fire("Weiter");
        }
        midlet.prefixField.setString(prefix);
        return fire("Suchen");
    }

    private void assertResult(String label, String text, String prefix) {
        SearchForm form = (SearchForm) current();
        // The result item is expected at index 1 of the form.
        StringItem result = (StringItem) form.get(1);
        assertEquals(label, result.getLabel());
        assertEquals(text, result.getText());
        assertEquals(prefix, midlet.prefixField.getString());
    }

    @Test
    public void startShowsMainCanvasThatPaintsLogoAndTitle() {
        assertTrue(current() instanceof MainCanvas);
        assertNotNull(PrefixMIDlet.logoImage);
        assertNotNull(PrefixMIDlet.backgroundImage);
        MainCanvas canvas = (MainCanvas) current();
        Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(screen.getGraphics());
        // the title is drawn in black below the 40-pixel logo
        int[] row = new int[canvas.getWidth() * 15];
        // Reads a 15-row band starting at y = 45, across the full width.
        screen.getRGB(row, 0, canvas.getWidth(), 0, 45, canvas.getWidth(), 15);
        boolean dark = false;
        for (int i = 0; i < row.length; ++i) {
            // The alpha byte is masked off, so opaque black 0xff000000 gives 0 and counts as dark.
            dark |= (row[i] & 0xffffff) == 0;
        }
        assertTrue(dark);
    }

    @Test
    public void aboutShowsEntriesAndBackReturnsToNewStartScreen() throws InterruptedException {
        Displayable start = current();
        AboutForm about = (AboutForm) fire("Über");
        // A result greater than 0 also requires some text before the entries line.
        assertTrue(((StringItem) about.get(0)).getText().indexOf("\nEinträge: 5202\n") > 0);
        Displayable back = fire("Zurück");
        assertTrue(back instanceof MainCanvas);
        // Going back builds a new MainCanvas instead of returning the first one.
        assertNotSame(start, back);
    }

    @Test
    public void mobilePrefixShowsOperatorWithOrWithoutLeadingZero() throws InterruptedException {
        search("0176");
        assertResult("Betreiber:", "O2 (Viag Interkom)", "0176");
        // Leaving out the leading zero must still find the operator.
        search("151");
        assertResult("Betreiber:", "D1 Telekom", "151");
    }

    @Test
    public void cityPrefixAfterOperatorShowsCityUpToTheLastRecord() throws InterruptedException {
        search("0177");
        // The second search starts on a form that already shows an operator result.
        search("089");
        assertResult("Stadt:", "München", "089");
        search("039999");
        assertResult("Stadt:", "Tutow", "039999");
    }

    @Test
    public void unknownPrefixAlertsAndBlankInputChangesNothing() throws InterruptedException {
        // An unknown prefix makes an Alert current instead of the search form.
        Alert alert = (Alert) search("0999");
        assertEquals("Kein Eintrag gefunden für Vorwahl Nummer 0999", alert.getString());
        Displayable form = fire("OK");
        assertTrue(form instanceof SearchForm);
        // Dismissing the alert returns to the form with the input left unchanged.
        assertEquals("0999", midlet.prefixField.getString());

        midlet.prefixField.setString("");
        // A blank prefix leaves the same form current.
        assertSame(form, fire("Suchen"));
    }

    @Test
    public void exitEndsMIDletFromStartScreen() throws InterruptedException {
        // Here fire returns null because the MIDlet has ended.
        fire("Beenden");
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof PrefixMIDlet);
    }

    @Test
    public void exitEndsMIDletFromSearchForm() throws InterruptedException {
        fire("Weiter");
        fire("Beenden");
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof PrefixMIDlet);
    }
}
