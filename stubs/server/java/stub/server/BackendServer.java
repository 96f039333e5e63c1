package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.json.JSONObject;

/**
 * Stand-in for the SDK's backend server, which is not here. It listens on loopback and answers
 * POST /comm/ui_ctl/ (the real-name configuration) with {"ret":…,"msg":…,"body":base64(body)}
 * taken from the config file it is given, and serves the images that file names. The file is read
 * again for every request; "${server}" in its body stands for this server's address.
 *
 * Config file: {"ret":0,"msg":"ok","body":{"type":"1",...},"images":{"/images/a.png":"a.png"}},
 * image files relative to the config file.
 */
public class BackendServer {
    private final HttpServer server;
    private final File config;

    public BackendServer(File config, int port) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/comm/ui_ctl/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answerConfig(exchange);
            }
        });
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answerImage(exchange);
            }
        });
        server.start();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject readConfig() throws Exception {
        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        return new JSONObject(text.replace("${server}", getAddress()));
    }

    private void answerConfig(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        while (in.read() != -1) {
            // the request's client info is not needed to answer
        }
        System.out.println("BackendServer " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, new byte[0]);
            return;
        }
        try {
            JSONObject conf = readConfig();
            JSONObject answer = new JSONObject();
            answer.put("ret", conf.optInt("ret"));
            answer.put("msg", conf.optString("msg"));
            String body = conf.getJSONObject("body").toString();
            answer.put("body", Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.UTF_8)));
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void answerImage(HttpExchange exchange) throws IOException {
        System.out.println("BackendServer " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        try {
            JSONObject images = readConfig().optJSONObject("images");
            String name = images == null ? "" : images.optString(exchange.getRequestURI().getPath());
            File image = new File(config.getAbsoluteFile().getParentFile(), name);
            if (name.length() > 0 && image.isFile()) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, Files.readAllBytes(image.toPath()));
                return;
            }
        } catch (Exception e) {
            System.out.println("BackendServer " + e);
        }
        send(exchange, 404, new byte[0]);
    }

    private static void send(HttpExchange exchange, int code, byte[] data) throws IOException {
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    /** Arguments: the config file and the port (18080, as msdkconfig.ini's MSDK_URL, by default). */
    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 18080);
        System.out.println("BackendServer listening on " + server.getAddress());
    }
}
