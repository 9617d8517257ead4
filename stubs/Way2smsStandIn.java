/*
 * Stand-in for the way2sms web service, which can't be reached from here: a small HTTP server on
 * localhost for HTTPSMSSender. It takes a form POST (username, password, number, message), checks
 * the login against the accounts it was started with, refuses an empty message and a number that
 * is not a 10-digit mobile number, delivers the SMS by recording it (a line in the outbox file and
 * a printed line) and answers in plain text.
 *
 * Run: java stubs/Way2smsStandIn.java <port> <outbox file> <username:password>...
 */

import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class Way2smsStandIn {

    public static void main(String[] args) throws IOException {
        Path outbox = Paths.get(args[1]);
        Map<String, String> accounts = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            accounts.put(args[i].substring(0, args[i].indexOf(':')), args[i].substring(args[i].indexOf(':') + 1));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/sms", exchange -> {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            String user = form.getOrDefault("username", ""), number = form.getOrDefault("number", "");
            String message = form.getOrDefault("message", "");
            String answer;
            if (!form.getOrDefault("password", "").equals(accounts.get(user))) {
                answer = "Wrong username or password";
            } else if (message.trim().isEmpty()) {
                answer = "Message is empty";
            } else if (!number.matches("[0-9]{10}")) {
                answer = "Not a 10-digit mobile number";
            } else {
                String line = "To " + number + " from " + user + ": " + message.replace('\n', ' ');
                synchronized (outbox) {
                    Files.write(outbox, (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                System.out.println(line);
                answer = "Sent";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("way2sms stand-in listening on http://localhost:" + args[0] + "/sms");
    }
}
