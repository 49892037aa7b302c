/*
 * Runs the PriceLookup and PortLookup main programs against the HTTP server that WebStandIn.start
 * returns. The JVM's http.proxyHost and http.proxyPort properties point their web requests at that
 * server. TestIO.run captures standard output, which is compared word for word. One test moves the
 * proxy port to a server that answers with empty pages and then moves it back.
 */
package net.soltanix.app.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;

import net.soltanix.TestIO;
import net.soltanix.security.PortLookup;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import standin.web.WebStandIn;

/**
 * The quote and port lookups, through the web stand-in set as the http proxy.
 */
public class WebLookupTest {
	static HttpServer server;

	@BeforeClass
	public static void serve() throws Exception {
		// Port 0 lets the system pick a free port, and the port actually used is read from the
		// server's address.
		server = WebStandIn.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
	}

	@AfterClass
	public static void stop() {
		// The properties are cleared so that later tests in the same JVM aren't sent through a
		// stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	@Test
	public void priceLookupPrintsQuotesAndUnavailable() throws Exception {
		String out = TestIO.run("", () -> PriceLookup.main(new String[] { "ibm", "msft", "zzzz" }))[0];
		// A symbol the server has no quote for prints "unavailable"; the results are joined with
		// ", " and end with one newline.
		assertEquals("ibm: 112.50 +1.25, msft: 68.19 -0.44, zzzz: unavailable\n", out);
	}

	@Test
	public void aPageWithoutAQuoteIsUnavailable() throws Exception {
		// Every path gets status 200 with no body (length -1), which is a page that has no quote.
		HttpServer blank = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		blank.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		blank.start();
		System.setProperty("http.proxyPort", Integer.toString(blank.getAddress().getPort()));
		String out;
		try {
			out = TestIO.run("", () -> PriceLookup.main(new String[] { "ibm", "msft" }))[0];
		} finally {
			// This runs in finally so that the other tests reach the first server even if the
			// lookup throws.
			System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
			blank.stop(0);
		}
		assertEquals("ibm: unavailable, msft: unavailable\n", out);
	}

	@Test
	public void portLookupReadsTheListOrAFile() throws Exception {
		String out = TestIO.run("", () -> PortLookup.main(new String[] { "23/tcp", "7/udp", "9/tcp" }))[0];
		// Without -f the lookup uses its own list, and a port not in that list prints "[unknown]".
		assertEquals("  23/tcp:\t\ttelnet\t\t    Telnet\n  7/udp:\t\techo\t\t    Echo\n  9/tcp:\t\t[unknown]\n", out);

		File services = File.createTempFile("services", "");
		FileWriter w = new FileWriter(services);
		// The file has a comment line, a blank line and entries that can carry an alias, so 25/tcp
		// should resolve to smtp with its alias mail.
		w.write("# services\n\ntelnet\t\t23/tcp\nsmtp\t\t25/tcp\t\tmail\n");
		w.close();
		out = TestIO.run("", () -> PortLookup.main(new String[] { "25/tcp", "-f", services.getPath() }))[0];
		services.delete();
		assertTrue(out, out.startsWith("  25/tcp:\t\tsmtp\t\t"));
		assertTrue(out, out.contains("mail"));
	}
}
