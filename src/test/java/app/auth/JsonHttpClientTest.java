/*
 * Checks JsonHttpClient.postJson. A parsed reply of the given class goes to onSuccess, and an
 * error goes to onError as a message string. Each call has finished by the time it returns, since
 * the list is read right after the calls. The last argument receives the connection before the
 * request is sent.
 */
package app.auth;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.internal.firebase_auth_api.ae;
import com.google.android.gms.internal.firebase_auth_api.de;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonHttpClientTest {
    private static final String URL = "https://api.escola.example/auth/signInWithPassword";

    @Test
    public void postsTheRequestAndHandsTheReplyOrTheErrorToTheCallback() throws Exception {
        List<Object> replies = new ArrayList<>();
        ApiCallback<de> callback = new ApiCallback<de>() {
            @Override
            public void onSuccess(de reply) {
                replies.add(reply);
            }

            @Override
            public void onError(String message) {
                replies.add(message);
            }
        };
        List<String> contentTypes = new ArrayList<>();

        JsonHttpClient.postJson(URL, new ae("lucas.almeida", "aluno123"), callback, de.class, c -> contentTypes.add(c.getRequestProperty("Content-Type")));
        JsonHttpClient.postJson(URL, new ae("lucas.almeida", "errada"), callback, de.class, c -> { });

        de reply = (de) replies.get(0);
        assertEquals("501", reply.getLocalId());
        assertEquals(3600, reply.K());
        assertEquals("application/json", contentTypes.get(0));
        // The wrong password reaches onError as the backend's error message.
        assertEquals("INVALID_PASSWORD", replies.get(1));

        // A refusal without a body (no error stream) reaches onError with its status line.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 takes any free port. The request body is read before replying, and a length of -1
        // sends the 503 with no body.
        server.createContext("/", exchange -> { exchange.getRequestBody().readAllBytes(); exchange.sendResponseHeaders(503, -1); exchange.close(); });
        server.start();
        try {
            JsonHttpClient.postJson("http://127.0.0.1:" + server.getAddress().getPort() + "/", new ae("lucas.almeida", "aluno123"), callback, de.class, c -> { });
        } finally {
            // Stopped in finally, so a failed call does not leave the server running.
            server.stop(0);
        }
        assertEquals("Service Unavailable", replies.get(2));
    }
}
