// Stand-in backend replacing the app's server, which can't be had: an HTTP server on this machine's loopback that the app's Retrofit clients reach through the system property backend.url.
package com.garvinex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the server ({@link #start()} gives its base URL and sets {@code backend.url}, which
 * BaseRetrofitClient.getService prefers over the fixed hosts), serves the store's pictures by
 * path, routes each other request path to one {@link Handler} and writes the handler's
 * {@link Reply} as the app's BaseResponse JSON.
 * Endpoints are grouped in classes with a static {@code register(Backend)} that routes each path
 * to one handler method; a new group joins in {@link #registerAll()}. A handler that needs the
 * logged-in user reads {@code store.userByToken(req.token())} and answers
 * {@link Reply#loginExpired()} when there is none.
 */
public final class Backend {

    /** The system property that points the app's clients at this server. */
    public static final String URL_PROPERTY = "backend.url";
    /** The system property naming the seed file (default stubs/com/garvinex/backend/seed.json under the working folder). */
    public static final String SEED_PROPERTY = "backend.seed";

    private static Backend running;
    /**
     * The port of the first start. Later starts listen on it again: the app builds its Retrofit
     * services once per process (MainClient's lazy services keep the URL they were built with).
     */
    private static int port;

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Store store;
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    private Backend(Store store) {
        this.store = store;
        registerAll();
    }

    private void registerAll() {
        BaseEndpoints.register(this);
        CodeEndpoints.register(this);
        LoginEndpoints.register(this);
        OrderEndpoints.register(this);
        LiveEndpoints.register(this);
        MineEndpoints.register(this);
        HomeEndpoints.register(this);
        CartEndpoints.register(this);
        MoneyEndpoints.register(this);
        ExchangeEndpoints.register(this);
        WebEndpoints.register(this);
        ToolsEndpoints.register(this);
        MiBeanEndpoints.register(this);
        BusinessEndpoints.register(this);
        IntegralEndpoints.register(this);
        ChatEndpoints.register(this);
        GroupSaleEndpoints.register(this);
    }

    /** Routes a path (matched without regard to case, as the server's routing does) to its handler. */
    public void route(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    /** Starts the server on a free loopback port (once; later calls give the same URL) and returns its base URL. */
    public static synchronized String start() {
        if (running == null) {
            Backend b = new Backend(Store.load(seedFile()));
            b.listen();
            running = b;
            System.setProperty(URL_PROPERTY, b.baseUrl);
        }
        return running.baseUrl;
    }

    /** Stops the server, forgets its state and clears backend.url. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
        System.clearProperty(URL_PROPERTY);
    }

    /** The running server's state (e.g. the codes it has "sent" to a phone), for tests. */
    public static synchronized Store store() {
        if (running == null) throw new IllegalStateException("backend not started");
        return running.store;
    }

    /** For the README's start command: runs until the process is stopped and prints the codes it sends. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("backend listening on " + start());
        Thread.currentThread().join();
    }

    private static File seedFile() {
        String path = System.getProperty(SEED_PROPERTY);
        return new File(path != null ? path : "stubs/com/garvinex/backend/seed.json");
    }

    private void listen() {
        try {
            // the port of a server stopped a moment ago frees up shortly after: wait for it a little
            for (int tries = 0; server == null; tries++) {
                try {
                    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), tries < 100 ? port : 0), 0);
                } catch (java.net.BindException taken) {
                    Thread.sleep(20);
                }
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("backend cannot listen", e);
        }
        port = server.getAddress().getPort();
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        store.baseUrl = baseUrl;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Req req = Req.parse(exchange);
            String page;
            synchronized (store) {
                page = BaseEndpoints.page(store, req.path);
            }
            if (page != null) {
                write(exchange, 200, "text/html; charset=utf-8", page);
                return;
            }
            Store.Picture picture;
            synchronized (store) {
                picture = store.pictures.get(req.path);
            }
            if (picture != null) {
                write(exchange, 200, picture.type, picture.bytes);
                return;
            }
            Handler handler = routes.get(req.path.toLowerCase(Locale.ROOT));
            if (handler == null) {
                status = 404;
                body = Reply.fail("接口不存在: " + req.path).toJson(store, req);
            } else {
                Reply reply;
                synchronized (store) {
                    reply = handler.handle(req, store);
                }
                body = reply.toJson(store, req);
            }
        } catch (RuntimeException e) {
            status = 500;
            body = Reply.fail("服务器错误: " + e).toJson(store, null);
        }
        write(exchange, status, "application/json; charset=utf-8", body);
    }

    private static void write(HttpExchange exchange, int status, String type, String body) throws IOException {
        write(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void write(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
