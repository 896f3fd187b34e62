// Stand-in for the outside servers that can't be reached here: the weather (KMA grid forecast),
// UV index and fine-dust pages and the remote config file. One HTTP server on 127.0.0.1 builds
// the pages, on each request, from a readings file (UTF-8, one reading a line):
//   weather <gridx> <gridy> <temp> <sky> <pty> <pop> <reh>
//   uv <region> <index>
//   dust <region> <value>      (first dust page)
//   dust2 <region> <value>     (second dust page)
//   down                       (the second dust page closes the connection unanswered, as when
//                               the network is down)
// where <region> is a region name of the fetch tasks' regionNames. A grid or region missing from
// the readings gets a page without it. Any path ending in config.txt serves the config file as it
// is. install() sends every http and https URL of this JVM to the server, keeping the original
// host as the first path segment, so the app's URLs stay as they are.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StandInServer {
    static HttpServer server;
    static int port;
    public static volatile File readings;
    public static volatile File config;
    /** Every request path seen, newest last. */
    public static final List<String> requests = new ArrayList<String>();

    /** Starts the server once for this JVM, and points it at the given files. */
    public static synchronized void start(File readingsFile, File configFile) throws IOException {
        readings = readingsFile;
        config = configFile;
        if (server != null)
            return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        port = server.getAddress().getPort();
        URL.setURLStreamHandlerFactory(protocol ->
                "http".equals(protocol) || "https".equals(protocol) ? new LocalHandler() : null);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (requests) {
            requests.add(path + (query == null ? "" : "?" + URLDecoder.decode(query, "UTF-8")));
        }
        byte[] body;
        if (path.endsWith("config.txt") && config != null && config.exists())
            body = Files.readAllBytes(config.toPath());
        else if (path.startsWith("/www.kma.go.kr/"))
            body = weatherPage(query).getBytes(StandardCharsets.UTF_8);
        else if (path.startsWith("/m.airkorea.or.kr/"))
            body = dustPage().getBytes(StandardCharsets.UTF_8);
        else if (path.startsWith("/m.search.naver.com/") && URLDecoder.decode(query, "UTF-8").contains("자외선"))
            body = uvPage().getBytes(StandardCharsets.UTF_8);
        else if (path.startsWith("/m.search.naver.com/") && !readings("down").isEmpty()) {
            exchange.close();
            return;
        } else if (path.startsWith("/m.search.naver.com/"))
            body = secondDustPage().getBytes(StandardCharsets.UTF_8);
        else
            body = null;
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null)
            exchange.getResponseBody().write(body);
        exchange.close();
    }

    static List<String[]> readings(String kind) throws IOException {
        List<String[]> found = new ArrayList<String[]>();
        if (readings == null || !readings.exists())
            return found;
        for (String line : Files.readAllLines(readings.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+");
            if (fields[0].equals(kind))
                found.add(fields);
        }
        return found;
    }

    static String weatherPage(String query) throws IOException {
        String gridX = null, gridY = null;
        for (String pair : query.split("&")) {
            if (pair.startsWith("gridx="))
                gridX = pair.substring(6);
            if (pair.startsWith("gridy="))
                gridY = pair.substring(6);
        }
        StringBuilder page = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<wid><body>\n");
        for (String[] r : readings("weather")) {
            if (r[1].equals(gridX) && r[2].equals(gridY))
                page.append("<data seq=\"0\"><temp>").append(r[3]).append("</temp><sky>").append(r[4])
                        .append("</sky><pty>").append(r[5]).append("</pty><pop>").append(r[6])
                        .append("</pop><reh>").append(r[7]).append("</reh></data>\n");
        }
        return page.append("</body></wid>\n").toString();
    }

    /** UV grade class of an index: 1 low .. 5 extreme. */
    static int uvGrade(int index) {
        return index <= 2 ? 1 : index <= 5 ? 2 : index <= 7 ? 3 : index <= 10 ? 4 : 5;
    }

    static String uvPage() throws IOException {
        StringBuilder page = new StringBuilder("<html><body><h2>대기환경정보</h2><ul>\n");
        for (String[] r : readings("uv")) {
            int grade = uvGrade(Integer.parseInt(r[2]));
            page.append("<li data-local-name=\"").append(r[1]).append("\" data-grade-class=\"sign").append(grade)
                    .append("\"> <span class=\"lcl_name\">").append(r[1]).append("</span> <span class=\"life_index sign")
                    .append(grade).append("\">").append(r[2]).append("</span></li>\n");
        }
        return page.append("</ul></body></html>\n").toString();
    }

    static String dustPage() throws IOException {
        StringBuilder page = new StringBuilder("<html><body><h2>시도별 대기질</h2><table>\n");
        for (String[] r : readings("dust"))
            page.append("<tr><td>").append(r[1]).append("</td></tr>\n<tr><td class=\"pm10\">\n").append(r[2]).append("</td></tr>\n");
        return page.append("</table></body></html>\n").toString();
    }

    static String secondDustPage() throws IOException {
        StringBuilder page = new StringBuilder("<html><body><h2>대기환경정보</h2><ul>\n");
        for (String[] r : readings("dust2"))
            page.append("<li><span class=\"lcl_name\">").append(r[1]).append("</span> <span class=\"lcl_figure\">")
                    .append(r[2]).append("</span></li>\n");
        return page.append("</ul></body></html>\n").toString();
    }

    static class LocalHandler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) {
            return new LocalConnection(url);
        }
    }

    /** Asks the server with plain HTTP/1.0 over a socket, for the original host's path. */
    static class LocalConnection extends HttpURLConnection {
        byte[] body;

        LocalConnection(URL url) {
            super(url);
        }

        @Override
        public void connect() throws IOException {
            if (connected)
                return;
            try (Socket socket = new Socket("127.0.0.1", port)) {
                socket.setSoTimeout(getConnectTimeout() > 0 ? getConnectTimeout() : 10000);
                OutputStream out = socket.getOutputStream();
                out.write(("GET /" + url.getHost() + url.getFile() + " HTTP/1.0\r\nHost: 127.0.0.1\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                byte[] answer = socket.getInputStream().readAllBytes();
                if (answer.length == 0)
                    throw new IOException("no answer from " + url);
                int headerEnd = indexOf(answer, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                String statusLine = new String(answer, 0, indexOf(answer, "\r\n".getBytes(StandardCharsets.US_ASCII)), StandardCharsets.US_ASCII);
                responseCode = Integer.parseInt(statusLine.split(" ")[1]);
                ByteArrayOutputStream rest = new ByteArrayOutputStream();
                rest.write(answer, headerEnd + 4, answer.length - headerEnd - 4);
                body = rest.toByteArray();
            }
            connected = true;
        }

        static int indexOf(byte[] data, byte[] part) {
            for (int i = 0; i + part.length <= data.length; i++) {
                int j = 0;
                while (j < part.length && data[i + j] == part[j])
                    j++;
                if (j == part.length)
                    return i;
            }
            return -1;
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return responseCode;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            if (responseCode != 200)
                throw new IOException("HTTP " + responseCode + " for " + url);
            return new ByteArrayInputStream(body);
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
