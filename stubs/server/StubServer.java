package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the SDK's servers (outside services, not part of this project): one program on
 * 127.0.0.1:80 (HTTP) and :443 (HTTPS) that answers from the data files of its data folder.
 * The hosts file beside it points the SDK's host names here.
 *
 * Answers: the app config (/v3/1/{appKey}/..., from config.json; from testconfig.json on the
 * "t." host), the ad config (/v5/1/{appKey}/{geo}, adconfig.json) and the synseed data
 * (/v3/synseed/..., synseed.json), all encrypted as the SDK decrypts them; the geo answer (/g,
 * geo.json, plain); any other path as the file of that path under the data folder, or for
 * "NAME.zip" a zip of the folder NAME (the task page template). A data file "NAME.json" is
 * replaced by the file that the system
 * property "server.NAME" names, e.g. -Dserver.geo=geo-eu.json.
 */
public final class StubServer implements HttpHandler {

    private static HttpServer http;
    private static HttpsServer https;

    private final File data;

    private StubServer(File data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        start(new File(args[0]), new File(args[1]));
    }

    /**
     * Starts with the data folder and keystore that the system properties "server.data" and
     * "server.keystore" name (the build sets both for its tests).
     */
    public static void start() throws Exception {
        start(new File(System.getProperty("server.data")), new File(System.getProperty("server.keystore")));
    }

    /**
     * Starts both listeners; the keystore (password "changeit") holds the HTTPS key.
     */
    public static synchronized void start(File data, File keystore) throws Exception {
        if (http != null) return;
        StubServer handler = new StubServer(data);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        http.start();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.start();
        System.out.println("server: listening on 127.0.0.1:80 and :443, data " + data);
    }

    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        http = null;
        https = null;
        System.out.println("server: stopped");
    }

    /**
     * Base64 text of AES/ECB/PKCS5Padding with the MD5 of the key string, as the SDK decrypts it.
     */
    public static String encrypt(String text, String key) throws Exception {
        byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        byte[] body;
        try {
            if (path.startsWith("/v3/synseed/")) {
                body = encrypt(read("synseed"), "synseed").getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/v3/1/") && parts.length > 3) {
                body = encrypt(read(host.startsWith("t.") ? "testconfig" : "config"), parts[3]).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/v5/1/") && parts.length > 3) {
                body = encrypt(read("adconfig"), parts[3]).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/g")) {
                body = read("geo").getBytes(StandardCharsets.UTF_8);
            } else {
                File file = new File(data, path).getCanonicalFile();
                File folder = new File(data, path.replaceAll("\\.zip$", "")).getCanonicalFile();
                if (!file.getPath().startsWith(data.getCanonicalPath())) {
                    body = null;
                } else if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                } else {
                    body = path.endsWith(".zip") && folder.isDirectory() ? zip(folder) : null;
                }
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        System.out.println("server: " + host + path + " -> " + (body == null ? 404 : 200));
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /**
     * A zip of the folder's files, each under "folder name/file name" (the task page template).
     */
    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : folder.listFiles()) {
                zip.putNextEntry(new ZipEntry(folder.getName() + "/" + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private String read(String name) throws IOException {
        String file = System.getProperty("server." + name, name + ".json");
        return new String(Files.readAllBytes(new File(data, file).toPath()), StandardCharsets.UTF_8);
    }
}
