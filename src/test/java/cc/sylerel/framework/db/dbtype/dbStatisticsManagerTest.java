/*
 * Tests the store of statistics urls that wait to be resent, against a local HTTP server whose
 * reply depends on the path. The expectations are: add keeps one row per type and sends nothing; a
 * resend removes rows the server accepts and adds one to the count of every other row; a row goes
 * once its count reaches resendcount; a resend soon after the previous one sends nothing; and
 * deleting the last row drops the database.
 */
package cc.sylerel.framework.db.dbtype;

import cc.sylerel.openapi.AkSDKTestBase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class dbStatisticsManagerTest extends AkSDKTestBase {

	private HttpServer server;
	/**
	 * Counts requests the server handled; a url on a closed port never reaches it and adds
	 * nothing.
	 */
	private final AtomicInteger requests = new AtomicInteger();
	private String base;

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the system pick a free port, and base is built from the port it gave.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				requests.incrementAndGet();
				String path = exchange.getRequestURI().getPath();
				// /ok answers state 1, /fail state 0 with a message, /nostate JSON with no state,
				// and any other path plain text that is not JSON.
				String body = path.equals("/ok") ? "{\"state\":1}" : path.equals("/fail") ? "{\"state\":0,\"error_msg\":\"busy\"}"
						: path.equals("/nostate") ? "{\"data\":{}}" : "not json";
				byte[] bytes = body.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() throws Exception {
		server.stop(0);
		// resendcount is static and lowered by one test, so it is set back to 6, and the database
		// is dropped and closed so each test starts empty.
		dbStatisticsManager.resendcount = 6;
		x.getDb(dbStatisticsManager.daoStatisticsConfig).dropDb();
		x.getDb(dbStatisticsManager.daoStatisticsConfig).close();
	}

	/** "type=url#count" of every row, sorted. */
	private static String rows() {
		List<String> rows = new ArrayList<>();
		List<dbStatisticsParent> list = dbStatisticsManager.search();
		if (list != null) {
			for (dbStatisticsParent row : list) {
				rows.add(row.getType() + "=" + row.getUrl() + "#" + row.getCount());
			}
		}
		Collections.sort(rows);
		return rows.toString();
	}

	/** Waits for the background tasks to bring the rows to what is expected. */
	private static void awaitRows(String expected) throws InterruptedException {
		// Adds and resends run as background tasks, so this polls every 50 ms for up to 15 s
		// before asserting.
		long end = System.currentTimeMillis() + 15000;
		while (!rows().equals(expected) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals(expected, rows());
	}

	@Test
	public void resendRemovesAcceptedRowsAndCountsTheOthersOutWithinTheThrottle() throws Exception {
		// Opening and closing a socket yields a port with nothing listening, so row e fails at
		// connecting.
		ServerSocket closed = new ServerSocket(0);
		String dead = "http://127.0.0.1:" + closed.getLocalPort() + "/gone";
		closed.close();
		dbStatisticsManager.add(base + "/ok", "a");
		dbStatisticsManager.add(base + "/fail", "b");
		dbStatisticsManager.add(base + "/nostate", "c");
		dbStatisticsManager.add(base + "/text", "d");
		dbStatisticsManager.add(dead, "e");
		awaitRows("[a=" + base + "/ok#0, b=" + base + "/fail#0, c=" + base + "/nostate#0, d=" + base + "/text#0, e="
				+ dead + "#0]");
		// With 2, a row is expected to go on its second failed send.
		dbStatisticsManager.resendcount = 2;

		dbStatisticsManager.resendStatistics();
		// Only a, answered with state 1, is removed; state 0, a missing state, plain text and a
		// refused connection each count as one failed try. Four requests, since e never reaches
		// the server.
		awaitRows("[b=" + base + "/fail#1, c=" + base + "/nostate#1, d=" + base + "/text#1, e=" + dead + "#1]");
		assertEquals(4, requests.get());

		dbStatisticsManager.resendStatistics();
		// A second resend right away is expected to send nothing, so the request count stays 4.
		Thread.sleep(300);
		assertEquals(4, requests.get());

		// After 3 s the wait is over: b, c and d are sent again, making 7 requests, and with every
		// count reaching 2, all rows go.
		Thread.sleep(3000);
		dbStatisticsManager.resendStatistics();
		awaitRows("[]");
		assertEquals(7, requests.get());
		// the last delete drops the database just after its row is gone
		TableEntity<dbStatisticsParent> table = x.getDb(dbStatisticsManager.daoStatisticsConfig).getTable(dbStatisticsParent.class);
		// Polls for up to 5 s, 100 tries of 50 ms, because the drop comes after the last row's
		// delete.
		for (int i = 0; i < 100 && table.tableIsExists(); i++) {
			Thread.sleep(50);
		}
		assertFalse(table.tableIsExists());
	}

	@Test
	public void addGivesTheRowOfTheSameTypeTheNewUrlAndSavesNoSecond() throws Exception {
		dbStatisticsManager.add(base + "/one", "login");
		dbStatisticsManager.add(base + "/other", "pay");
		awaitRows("[login=" + base + "/one#0, pay=" + base + "/other#0]");
		// A second url of an existing type is expected to replace that row's url, with the count
		// still 0 and no second row; add makes no request.
		dbStatisticsManager.add(base + "/two", "login");
		awaitRows("[login=" + base + "/two#0, pay=" + base + "/other#0]");
		assertEquals(0, requests.get());
	}
}
