package a5game.lib.userrecord;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class A5UserRecordTest {
	@Test
	public void runRecordReachesServer() throws Exception {
		BlockingQueue<String> bodies = new LinkedBlockingQueue<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
			ex.sendResponseHeaders(200, -1);
			ex.close();
			bodies.add(URLDecoder.decode(body, UTF_8));
		});
		server.start();
		try {
			Context ctx = RuntimeEnvironment.getApplication();
			Bundle meta = new Bundle();
			meta.putString("a5_report_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/report");
			shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData = meta;
			A5UserRecord.init(ctx);
			A5UserRecord.reportRun();
			String body = bodies.poll(20, TimeUnit.SECONDS);
			assertTrue(String.valueOf(body), body != null && body.startsWith("data=uid=") && body.endsWith(";type=1;first=1;"));
		} finally {
			server.stop(0);
		}
	}
}
