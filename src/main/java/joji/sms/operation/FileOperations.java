/*
 * Holds the app's two file helpers: making an instance starts the file browser, and read drains a
 * stream into one UTF-8 string. That string serves both a chosen file and the way2sms answer in
 * HTTPSMSSender.post.
 */
package joji.sms.operation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Starts the browse for a message or numbers file and reads text from the phone.
 */
public class FileOperations {

    /**
     * Starts the browse: FileChooser lists the phone's roots and hands the chosen file's text to
     * ZionSMSMania.displayNormalSend.
     */
    public FileOperations() {
        new FileChooser();
    }

    /**
     * Reads a stream to its end as UTF-8 text, then closes it.
     *
     * @param in the stream of a file (javax.microedition.io.file.FileConnection) or an HTTP answer
     */
    public static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // Decoding only after the whole stream is in memory keeps a multi-byte UTF-8 character
            // intact even when it falls across two 512-byte reads.
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
