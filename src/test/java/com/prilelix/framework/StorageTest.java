package com.prilelix.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Storage's reading of the version server's lines, against a loopback server the proxy setting points at. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	private HttpServer server;
	private String query;

	private void answer(String lines) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			query = exchange.getRequestURI().getQuery();
			byte[] body = lines.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stop() {
		if (server != null)
			server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void readsTheFieldsOfASuccessfulAnswer() throws IOException {
		answer("PUBLISHERmarket%3A%2F%2Fdetails%3Fid%3Dsample+gameENDOFPUBLISHER\nsuccess\n"
				+ "ADSPLIT40ENDOFADSPLIT\nVERSION12ENDOFVERSION\n");
		Storage storage = new Storage();
		assertTrue(storage.getVersion("skeet"));
		assertEquals("f_request=get_version&f_game=skeet", query);
		assertEquals(12, storage.version);
		assertEquals(40, storage.adSplit);
		assertEquals("market://details?id=sample game", storage.publisher);
	}

	@Test
	public void anAnswerWithoutSuccessOrNoServerFails() throws IOException {
		answer("failure: unknown game\n");
		Storage storage = new Storage();
		assertFalse(storage.getVersion("nothing"));
		assertEquals(-1, storage.version);
		server.stop(0);
		assertFalse(storage.getVersion("skeet"));
		assertEquals(null, storage.publisher);
	}
}
