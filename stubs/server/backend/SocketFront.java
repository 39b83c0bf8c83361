package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in's one port (part of the backend stand-in, not the real server). A request that asks
 * for "Upgrade: websocket" on ".../websocket/<studentId>" is answered by a minimal WebSocket end
 * (handshake, text frames both ways, ping and close); every other connection is relayed byte for
 * byte to the internal HttpServer. push() sends a text frame to a student's open connections.
 */
class SocketFront {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final Pattern PATH = Pattern.compile("^GET \\S*?/websocket/([^/?\\s]+)\\S* HTTP");
    private static final Pattern KEY = Pattern.compile("(?im)^Sec-WebSocket-Key:\\s*(\\S+)");

    private final StubServer s;
    private final int httpPort;
    private final ServerSocket server;
    private final Map<String, List<OutputStream>> sockets = new ConcurrentHashMap<>();

    SocketFront(StubServer s, int port, int httpPort) throws IOException {
        this.s = s;
        this.httpPort = httpPort;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket c = server.accept();
                    daemon(() -> handle(c));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return server.getLocalPort();
    }

    void close() throws IOException {
        server.close();
    }

    boolean connected(String studentId) {
        List<OutputStream> open = sockets.get(studentId);
        return open != null && !open.isEmpty();
    }

    /** Sends a text frame to every open connection of the student. */
    void push(String studentId, String text) {
        for (OutputStream out : sockets.getOrDefault(studentId, new CopyOnWriteArrayList<>())) {
            try {
                send(out, 1, text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                sockets.get(studentId).remove(out);
            }
        }
    }

    private void handle(Socket c) {
        try {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!head.toString("ISO-8859-1").contains("\r\n\r\n")) {
                int n = in.read(buf);
                if (n < 0) {
                    c.close();
                    return;
                }
                head.write(buf, 0, n);
            }
            String h = head.toString("ISO-8859-1");
            if (Pattern.compile("(?im)^Upgrade:\\s*websocket").matcher(h).find()) {
                webSocket(c, h, in);
            } else {
                relay(c, head.toByteArray(), in);
            }
        } catch (IOException e) {
            quietClose(c);
        }
    }

    private void relay(Socket c, byte[] head, InputStream in) throws IOException {
        Socket up = new Socket("127.0.0.1", httpPort);
        up.getOutputStream().write(head);
        daemon(() -> copy(in, up, c));
        copy(up.getInputStream(), c, up);
    }

    private static void copy(InputStream from, Socket to, Socket other) {
        try {
            byte[] buf = new byte[8192];
            OutputStream out = to.getOutputStream();
            for (int n; (n = from.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // one side went away
        }
        quietClose(to);
        quietClose(other);
    }

    private void webSocket(Socket c, String head, InputStream in) throws IOException {
        OutputStream out = c.getOutputStream();
        Matcher path = PATH.matcher(head);
        Matcher key = KEY.matcher(head);
        String studentId = path.find() ? path.group(1) : null;
        boolean known;
        synchronized (s) {
            known = studentId != null && s.student(studentId) != null;
        }
        // Only the path and Sec-WebSocket-Key are checked; Sec-WebSocket-Version is never read.
        // RFC 6455 instead has a server answer a version it does not support with an error such as
        // 426 and a Sec-WebSocket-Version header.
        if (!known || !key.find()) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            c.close();
            return;
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key.group(1) + GUID).getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        List<OutputStream> mine = sockets.computeIfAbsent(studentId, k -> new CopyOnWriteArrayList<>());
        mine.add(out);
        try {
            while (true) {
                int b0 = in.read();
                int b1 = in.read();
                if (b0 < 0 || b1 < 0) {
                    break;
                }
                long len = b1 & 0x7f;
                if (len == 126) {
                    len = (in.read() << 8) | in.read();
                } else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) {
                        len = (len << 8) | in.read();
                    }
                }
                // Frames without the mask bit are read as they come, whereas RFC 6455 has a server
                // fail the connection on any unmasked client frame.
                byte[] mask = (b1 & 0x80) != 0 ? readN(in, 4) : new byte[4];
                byte[] payload = readN(in, (int) len);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                // Only the low four bits of the first byte are used, so FIN and the RSV bits are
                // never checked. Continuation frames (opcode 0) and binary frames (opcode 2) are
                // dropped without a reply. A fragmented text message therefore logs only its first
                // frame. RFC 6455, by contrast, reassembles fragments and fails the connection on
                // RSV bits that no extension defines.
                int opcode = b0 & 0x0f;
                if (opcode == 8) {
                    send(out, 8, payload);
                    break;
                } else if (opcode == 9) {
                    send(out, 10, payload);
                } else if (opcode == 1) {
                    System.out.println("websocket " + studentId + ": " + new String(payload, StandardCharsets.UTF_8));
                }
            }
        } finally {
            mine.remove(out);
            quietClose(c);
        }
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0; off < n; ) {
            int r = in.read(b, off, n - off);
            if (r < 0) {
                throw new IOException("closed");
            }
            off += r;
        }
        return b;
    }

    private static void send(OutputStream out, int opcode, byte[] payload) throws IOException {
        synchronized (out) {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(0x80 | opcode);
            if (payload.length < 126) {
                f.write(payload.length);
            } else if (payload.length < 65536) {
                f.write(126);
                f.write(payload.length >> 8);
                f.write(payload.length & 0xff);
            } else {
                f.write(127);
                for (int i = 7; i >= 0; i--) {
                    f.write((int) ((long) payload.length >> (8 * i)) & 0xff);
                }
            }
            f.write(payload);
            out.write(f.toByteArray());
            out.flush();
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stand-in socket");
        t.setDaemon(true);
        t.start();
    }

    private static void quietClose(Socket c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
