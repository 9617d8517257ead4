/*
 * Drives the MIDlet for the tests the way a user would. start launches MicroEmulator headless and
 * returns once the main list is shown. The other methods read the current screen through
 * MIDletBridge, wait for a screen by polling, and press commands or pick list items by passing
 * them to the display's commandAction. Every helper acts on whatever screen is current, so tests
 * await the expected screen before acting.
 */
package joji.sms;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.Predicate;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator headless, as the phone does, and acts as its user. */
public class Phone {

    /** Starts the MIDlet, with JSR-75 and the record store kept in files under user.home. */
    public static void start() {
        Headless.main(new String[] {"--quiet", "--rms", "file", "--impl", "org.microemu.cldc.file.FileSystem",
                "joji.sms.display.ZionSMSMania"});
        // Tests also call start again to relaunch the MIDlet, and it still finds the file-backed
        // record store.
        await("the MIDlet's main list", d -> d instanceof List && "Zion SMS Mania".equals(d.getTitle()));
    }

    public static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    public static Displayable current() {
        return Display.getDisplay(midlet()).getCurrent();
    }

    /** Waits until the current screen matches. */
    public static Displayable await(String what, Predicate<Displayable> test) {
        // A 10-second deadline. On timeout the assertion names what was awaited and the screen
        // that was current then.
        long end = System.currentTimeMillis() + 10000;
        while (current() == null || !test.test(current())) {
            assertTrue("waited for " + what + ", current: " + current(), System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return current();
    }

    public static Displayable await(Class<?> type) {
        return await(type.getSimpleName(), type::isInstance);
    }

    /** Presses the command with this label on the current screen. */
    public static void press(String label) throws Exception {
        Displayable d = current();
        // MIDP has no public way to list a screen's commands, so MicroEmulator's non-public
        // getCommands is called by reflection. The first command whose label matches is fired.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object c : (Vector<?>) commands.invoke(d)) {
            if (((Command) c).getLabel().equals(label)) {
                MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) c, d);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d.getTitle());
    }

    /** Picks an item of the current implicit list. */
    public static void pick(String item) {
        List list = (List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(item)) {
                // Selecting the item first and then sending SELECT_COMMAND mimics what an implicit
                // list does on a press.
                list.setSelectedIndex(i, true);
                MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(List.SELECT_COMMAND, list);
                return;
            }
        }
        throw new AssertionError("no item " + item + " in " + list.getTitle());
    }

    /** Picks Send SMS on the main list and returns the send form. */
    public static Form sendForm() {
        pick("Send SMS");
        return (Form) await(Form.class);
    }

    /** The text field at this index of the send form: 0 username, 1 password, 3 message, 4 numbers. */
    public static TextField field(Form form, int index) {
        // Index 2 is the remember-me ChoiceGroup, so passing 2 fails the cast.
        return (TextField) form.get(index);
    }
}
