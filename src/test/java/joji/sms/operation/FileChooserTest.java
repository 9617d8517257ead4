/*
 * Tests the file browser from the send form. start writes a folder with two files into
 * MicroEmulator's file system, where it appears as the root "test/", then opens the send form.
 * browse and open press or pick and then wait for the list that names the expected entry; listed
 * does the name lookup.
 */
package joji.sms.operation;

import static joji.sms.Phone.await;
import static joji.sms.Phone.field;
import static joji.sms.Phone.pick;
import static joji.sms.Phone.press;
import static joji.sms.Phone.sendForm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import joji.sms.Phone;
import org.junit.Before;
import org.junit.Test;

public class FileChooserTest {

    Form form;

    /** A phone root "test/" holding a folder with a message file and a numbers file. */
    @Before
    public void start() throws Exception {
        // The test expects this folder to show up in the browser as the root "test/".
        Path folder = Paths.get(System.getProperty("user.home"), ".microemulator/filesystem/test/msgs");
        Files.createDirectories(folder);
        Files.write(folder.resolve("hello.txt"), "Hello from a file".getBytes("UTF-8"));
        Files.write(folder.resolve("numbers.txt"), "5550100001;5550100002".getBytes("UTF-8"));
        Phone.start();
        form = sendForm();
    }

    /** Presses a browse command on the send form and waits for the roots. */
    static void browse(String command) throws Exception {
        press(command);
        await("roots", d -> d instanceof List && listed((List) d, "test/"));
    }

    /** Picks an item of the current browse list and waits for the list that holds the next name. */
    static Displayable open(String item, String next) {
        pick(item);
        // Waiting on a listed name rather than on the same object works whether the chooser reuses
        // its list or builds a new one.
        return await(next, d -> d instanceof List && listed((List) d, next));
    }

    static boolean listed(List list, String name) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void browseMessageOpensFoldersGoesBackAndPutsTheFileTextInTheMessage() throws Exception {
        browse("Browse Message");
        Displayable root = open("test/", "msgs/");
        open("msgs/", "hello.txt");
        press("Back");
        // Back must bring back the very list object shown for the root, not a rebuilt one.
        assertSame(root, await("root folder", d -> d == root));
        open("msgs/", "hello.txt");
        pick("hello.txt");
        assertSame(form, await(Form.class));
        assertEquals("Hello from a file", field(form, 3).getString());
        // Browse Message fills only the message field and leaves the numbers empty.
        assertEquals("", field(form, 4).getString());
    }

    @Test
    public void browseNumbersPutsTheFileTextInTheNumbersAndExitLeavesTheBrowser() throws Exception {
        browse("Browse Numbers");
        open("test/", "msgs/");
        open("msgs/", "numbers.txt");
        pick("numbers.txt");
        assertSame(form, await(Form.class));
        assertEquals("5550100001;5550100002", field(form, 4).getString());
        assertEquals("", field(form, 3).getString());

        browse("Browse Message");
        open("test/", "msgs/");
        // Done and then Exit leave the browser without choosing a file and return to the same
        // form.
        press("Done");
        press("Exit");
        assertSame(form, await(Form.class));
    }
}
