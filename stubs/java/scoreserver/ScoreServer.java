package scoreserver;

import com.callenor.ninesquids.AESenc;
import com.callenor.ninesquids.NineSquids;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's score server, which can't be had. It listens on 127.0.0.1 and answers
 * the game's three targets as NineSquids parses them, reading each request's postresult with the
 * game's own AESenc. Best (lowest) times are kept in memory, one per level.
 * Start: mvn -q compile exec:java -Dexec.mainClass=scoreserver.ScoreServer -Dexec.args="PORT [A|B|C|E]"
 */
public class ScoreServer {
	private final Map<Integer, Integer> bestSeconds = new HashMap<>();
	private final Map<Integer, String> bestName = new HashMap<>();
	private final String baseMessage;
	private final HttpServer server;

	public ScoreServer(int port, String baseMessage) throws IOException {
		this.baseMessage = baseMessage;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::vHandle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The answer to one decrypted request, or null for a target the game does not have. */
	synchronized String strAnswer(String target, String[] fields) {
		switch (target) {
			case NineSquids.POST_SCORES_TARGET: {		// level,seconds,name,deviceId,version
				int level = Integer.parseInt(fields[0]), seconds = Integer.parseInt(fields[1]);
				Integer best = bestSeconds.get(level);
				if (best == null || seconds < best) {
					bestSeconds.put(level, seconds);
					bestName.put(level, fields[2]);
				}
				return "OK&" + level + "&" + seconds + "&" + fields[2];
			}
			case NineSquids.TOPSCORE_LOOKUP_TARGET: {	// random,level
				int level = Integer.parseInt(fields[1]);
				return bestSeconds.containsKey(level) ? bestName.get(level) + "," + bestSeconds.get(level) + "," + level : "NONE";
			}
			case NineSquids.PHONE_HOME_TARGET:			// random,deviceId,version,name,plays,licence
				return baseMessage;
			default:
				return null;
		}
	}

	private void vHandle(HttpExchange exchange) throws IOException {
		String answer;
		int status = 200;
		try {
			String query = exchange.getRequestURI().getRawQuery();
			String plain = new AESenc().strDecryptString(query.substring(query.indexOf("postresult=") + 11));
			answer = strAnswer(exchange.getRequestURI().getPath().substring(1), plain.replaceAll("\u0000+$", "").split(","));
			if (answer == null) {
				status = 404;
				answer = "";
			}
		} catch (RuntimeException e) {
			status = 400;
			answer = "";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		new ScoreServer(port, args.length > 1 ? args[1] : "A");
		System.out.println("score server stand-in on http://127.0.0.1:" + port + "/");
	}
}
