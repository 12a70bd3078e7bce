// Stand-in for the app's server: starts the HTTP server, standalone (main) or in-process for tests.
package backend;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The app's server stand-in on the JDK HTTP server, bound to 127.0.0.1.
 * <p>Standalone: {@code java -cp gson.jar:classes backend.BackendServer [port]} (default 8090).
 * In tests: {@code BackendServer.start(0)} picks a free port, {@link #getPort()} tells which,
 * {@link #stop()} ends it.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8090;

    private static HttpServer server;
    /** Listeners on the ports of "backend.extraPorts" (e.g. 80), answering through the same router. */
    private static final java.util.List<HttpServer> extra = new java.util.ArrayList<HttpServer>();
    private static ExecutorService executor;
    private static Backend backend;

    private BackendServer() {
    }

    /** Starts the server (stopping a running one first); port 0 takes a free port. Returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        Backend b = new Backend();
        Router router = new Router(b);
        for (Area area : Areas.all()) {
            area.register(router, b);
        }
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", router);
        ExecutorService ex = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-http");
                t.setDaemon(true);
                return t;
            }
        });
        s.setExecutor(ex);
        s.start();
        // Older screens call full addresses (http://host/...): with their host names mapped to
        // 127.0.0.1 (hosts file), the stand-in also answers on the ports those addresses name.
        for (String p : System.getProperty("backend.extraPorts", "").split(",")) {
            if (p.trim().isEmpty()) {
                continue;
            }
            try {
                HttpServer e = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(p.trim())), 0);
                e.createContext("/", router);
                e.setExecutor(ex);
                e.start();
                extra.add(e);
            } catch (IOException e) {
                System.err.println("backend: cannot listen on port " + p.trim() + ": " + e);
            }
        }
        // https addresses: the same router over TLS on "backend.tlsPorts" (e.g. 443), with the key of
        // "backend.keyStore" (PKCS12, password "backend.keyStorePassword"); the JVM's trust store holds its certificate.
        for (String p : System.getProperty("backend.tlsPorts", "").split(",")) {
            if (p.trim().isEmpty()) {
                continue;
            }
            try {
                HttpsServer e = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(p.trim())), 0);
                e.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
                e.createContext("/", router);
                e.setExecutor(ex);
                e.start();
                extra.add(e);
            } catch (IOException | GeneralSecurityException e) {
                System.err.println("backend: cannot listen with TLS on port " + p.trim() + ": " + e);
            }
        }
        server = s;
        executor = ex;
        backend = b;
        return getPort();
    }

    private static SSLContext tlsContext() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("backend.keyStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("backend.keyStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Stops the server if it runs. */
    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        for (HttpServer e : extra) {
            e.stop(0);
        }
        extra.clear();
        executor.shutdownNow();
        server = null;
        executor = null;
        backend = null;
    }

    /** The bound port, or -1 when not running. */
    public static synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", the value to use as the app's base URL. */
    public static synchronized String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The running server's context (data store etc.), or null when not running. */
    public static synchronized Backend backend() {
        return backend;
    }

    /** Runs standalone until killed; port from args[0], default {@value #DEFAULT_PORT}. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        }));
        System.out.println("Backend stand-in listening on " + getBaseUrl());
        try {
            new java.util.concurrent.CountDownLatch(1).await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
