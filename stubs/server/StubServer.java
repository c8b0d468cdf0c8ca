/*
 * Stand-in for the app's server and the quotation server, which can't be had here:
 *   java stubs/server/StubServer.java PROMOTIONS_JSON [API_PORT [QUOTATION_PORT]]
 * GET /promotions answers the file, read anew each time (500 while it is missing); POST /phone/imei
 * records the IMEI sent; the quotation port takes connections. All it receives is printed.
 */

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

public class StubServer {

    public static void main(String[] args) throws IOException {
        Path promotions = Path.of(args[0]);
        int apiPort = args.length > 1 ? Integer.parseInt(args[1]) : 8360;
        int quotationPort = args.length > 2 ? Integer.parseInt(args[2]) : 8361;
        HttpServer api = HttpServer.create(new InetSocketAddress("localhost", apiPort), 0);
        api.createContext("/promotions", exchange -> {
            print("promotions requested");
            boolean found = Files.isReadable(promotions);
            answer(exchange, found ? 200 : 500, found ? Files.readAllBytes(promotions) : "{}".getBytes());
        });
        api.createContext("/phone/imei", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            for (String field : form.split("&")) {
                if (field.startsWith("imei=")) {
                    print("imei " + URLDecoder.decode(field.substring(5), "UTF-8"));
                }
            }
            answer(exchange, 200, "{}".getBytes());
        });
        api.start();
        ServerSocket quotation = new ServerSocket();
        quotation.bind(new InetSocketAddress("localhost", quotationPort));
        print("api http://localhost:" + apiPort + "/ quotation localhost:" + quotationPort);
        while (true) {
            Socket socket = quotation.accept();
            new Thread(() -> {
                print("quotation connected");
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        print("quotation " + line);
                    }
                } catch (IOException e) {
                    print("quotation " + e);
                }
                print("quotation closed");
            }).start();
        }
    }

    static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static synchronized void print(String line) {
        System.out.println(line);
    }
}
