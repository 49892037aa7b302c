/*
 * Stand-in for the two web hosts that PriceLookup and PortLookup read (the quote server and the
 * IANA port list), which can't be reached here. A small HTTP server on this machine; point the
 * programs at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT. It answers
 *   /quotes?symbols=SYM   a quote table row built from quotes.txt beside this file
 *   .../port-numbers      the port list port-numbers.txt beside this file
 * Start: java -cp CP standin.web.WebStandIn PORT
 */
package standin.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.StringTokenizer;

public class WebStandIn implements HttpHandler {

    public static HttpServer start(int port) throws IOException {
	HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
	server.createContext("/", new WebStandIn());
	server.start();
	return server;
    }

    public static void main(String[] args) throws IOException {
	if (args.length < 1) {
	    System.err.println("  Usage: standin.web.WebStandIn port");
	    System.exit(2);
	}
	start(Integer.parseInt(args[0]));
	System.err.println("web stand-in on 127.0.0.1:" + args[0]);
    }

    public void handle(HttpExchange exchange) throws IOException {
	String path = exchange.getRequestURI().getPath();
	String query = exchange.getRequestURI().getQuery();
	byte[] body;
	int status = 200;
	if (path.endsWith("/quotes") && query != null && query.startsWith("symbols=")) {
	    body = quotePage(query.substring("symbols=".length())).getBytes("ISO-8859-1");
	} else if (path.endsWith("/port-numbers")) {
	    body = read("port-numbers.txt");
	} else {
	    status = 404;
	    body = ("no page " + path + "\n").getBytes("ISO-8859-1");
	}
	exchange.sendResponseHeaders(status, body.length);
	OutputStream out = exchange.getResponseBody();
	out.write(body);
	out.close();
    }

    /**
     * A table row for the symbol: time, price, change, percent and volume from quotes.txt,
     * or empty cells for a symbol the file lacks.
     */
    private static String quotePage(String symbol) throws IOException {
	String[] cells = {"", "", "", "", ""};
	BufferedReader reader = new BufferedReader(new InputStreamReader(
	    WebStandIn.class.getResourceAsStream("quotes.txt"), "ISO-8859-1"));
	String line;
	while ((line = reader.readLine()) != null) {
	    StringTokenizer st = new StringTokenizer(line);
	    if (line.startsWith("#") || st.countTokens() < 6
		|| !st.nextToken().equalsIgnoreCase(symbol)) {
		continue;
	    }
	    for (int i = 0; i < cells.length; i++) {
		cells[i] = st.nextToken();
	    }
	}
	reader.close();
	return "<html><body><table>\n<tr align=right>"
	    + "<td nowrap align=left><a href=\"/q?s=" + symbol + "&d=t\">" + symbol.toUpperCase() + "</a></td>"
	    + "<td nowrap align=center>" + cells[0] + "</td>"
	    + "<td nowrap><b>" + cells[1] + "</b></td>"
	    + "<td>" + cells[2] + "</td>"
	    + "<td nowrap>" + cells[3] + "</td>"
	    + "<td nowrap>" + cells[4] + "</td></tr>\n</table></body></html>\n";
    }

    private static byte[] read(String name) throws IOException {
	InputStream in = WebStandIn.class.getResourceAsStream(name);
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	byte[] buf = new byte[4096];
	int n;
	while ((n = in.read(buf)) > 0) {
	    out.write(buf, 0, n);
	}
	in.close();
	return out.toByteArray();
    }
}
