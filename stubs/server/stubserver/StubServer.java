/*
 * Stand-in for the app's server and the quotation server (README). GET /promotions answers the
 * JSON file, read anew each time (500 while it is missing). All it receives is printed.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class StubServer {

    public static final BlockingQueue<String> RECEIVED = new LinkedBlockingQueue<>();

    public static void main(String[] args) throws IOException {
        Path promotions = Paths.get(args[0]);
        int apiPort = args.length > 1 ? Integer.parseInt(args[1]) : 8360;
        int quotationPort = args.length > 2 ? Integer.parseInt(args[2]) : 8361;
        HttpServer api = HttpServer.create(new InetSocketAddress("localhost", apiPort), 0);
        api.createContext("/promotions", exchange -> {
            boolean found = Files.isReadable(promotions);
            answer(exchange, found ? 200 : 500, found ? Files.readAllBytes(promotions) : "{}".getBytes());
        });
        api.createContext("/phone/imei", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8"); // imei=...
            print("imei " + URLDecoder.decode(form.substring(form.indexOf('=') + 1), "UTF-8"));
            answer(exchange, 200, "{}".getBytes());
        });
        api.start();
        ServerSocket quotation = new ServerSocket(quotationPort, 50, api.getAddress().getAddress());
        print("listening on " + apiPort + " and " + quotationPort);
        while (true) {
            Socket socket = quotation.accept();
            new Thread(() -> {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        print("quotation " + line);
                    }
                } catch (IOException dropped) {
                    // the client is gone
                }
            }).start();
        }
    }

    static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static void print(String line) {
        System.out.println(line);
        RECEIVED.add(line);
    }
}
