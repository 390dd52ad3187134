/*
 * Sends a real GET through RequestManager to a local HttpServer and checks that the server
 * receives the method, path and query.
 */
package app.network;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    @Test
    public void getReachesTheServer() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // A length of -1 means the response has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ping?id=1";
            RequestManager.getInstance(RuntimeEnvironment.getApplication())
                    .addRequest(RequestManager.newStringRequest(url));
            // poll waits up to ten seconds and returns null if the request never arrives, which
            // fails the check.
            assertEquals("GET /ping?id=1", received.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }
}
