// Stand-in for the app's chat server: a minimal RFC 6455 websocket server on a plain ServerSocket.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The websocket side of the chat, on 127.0.0.1 (the JDK HTTP server cannot upgrade a connection).
 * It does what the chat client needs of RFC 6455: the opening handshake, masked text frames from
 * the client (fragmented ones are joined), unmasked text frames to the client, ping/pong and the
 * closing handshake. Binary frames are refused with close code 1003. Who may connect and what a
 * text frame means is up to the {@link Listener} (the chat hub).
 */
public final class ChatSocketServer implements Closeable {

    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final int MAX_FRAME = 8 * 1024 * 1024;

    /** What the server does with connections; calls come from the connection's own thread. */
    public interface Listener {
        /**
         * Decides on a handshake: returns the id of the account that connects (from the Cookie
         * header), or null to refuse it with HTTP 401.
         */
        String accept(String path, Map<String, String> headers);

        void onOpen(Connection connection);

        void onText(Connection connection, String text);

        void onClose(Connection connection);
    }

    /** One open websocket. */
    public static final class Connection {
        private final Socket socket;
        private final OutputStream out;
        private final String accountId;
        private final String protocol;
        private volatile boolean closed;

        Connection(Socket socket, String accountId, String protocol) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
            this.accountId = accountId;
            this.protocol = protocol;
        }

        public String accountId() {
            return accountId;
        }

        /** The subprotocol the client asked for in its handshake (the first one offered), or null. */
        public String protocol() {
            return protocol;
        }

        public boolean isOpen() {
            return !closed;
        }

        /** Sends one text frame; false when the connection is gone. */
        public boolean send(String text) {
            try {
                writeFrame(0x1, text.getBytes(StandardCharsets.UTF_8));
                return true;
            } catch (IOException e) {
                closeQuietly();
                return false;
            }
        }

        /** Starts the closing handshake with a status code. */
        public void close(int code, String reason) {
            byte[] r = reason == null ? new byte[0] : reason.getBytes(StandardCharsets.UTF_8);
            byte[] payload = new byte[2 + Math.min(r.length, 123)];
            payload[0] = (byte) (code >> 8);
            payload[1] = (byte) code;
            System.arraycopy(r, 0, payload, 2, payload.length - 2);
            try {
                writeFrame(0x8, payload);
            } catch (IOException ignored) {
                // the socket is closed below anyway
            }
            closeQuietly();
        }

        synchronized void writeFrame(int opcode, byte[] payload) throws IOException {
            if (closed) {
                throw new IOException("closed");
            }
            ByteArrayOutputStream frame = new ByteArrayOutputStream(payload.length + 10);
            frame.write(0x80 | opcode);
            if (payload.length < 126) {
                frame.write(payload.length);
            } else if (payload.length < 65536) {
                frame.write(126);
                frame.write(payload.length >> 8);
                frame.write(payload.length);
            } else {
                frame.write(127);
                long len = payload.length;
                for (int i = 7; i >= 0; i--) {
                    frame.write((int) (len >> (8 * i)));
                }
            }
            frame.write(payload);
            out.write(frame.toByteArray());
            out.flush();
        }

