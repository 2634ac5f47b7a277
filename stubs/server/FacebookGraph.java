package server;

import com.google.gson.JsonObject;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for Facebook's Graph API server, as far as the app asks it: the "me" request that the
 * sign-in screen makes with the user's access token (GraphRequest.newMeRequest), answered with
 * id (the account's facebook_uid), name and email of the account that LocalServer holds under
 * that facebook_token; an unknown token gets Graph's OAuth error. HTTPS on 127.0.0.1 on a free
 * port, with a self-signed key for the host graph.localhost made at the first start by the JDK's
 * keytool. The Facebook SDK reaches it as Graph at FacebookSdk.setFacebookDomain("localhost:" +
 * port), where graph.localhost points at 127.0.0.1 and {@link #trust()} is trusted (the tests'
 * Host.facebookGraph() sets this up as a device's network would).
 */
public final class FacebookGraph {

    private static final char[] PASS = "graph-stand-in".toCharArray();
    private static KeyStore keys;
    private static SSLServerSocket socket;

    private FacebookGraph() {
    }

    /** Starts listening (again) and returns the port. */
    public static synchronized int start() throws Exception {
        stop();
        SSLContext context = SSLContext.getInstance("TLS");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys(), PASS);
        context.init(kmf.getKeyManagers(), null, null);
        SSLServerSocket s = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 16, InetAddress.getLoopbackAddress());
        socket = s;
        Thread accept = new Thread(() -> {
            while (!s.isClosed()) {
                try {
                    Socket client = s.accept();
                    Thread t = new Thread(() -> serve(client), "facebook-graph");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "facebook-graph");
        accept.setDaemon(true);
        accept.start();
        return s.getLocalPort();
    }

    public static synchronized void stop() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing is all that is wanted
            }
            socket = null;
        }
    }

    /** A client socket factory that trusts this stand-in's key (what a device's CA store gives). */
    public static synchronized SSLSocketFactory trust() throws Exception {
        KeyStore trusted = KeyStore.getInstance("PKCS12", "SUN");
        trusted.load(null, null);
        trusted.setCertificateEntry("graph", keys().getCertificate("graph"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    private static KeyStore keys() throws Exception {
        if (keys == null) {
            File file = File.createTempFile("facebook-graph", ".p12");
            file.delete();
            file.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "graph", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=graph.localhost", "-ext", "SAN=dns:graph.localhost",
                    "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", new String(PASS))
                    .redirectErrorStream(true).start();
            try (InputStream out = keytool.getInputStream()) {
                while (out.read() != -1) {
                    // keytool's report is not wanted
                }
            }
            if (keytool.waitFor() != 0) throw new IOException("keytool could not make the key");
            KeyStore store = KeyStore.getInstance("PKCS12", "SUN");
            try (InputStream in = new FileInputStream(file)) {
                store.load(in, PASS);
            }
            keys = store;
        }
        return keys;
    }

    /** One GET per connection: /{version}/me?access_token=...; anything else is not found. */
    private static void serve(Socket client) {
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            String[] start = String.valueOf(in.readLine()).split(" ");
            for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
                // headers carry nothing the answer needs
            }
            String target = start.length > 1 ? start[1] : "";
            int qm = target.indexOf('?');
            String path = qm < 0 ? target : target.substring(0, qm);
            String token = null;
            for (String pair : qm < 0 ? new String[0] : target.substring(qm + 1).split("&")) {
                if (pair.startsWith("access_token=")) token = URLDecoder.decode(pair.substring(13), "UTF-8");
            }
            int status = 200;
            JsonObject body = new JsonObject();
            JsonObject user = path.endsWith("/me") ? LocalServer.facebookAccount(token) : null;
            if (user != null) {
                body.add("id", user.get("facebook_uid"));
                body.add("name", user.get("display_name"));
                body.add("email", user.get("email"));
            } else {
                status = path.endsWith("/me") ? 400 : 404;
                JsonObject error = new JsonObject();
                error.addProperty("message", status == 400 ? "Invalid OAuth access token." : "Unknown path components: " + path);
                error.addProperty("type", "OAuthException");
                error.addProperty("code", status == 400 ? 190 : 2500);
                body.add("error", error);
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            OutputStream os = c.getOutputStream();
            os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json; charset=UTF-8\r\n"
                    + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            os.write(bytes);
            os.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away; nothing more to answer
        }
    }
}
