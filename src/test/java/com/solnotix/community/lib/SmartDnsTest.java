/*
 * Covers SmartDatabase and the HTTP helpers of SDnsCommon. The first test inserts IPs for a domain
 * from two paths, checks validity filtering, per-path flags, expiry and cache clearing. It then
 * builds a server table for three ISPs and checks the order of servers each ISP gets back. The
 * second test runs a loopback HttpServer that records each request's method, query and body. It
 * then compares those records with what the two helpers sent and with what the first one returned.
 * The static expiry setting is changed for one assertion and restored in finally, because it is
 * shared by every SmartDatabase.
 */
package com.solnotix.community.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privonix.smartdns.SDnsCommon;
import com.privonix.smartdns.SmartDatabase;
import com.solnotix.community.AppTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** com.privonix.smartdns: the domain and server tables, and the HTTP helpers against a loopback server. */
public class SmartDnsTest extends AppTest {

	/**
	 * Returns a mutable ArrayList because the database methods take ArrayList arguments.
	 */
	private static ArrayList<String> list(String... items) {
		return new ArrayList<>(Arrays.asList(items));
	}

	@Test
	public void databaseKeepsFreshIpsWithFlagsAndServersByIsp() {
		SmartDatabase db = new SmartDatabase();
		// Only valid IPv4 addresses count; the same IP from both paths carries both flags.
		assertEquals(2, db.InsertIPs("a.example", list("10.0.0.1", "300.1.1.1", "host", "10.0.0.2"), true, SDnsCommon.ISP_CTL));
		// A three-part address is rejected, so 0 are inserted.
		assertEquals(0, db.InsertIPs("a.example", "10.0.0", false, SDnsCommon.ISP_CTL));
		// A known IP is counted again but not duplicated, as the size of 2 below shows. This call
		// sets the second path's flag on the existing entry.
		assertEquals(1, db.InsertIPs("a.example", "10.0.0.1", false, SDnsCommon.ISP_CTL));
		ArrayList<SmartDatabase.DnsIPInfo> infos = db.getIPInfo("a.example");
		assertEquals(2, infos.size());
		for (SmartDatabase.DnsIPInfo info : infos) {
			assertTrue(info.hasHttpFlag());
			assertEquals(info.ip.equals("10.0.0.1"), info.hasGetAPIFlag());
			assertEquals(SDnsCommon.ISP_CTL, info.mIsp);
		}
		assertTrue(db.toIPArray(infos).containsAll(list("10.0.0.1", "10.0.0.2")));
		// An unknown domain gives null from getIPInfo, and toIPArray returns null for it.
		assertNull(db.toIPArray(db.getIPInfo("b.example")));
		// Past the expiry time the IPs are dropped; clearCache forgets the domain.
		long expiry = SDnsCommon.MaxDnsCacheExpireTimeMs.getAndSet(-1);
		try {
			assertEquals(0, db.getIPInfo("a.example").size());
		} finally {
			SDnsCommon.MaxDnsCacheExpireTimeMs.set(expiry);
		}
		db.InsertIPs("a.example", "10.0.0.3", true, SDnsCommon.ISP_CTL);
		db.clearCache("a.example");
		// After clearCache the domain is unknown and gives null. Expiry, by contrast, leaves an
		// empty list.
		assertNull(db.getIPInfo("a.example"));

		// Servers: the ISP's own first, then one of each other ISP; an unknown ISP gets the
		// first of each, then the second of each.
		db.InsertHttpDnsSrv(list("ctl1", "ctl2"), SDnsCommon.ISP_CTL);
		db.InsertHttpDnsSrv(list("cnc1"), SDnsCommon.ISP_CNC);
		db.InsertHttpDnsSrv(list("cmc1"), SDnsCommon.ISP_CMC);
		// CTL gets its two own servers first, then cnc1 and cmc1, which makes four.
		List<String> best = db.getBestHttpDns(SDnsCommon.ISP_CTL);
		assertEquals(4, best.size());
		assertTrue(best.subList(0, 2).containsAll(list("ctl1", "ctl2")));
		assertEquals(list("cnc1", "cmc1"), best.subList(2, 4));
		List<String> any = db.getBestHttpDns(SDnsCommon.ISP_UNKNOWN);
		// With an unknown ISP, each ISP's first server comes first and then the second ones. Only
		// CTL has a second, giving ctl?, cnc1, cmc1, ctl?.
		assertEquals(list("cnc1", "cmc1"), any.subList(1, 3));
		assertTrue(any.get(0).startsWith("ctl") && any.get(3).startsWith("ctl") && !any.get(0).equals(any.get(3)));
		assertEquals(db.getBestHttpDns(SDnsCommon.ISP_EDU).size(), db.getDefaultHttpDns().size());
		assertEquals(list("cnc1", "cmc1"), db.getOnceSrvExcepte(SDnsCommon.ISP_CTL));
		assertEquals(1, db.getHttpDnsSrvWithSameIsp(SDnsCommon.ISP_CTL, 1).size());
		// An ISP with no servers gives null rather than an empty list.
		assertNull(db.getHttpDnsSrvWithSameIsp(SDnsCommon.ISP_EDU, 1));
		db.removeHttpDnsSrv(list("ctl1", "cnc1"));
		// After removal, CNC has no own server left, so it gets the remaining ctl2 and cmc1 from
		// the other ISPs.
		assertEquals(list("ctl2", "cmc1"), db.getBestHttpDns(SDnsCommon.ISP_CNC));
	}

	@Test
	public void httpHelpersPostTheContentAndGetTheQuery() throws Exception {
		final List<String> seen = new CopyOnWriteArrayList<>();
		// Port 0 lets the system pick a free port, which is read back for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ip.php", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[256];
			// Reads the request body until read stops returning bytes.
			for (int n; (n = in.read(buf)) > 0; ) {
				body.write(buf, 0, n);
			}
			// getQuery() is null when the URL has no query, which shows up as "null" in the
			// record.
			seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + body.toString("UTF-8"));
			byte[] reply = "10.0.0.1\n10.0.0.2".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ip.php";
		try {
			// The content goes as the body (so the request is a POST); the reply's lines are joined.
			assertEquals("10.0.0.110.0.0.2", SDnsCommon.getHttpURLConnectionResult(url, "dn=a.example"));
			// The second helper's return value is not checked. It sends the content as the URL
			// query of a GET with an empty body.
			SDnsCommon.getHttpURLConnectionXXX(url, "dn=a.example&ttl=1");
			assertEquals(list("POST null dn=a.example", "GET dn=a.example&ttl=1 "), seen);
		} finally {
			server.stop(0);
		}
		// No server: no answer.
		assertNull(SDnsCommon.getHttpURLConnectionResult(url, "dn=a.example"));
	}
}
