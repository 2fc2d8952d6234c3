// Stands in for the IM server of IMPushService (not available): TCP on 127.0.0.1, one JSON array of packets per
// UTF-8 line. It answers a login (tp 7) with a reply (tp 8, code 0, or 1 for a user in `refused`), echoes pings
// (tp 2), confirms (tp 3) every packet that asks for it, by its id, and lets a caller push a line to a logged-in user,
// end its session (tp 1) or drop its connection. Run alone: `ImServer <port>`, then "<user> <json line>" on stdin.
package cn.com.pelrara.imserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class ImServer {
    private final ServerSocket server;
    private final Map<String, Socket> sockets = new ConcurrentHashMap<>();
    private final Map<String, String> loginIds = new ConcurrentHashMap<>();
    /** users whose login is refused */
    public final Set<String> refused = ConcurrentHashMap.newKeySet();
    /** whether pings are echoed and packets confirmed */
    public volatile boolean answersPings = true, confirms = true;
    /** every packet the clients sent, in order */
    public final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();

    public ImServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "IM server " + server.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    /** "host:port", as SysConfig.imServerAddress takes it */
    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "IM session");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException closed) {
        }
    }

    private void serve(Socket socket) {
        String user = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                StringJoiner ids = new StringJoiner(",");
                for (JsonElement e : JsonParser.parseString(line).getAsJsonArray()) {
                    JsonObject p = e.getAsJsonObject();
                    received.add(p);
                    int tp = p.get("tp").getAsInt();
                    if (tp == 7) {
                        user = p.get("sdID").getAsString();
                        boolean ok = !refused.contains(user);
                        if (ok) {
                            sockets.put(user, socket);
                            loginIds.put(user, p.get("id").getAsString());
                        }
                        write(socket, reply(8, p.get("id").getAsString(), ok ? "0" : "1"));
                    } else if (tp == 2 && answersPings) {
                        write(socket, "[{\"tp\":2}]");
                    } else if (tp != 3 && p.has("isNC") && p.has("id")) {
                        ids.add(p.get("id").getAsString());
                    }
                }
                if (ids.length() > 0 && confirms) {
                    write(socket, "[{\"tp\":3,\"cd\":\"" + ids + "\"}]");
                }
            }
        } catch (IOException closed) {
        } finally {
            if (user != null) sockets.remove(user, socket);
        }
    }

    private static String reply(int tp, String loginId, String code) {
        JsonObject p = new JsonObject();
        p.addProperty("tp", tp);
        p.addProperty("lgId", loginId);
        p.addProperty("code", code);
        return "[" + p + "]";
    }

    private static void write(Socket socket, String line) throws IOException {
        synchronized (socket) {
            PrintWriter out = new PrintWriter(new java.io.OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
            out.print(line + "\n");
            out.flush();
        }
    }

    public boolean isOnline(String user) {
        return sockets.containsKey(user);
    }

    /** sends one line (a JSON array of packets) to a logged-in user */
    public void push(String user, String line) throws IOException {
        write(sockets.get(user), line);
    }

    /** ends the user's session with an end packet of that code */
    public void end(String user, int code) throws IOException {
        push(user, reply(1, loginIds.get(user), String.valueOf(code)));
    }

    /** closes the user's connection */
    public void drop(String user) throws IOException {
        sockets.get(user).close();
    }

    public void close() throws IOException {
        server.close();
        for (Socket s : sockets.values()) s.close();
    }

    public static void main(String[] args) throws IOException {
        ImServer server = new ImServer(Integer.parseInt(args[0]));
        System.out.println("IM server on " + server.address());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] parts = line.split(" ", 2);
            if (parts.length == 2) server.push(parts[0], parts[1]);
        }
    }
}