        void closeQuietly() {
            closed = true;
            try {
                socket.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    private final ServerSocket server;
    private final Listener listener;
    private final List<Connection> connections = new ArrayList<Connection>();
    private volatile boolean running = true;

    /** Listens on 127.0.0.1:port (0 takes a free port) and starts accepting. */
    public ChatSocketServer(int port, Listener listener) throws IOException {
        this.listener = listener;
        this.server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread accept = new Thread(this::acceptLoop, "chat-ws-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** "ws://127.0.0.1:port/chat", the address the app is given. */
    public String getUrl() {
        return "ws://127.0.0.1:" + getPort() + "/chat";
    }

    /** Stops listening and drops every connection. */
    @Override
    public void close() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        List<Connection> all;
        synchronized (connections) {
            all = new ArrayList<Connection>(connections);
            connections.clear();
        }
        for (Connection c : all) {
            c.close(1001, "server stopping");
        }
    }

    private void acceptLoop() {
        while (running) {
            final Socket socket;
            try {
                socket = server.accept();
            } catch (IOException e) {
                return; // closed
            }
            Thread t = new Thread(() -> serve(socket), "chat-ws-conn");
            t.setDaemon(true);
            t.start();
        }
    }

    private void serve(Socket socket) {
        Connection connection = null;
        try {
            socket.setTcpNoDelay(true);
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            Map<String, String> headers = new LinkedHashMap<String, String>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            String key = headers.get("sec-websocket-key");
            // This stub checks only the method, the key and the Upgrade header; it ignores the
            // Connection and Sec-WebSocket-Version headers, unlike RFC 6455, which requires a
            // server to refuse a handshake without "Connection: Upgrade" or with a version other
            // than 13.
            if (parts.length < 2 || !"GET".equals(parts[0]) || key == null
                    || !"websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                refuse(socket, "400 Bad Request", "websocket upgrade expected");
                return;
            }
            String accountId = listener.accept(parts[1], headers);
            if (accountId == null) {
                refuse(socket, "401 Unauthorized", "no valid SESSION cookie");
                return;
            }
            String offered = headers.get("sec-websocket-protocol");
            String protocol = offered == null || offered.trim().isEmpty() ? null : offered.split(",")[0].trim();
            String answer = "HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + acceptKey(key) + "\r\n"
                    + (protocol == null ? "" : "Sec-WebSocket-Protocol: " + protocol + "\r\n") + "\r\n";
            OutputStream out = socket.getOutputStream();
            out.write(answer.getBytes(StandardCharsets.US_ASCII));
            out.flush();
            connection = new Connection(socket, accountId, protocol);
            synchronized (connections) {
                connections.add(connection);
            }
            listener.onOpen(connection);
            readFrames(in, connection);
        } catch (IOException e) {
            // the peer went away
        } finally {
            if (connection != null) {
                connection.closeQuietly();
                synchronized (connections) {
                    connections.remove(connection);
                }
                listener.onClose(connection);
            } else {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }

    private void readFrames(InputStream in, Connection connection) throws IOException {
        ByteArrayOutputStream message = null;
        while (connection.isOpen()) {
            int b0 = readByte(in);
            int b1 = readByte(in);
            boolean fin = (b0 & 0x80) != 0;
            // The three reserved bits of b0 are ignored here, unlike RFC 6455, which requires the
            // connection to be failed when any of them is set and no extension was agreed.
            int opcode = b0 & 0x0F;
            boolean masked = (b1 & 0x80) != 0;
            long len = b1 & 0x7F;
            if (len == 126) {
                len = (readByte(in) << 8) | readByte(in);
            } else if (len == 127) {
                len = 0;
                for (int i = 0; i < 8; i++) {
                    len = (len << 8) | readByte(in);
                }
            }
            if (!masked) {
                connection.close(1002, "client frames must be masked");
                return;
            }
            if (len > MAX_FRAME) {
                connection.close(1009, "frame too big");
                return;
            }
            byte[] mask = readFully(in, 4);
            byte[] payload = readFully(in, (int) len);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            switch (opcode) {
                case 0x0: // continuation
                    if (message == null) {
                        connection.close(1002, "unexpected continuation");
                        return;
                    }
                    message.write(payload);
                    if (fin) {
                        listener.onText(connection, new String(message.toByteArray(), StandardCharsets.UTF_8));
                        message = null;
                    }
                    break;
                case 0x1: // text
                    if (fin) {
                        // Invalid UTF-8 is decoded with replacement characters and still handed to
                        // the listener, unlike RFC 6455, which requires failing the connection
                        // with code 1007.
                        listener.onText(connection, new String(payload, StandardCharsets.UTF_8));
                    } else {
                        // A new non-final text frame that arrives while a fragmented message is
                        // still open silently replaces that message here, unlike RFC 6455, which
                        // treats it as a protocol error.
                        message = new ByteArrayOutputStream();
                        message.write(payload);
                    }
                    break;
                case 0x2: // binary
                    connection.close(1003, "text frames only");
                    return;
                case 0x8: // close: answer with the same code, then end
                    int code = payload.length >= 2 ? ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF) : 1000;
                    connection.close(code == 1005 || code == 1006 ? 1000 : code, null);
                    return;
                case 0x9: // ping
                    // Control frames are answered whatever their length, up to MAX_FRAME, and
                    // whether or not FIN is set, unlike RFC 6455, which limits them to 125 bytes
                    // and forbids fragmenting them.
                    connection.writeFrame(0xA, payload);
                    break;
                case 0xA: // pong
                    break;
                default:
                    connection.close(1002, "unknown opcode " + opcode);
                    return;
            }
        }
    }

    private static void refuse(Socket socket, String status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: text/plain;charset=UTF-8\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n";
        OutputStream out = socket.getOutputStream();
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
        socket.close();
    }

    static String acceptKey(String key) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digest = sha1.digest((key + GUID).getBytes(StandardCharsets.US_ASCII));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One header line without its CRLF; null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
            if (line.size() > 16384) {
                throw new IOException("header line too long");
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] buf = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(buf, off, n - off);
            if (r < 0) {
                throw new EOFException();
            }
            off += r;
        }
        return buf;
    }
}
