import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the payment maker's order-save server, which can't be reached from here: HTTPS on
 * 127.0.0.1:443 with the key store given as the first argument. It reads the posted form and
 * answers "000000,<new order number>" when payAmt is a positive number, "100001,<reason>" else.
 */
public class OrderSaveServer {
	public static void main(String[] args) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(new FileInputStream(args[0]), password);
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
		keyManagers.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);

		AtomicLong lastOrder = new AtomicLong(System.currentTimeMillis());
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/ppMer/wap/orderSaveRequest.jsp", exchange -> {
			String amount = "";
			for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				if (field.startsWith("payAmt=")) {
					amount = URLDecoder.decode(field.substring(7), StandardCharsets.UTF_8);
				}
			}
			String answer;
			try {
				answer = new BigDecimal(amount).signum() > 0 ? "000000," + lastOrder.incrementAndGet()
						: "100001,payAmt not positive";
			} catch (NumberFormatException e) {
				answer = "100001,payAmt not a number";
			}
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}
}
