/*
 * Sends one message to a list of numbers over HTTP. send stores the message, numbers and login in
 * fields and starts a thread. That thread's run splits the numbers, posts one form-encoded request
 * per number through post and encode, and collects each service answer or error into a report.
 * Only when every number is done does run show the report, once, as an alert that returns to the
 * given form.
 */
package joji.sms.operation;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import joji.sms.display.ZionSMSMania;

/**
 * Sends an SMS through the way2sms service to each number, off the UI thread, and shows what
 * happened to each number in one alert over the form it was given.
 */
public class HTTPSMSSender implements Runnable {

    /**
     * The way2sms service; the system property way2sms.url overrides it (the stand-in in stubs/).
     */
    public static final String SERVICE_URL = "http://www.way2sms.com/sms";
    Form form;
    /**
     * Set by send just before the thread starts and read only by run.
     */
    String message, numbers, username, password;

    /**
     * @param display the MIDlet's display, where ZionSMSMania.setAlert shows the results
     * @param form    the screen shown again when the alert is dismissed
     */
    public HTTPSMSSender(Display display, Form form) {
        this.form = form;
    }

    /**
     * Starts sending on its own thread.
     *
     * @param numbers the phone numbers, separated by comma(,) or semicolon(;)
     */
    public void send(String message, String numbers, String username, String password) {
        this.message = message;
        this.numbers = numbers;
        this.username = username;
        this.password = password;
        new Thread(this).start();
    }

    public void run() {
        String url = System.getProperty("way2sms.url");
        if (url == null) {
            url = SERVICE_URL;
        }
        StringBuffer report = new StringBuffer();
        int start = 0;
        // Using <= lets the last number, which has no separator after it, be sent. For
        // "5550100001, 5550100002", end stops at the comma (10) and start becomes 11. The second
        // substring then trims to "5550100002", end reaches the length 22, start becomes 23 and
        // the loop ends. An empty string or a trailing separator yields a post with an empty
        // number.
        while (start <= numbers.length()) {
            int end = start;
            while (end < numbers.length() && numbers.charAt(end) != ',' && numbers.charAt(end) != ';') {
                end++;
            }
            String number = numbers.substring(start, end).trim();
            String answer;
            try {
                answer = post(url, "username=" + encode(username) + "&password=" + encode(password)
                        + "&number=" + encode(number) + "&message=" + encode(message));
            } catch (IOException ex) {
                answer = "Error Occured: " + ex;
            }
            report.append(number).append(": ").append(answer.trim()).append('\n');
            start = end + 1;
        }
        ZionSMSMania.setAlert(report.toString(), null, AlertType.INFO, form);
    }

    /**
     * Posts a form to the service and returns its plain text answer.
     */
    private String post(String url, String body) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.openOutputStream();
            out.write(body.getBytes("UTF-8"));
            // Closing the output before openInputStream ends the request body. read then closes
            // the input, and finally closes the connection even when sending fails.
            out.close();
            return FileOperations.read(connection.openInputStream());
        } finally {
            connection.close();
        }
    }

    /**
     * URL-encodes a form value as UTF-8; CLDC has no URLEncoder.
     */
    private static String encode(String value) throws IOException {
        byte[] bytes = value.getBytes("UTF-8");
        StringBuffer encoded = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')) {
                encoded.append((char) b);
            } else {
                // 0x100 | b keeps two hex digits. '&' (0x26) gives "126", then "26", so "%26"; a
                // byte 0x0a gives "10a", so "%0a". Everything except ASCII letters and digits is
                // escaped, including spaces and '&'.
                encoded.append('%').append(Integer.toHexString(0x100 | b).substring(1));
            }
        }
        return encoded.toString();
    }
}
