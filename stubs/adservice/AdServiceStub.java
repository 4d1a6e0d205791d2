package adservice;

/*
 * Stand-in for the ad service (AdService.asmx), which can't be had here.
 * A small HTTP server on 127.0.0.1: the SOAP POST to /AdService.asmx gets the
 * JSON array of ads.json, any other URL (the ads' images) the PNG of its
 * file name in images/, a plain solid stand-in for the ad's art; no such file: 404.
 * The app reaches it as its HTTP proxy: http.proxyHost=127.0.0.1,
 * http.proxyPort=<port>. Alone: java stubs/adservice/AdServiceStub.java [port]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdServiceStub {

	public static final String ADS_FILE = "stubs/adservice/ads.json";
	public static final String IMAGES_DIR = "stubs/adservice/images";

	/** starts the stand-in on the port (0: any free one), answering with the ads given **/
	public static HttpServer start(int port, final byte[] ads) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {

			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getRequestBody().readAllBytes();
				String path = exchange.getRequestURI().getPath();
				boolean soap = exchange.getRequestMethod().equals("POST") && path.endsWith("/AdService.asmx");
				Path image = Paths.get(IMAGES_DIR, path.substring(path.lastIndexOf('/') + 1));
				if (!soap && !Files.isRegularFile(image)) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				byte[] body = soap ? ads : Files.readAllBytes(image);
				exchange.getResponseHeaders().set("Content-Type", soap ? "application/json" : "image/png");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8989,
				Files.readAllBytes(Paths.get(ADS_FILE)));
		System.out.println("ad service stand-in on 127.0.0.1:" + server.getAddress().getPort());
	}
}
