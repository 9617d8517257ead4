package joji.sms.operation;

import static joji.sms.Phone.await;
import static joji.sms.Phone.field;
import static joji.sms.Phone.press;
import static joji.sms.Phone.sendForm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;

import joji.sms.Phone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HTTPSMSSenderTest {

    Process standIn;
    File outbox = new File("target/outbox.txt");

    @Before
    public void startStandIn() throws Exception {
        // Deleted first so the outbox holds only this test's deliveries.
        outbox.delete();
        String port = String.valueOf(new URL(System.getProperty("way2sms.url")).getPort());
        standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Way2smsStandIn.java",
                port, outbox.getPath(), "demo:secret").redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
    }

    @After
    public void stopStandIn() {
        standIn.destroy();
    }

    static String send(Form form, String password, String message, String numbers) throws Exception {
        field(form, 0).setString("demo");
        field(form, 1).setString(password);
        field(form, 3).setString(message);
        field(form, 4).setString(numbers);
        press("Send");
        String report = ((Alert) await(Alert.class)).getString();
        press("OK");
        assertEquals(form, await(Form.class));
        return report;
    }

    @Test
    public void sendsToEachNumberAndReportsTheServiceAnswers() throws Exception {
        Phone.start();
        Form form = sendForm();
        // The ", " separator and the "&" in the message check that numbers are trimmed and that
        // the message is encoded and decoded intact.
        assertEquals("5550100001: Sent\n5550100002: Sent\n", send(form, "secret", "Hello & bye", "5550100001, 5550100002"));
        assertEquals(Arrays.asList("To 5550100001 from demo: Hello & bye", "To 5550100002 from demo: Hello & bye"),
                Files.readAllLines(outbox.toPath()));

        assertEquals("5550100001: Wrong username or password\n5550100002: Wrong username or password\n",
                send(form, "wrong", "Hi", "5550100001;5550100002"));
        // A refused login delivers nothing, so the outbox still has two lines.
        assertEquals(2, Files.readAllLines(outbox.toPath()).size());
    }
}
