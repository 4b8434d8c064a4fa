// Stands in for the YouTube web site (not reachable here): a small HTTP server on 127.0.0.1 (port 0) that
// answers the YouTube tab's reachability check ("/" -> 200) and serves the catalog's thumbnails (any
// "/thumbs/NAME.png" -> a PNG image; anything else -> 404). The launcher and the tests point the app's
// "youtube_check_url" preference at getBaseUrl().
package com.dalrelio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

public final class YoutubeSite {

    private static HttpServer server;

    private YoutubeSite() {
    }

    // "http://127.0.0.1:PORT/", starting the server on first use.
    public static synchronized String getBaseUrl() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("YouTube site stand-in: " + e);
            }
            server.createContext("/", YoutubeSite::answer);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.equals("/")) {
            body = "<html><body>YouTube</body></html>".getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/html");
        } else if (path.startsWith("/thumbs/") && path.endsWith(".png")) {
            BufferedImage image = new BufferedImage(88, 88, BufferedImage.TYPE_INT_RGB);
            // Unlike YouTube's real thumbnails, each one is a single colour from the path's hash,
            // so a given name always gets the same colour.
            int rgb = new Color(path.hashCode() | 0x404040).getRGB();
            for (int y = 0; y < 88; y++) {
                for (int x = 0; x < 88; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            body = png.toByteArray();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
