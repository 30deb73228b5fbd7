// Stands in for the statistics server behind a5_report_url: prints each POSTed record (its data field).
import com.sun.net.httpserver.HttpServer;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Binds only the loopback address (port 8080 unless an argument gives one); POST gets 200, other
 * methods 405.
 */
public class ReportServer {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ex -> {
			if ("POST".equals(ex.getRequestMethod())) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				for (String field : body.split("&")) {
					if (field.startsWith("data=")) {
						out.println(URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8));
					}
				}
				ex.sendResponseHeaders(200, -1);
			} else {
				ex.sendResponseHeaders(405, -1);
			}
			ex.close();
		});
		server.start();
	}
}
