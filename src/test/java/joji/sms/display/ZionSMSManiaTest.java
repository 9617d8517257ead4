/*
 * Tests the main screens through Phone. It covers the four-item main list, About and Help with
 * Back, ending the MIDlet by command or by list item, Clear and Back on the send form, and
 * remember me keeping the login across restarts.
 */
package joji.sms.display;

import static joji.sms.Phone.await;
import static joji.sms.Phone.current;
import static joji.sms.Phone.field;
import static joji.sms.Phone.midlet;
import static joji.sms.Phone.pick;
import static joji.sms.Phone.press;
import static joji.sms.Phone.sendForm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import joji.sms.Phone;
import org.junit.Before;
import org.junit.Test;

public class ZionSMSManiaTest {

    List mainList;

    @Before
    public void start() {
        Phone.start();
        // Phone.start waits for the main list, so the current screen is that list; later checks
        // compare against this same object.
        mainList = (List) current();
    }

    @Test
    public void startShowsTheMainListWithIconsAndExit() throws Exception {
        assertEquals(4, mainList.size());
        String[] items = {"Send SMS", "About", "Help", "Exit"};
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], mainList.getString(i));
            assertNotNull(mainList.getImage(i));
        }
        press("Exit");
        // This is checked with no wait after the press, so the MIDlet has to exit within the
        // command handling.
        assertFalse(midlet() instanceof ZionSMSMania);
    }

    @Test
    public void aboutAndHelpGoBackToTheMainList() throws Exception {
        pick("About");
        assertEquals("About", await(Form.class).getTitle());
        press("Back");
        await("main list", d -> d == mainList);
        pick("Help");
        assertEquals("Zion Help", await(Form.class).getTitle());
        press("Back");
        await("main list", d -> d == mainList);
    }

    @Test
    public void exitItemEndsTheMIDlet() {
        pick("Exit");
        assertFalse(midlet() instanceof ZionSMSMania);
    }

    @Test
    public void backAndClearOnTheSendForm() throws Exception {
        Form form = sendForm();
        field(form, 0).setString("user");
        field(form, 3).setString("hello");
        field(form, 4).setString("5550100001");
        // Clear empties only the message and numbers; the username is expected to survive.
        press("Clear");
        assertEquals("", field(form, 3).getString());
        assertEquals("", field(form, 4).getString());
        assertEquals("user", field(form, 0).getString());
        press("Back");
        await("main list", d -> d == mainList);
    }

    @Test
    public void rememberMeKeepsTheLoginForTheNextStart() throws Exception {
        Form form = sendForm();
        ((ChoiceGroup) form.get(2)).setSelectedIndex(0, true);
        // The spaces show that the saved username comes back trimmed, as "demo".
        field(form, 0).setString(" demo ");
        field(form, 1).setString("secret");
        // Only the alert is awaited; whatever the service answered doesn't matter here.
        press("Send");
        await(Alert.class);

        Phone.start();
        form = sendForm();
        assertTrue(((ChoiceGroup) form.get(2)).isSelected(0));
        assertEquals("demo", field(form, 0).getString());
        assertEquals("secret", field(form, 1).getString());
        ((ChoiceGroup) form.get(2)).setSelectedIndex(0, false);
        press("Send");
        await(Alert.class);

        // With remember me unticked on the last send, the next start shows both login fields empty
        // and the box unticked.
        Phone.start();
        form = sendForm();
        assertFalse(((ChoiceGroup) form.get(2)).isSelected(0));
        assertEquals("", field(form, 0).getString());
        assertEquals("", field(form, 1).getString());
    }
}
