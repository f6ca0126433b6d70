/*
 * Sends a single JSON POST and turns the reply into exactly one callback invocation, following a
 * fixed order. It encodes the body so its exact length is known, fixes the streaming length and
 * content type, and lets configurer.b adjust the connection. It then writes the body and reads the
 * status and the matching stream. The body is encoded with the platform default charset, while
 * replies are decoded as UTF-8.
 */
package app.auth;

import com.google.android.gms.internal.firebase_auth_api.y8_2;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONException;

import app.auth.a_2;
import app.auth.ApiCallback;
import app.auth.h2_2;
import app.auth.i2_2;
import app.auth.k2_2;
import app.auth.l2_2;

public final class JsonHttpClient {
    /**
     * On a 2xx status the callback gets the parsed body through onSuccess(); on other statuses and on
     * IOException, JSONException or a_2 it gets a message through onError(). Other throwables propagate.
     */
    public static void postJson(String url, h2_2 request, ApiCallback callback, Type type, l2_2 configurer) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            // Encoding first gives the exact byte count, which setFixedLengthStreamingMode needs
            // before any output is opened; for example, a body of {} yields 2 bytes.
            byte[] bytes = request.a().getBytes(Charset.defaultCharset());
            connection.setFixedLengthStreamingMode(bytes.length);
            connection.setRequestProperty("Content-Type", "application/json");
            // This runs before getOutputStream, which connects, because request properties can no
            // longer be set on a connected HttpURLConnection.
            configurer.b(connection);
            OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream(), bytes.length);
            try {
                outputStream.write(bytes, 0, bytes.length);
            } catch (Throwable error) {
                try {
                    outputStream.close();
                } catch (Throwable closeError) {
                    // A failing close does not replace the write error: both go to y8_2.b and the
                    // write error is rethrown.
                    y8_2.b(error, closeError);
                }
                throw error;
            }
            outputStream.close();
            int responseCode = connection.getResponseCode();
            // Example: a 204 reads the input stream, while a 404 or 500 reads the error stream.
            InputStream inputStream = isSuccessfulResponse(responseCode) ? connection.getInputStream() : connection.getErrorStream();
            // A reply without a body has no error stream; its status line is the message.
            if (inputStream == null) {
                callback.onError(connection.getResponseMessage());
                return;
            }
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while (true) {
                String line;
                try {
                    line = reader.readLine();
                    if (line != null) {
                        // Lines are joined without separators, so line breaks in the reply are
                        // dropped before parsing.
                        builder.append(line);
                    } else {
                        reader.close();
                        String json = builder.toString();
                        if (!isSuccessfulResponse(responseCode)) {
                            // The error body is parsed as a String and passed to onError() as the
                            // message.
                            callback.onError((String) i2_2.a(json, String.class));
                            return;
                        }
                        callback.onSuccess((k2_2) i2_2.a(json, type));
                        return;
                    }
                } catch (Throwable error) {
                    try {
                        reader.close();
                    } catch (Throwable closeError) {
                        y8_2.b(error, closeError);
                    }
                    throw error;
                }
            }
        } catch (IOException | JSONException | a_2 exception) {
            callback.onError(exception.getMessage());
            return;
        }
    }

    private static final boolean isSuccessfulResponse(int code) {
        // The range is 200 to 299 inclusive: 299 counts as success, while 300 and 199 do not.
        return code >= 200 && code < 300;
    }
}
