package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Replacement for the wallpaper web backend that the app calls at fixed hosts: an HTTP server over
 * one folder (the backend folder, system property wallpaper.backend, also read by the Firebase
 * replacement). The app reaches it through the JVM's proxy setting (http.proxyHost/http.proxyPort).
 * category.php lists the folders of assets/wall/category1 and category2 with their covers in
 * assets/category/&lt;group&gt;/ (the file named like the folder); walls.php gives page "page" of the
 * files of assets/wall/&lt;cat_name&gt;; every other path serves the folder's file.
 */
public class WallpaperServer {
    public static final String FOLDER_PROPERTY = "wallpaper.backend";
    /** Base of the URLs this server answers, as the app names them. */
    public static final String URL = "http://www.wallhost.example/apps/officialquotes/";
    private static final String PREFIX = "/apps/officialquotes/";
    private static final int PAGE_SIZE = 10;

    public static File folder() {
        return new File(System.getProperty(FOLDER_PROPERTY,
                new File(System.getProperty("java.io.tmpdir"), "wallpaper-backend").getPath()));
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", WallpaperServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        path = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path.substring(1);
        File root = folder();
        byte[] body = null;
        try {
            if (path.equals("category.php")) {
                body = categories(root).getBytes("UTF-8");
            } else if (path.equals("walls.php")) {
                body = walls(root, form(exchange)).getBytes("UTF-8");
            } else if (new File(root, path).isFile()) {
                body = Files.readAllBytes(new File(root, path).toPath());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static String categories(File root) throws JSONException {
        JSONObject answer = new JSONObject().put("error", false);
        for (String group : new String[]{"category1", "category2"}) {
            JSONArray files = new JSONArray();
            JSONArray folders = new JSONArray();
            List<String> covers = names(new File(root, "assets/category/" + group), false);
            for (String folder : names(new File(root, "assets/wall/" + group), true)) {
                for (String cover : covers) {
                    if (cover.startsWith(folder + ".")) {
                        files.put(cover);
                        folders.put(folder);
                        break;
                    }
                }
            }
            answer.put(group, new JSONObject().put("files", files).put("folders", folders));
        }
        return answer.toString();
    }

    private static String walls(File root, Map<String, String> params) throws JSONException {
        String category = params.get("cat_name");
        File dir = new File(root, "assets/wall/" + category);
        if (category == null || !dir.isDirectory()) {
            return new JSONObject().put("error", true).toString();
        }
        List<String> files = names(dir, false);
        String page = params.get("page");
        int from = Math.min(files.size(), Math.max(0, (page == null ? 0 : Integer.parseInt(page) - 1) * PAGE_SIZE));
        JSONArray pageFiles = new JSONArray(files.subList(from, Math.min(files.size(), from + PAGE_SIZE)));
        return new JSONObject().put("error", false).put("files", pageFiles).toString();
    }

    /** The sorted names of the sub-folders (or the files) of dir; none when it is missing. */
    private static List<String> names(File dir, boolean folders) {
        List<String> names = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory() == folders) {
                    names.add(child.getName());
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** Arguments: the backend folder, then the port (default 8080). */
    public static void main(String[] args) throws IOException {
        if (args.length > 0) {
            System.setProperty(FOLDER_PROPERTY, args[0]);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        start(port);
        System.out.println("Serving " + folder() + " on 127.0.0.1:" + port
                + "; point http.proxyHost/http.proxyPort at it.");
    }
}
