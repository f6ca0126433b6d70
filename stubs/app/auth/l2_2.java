package app.auth;

import java.net.HttpURLConnection;

/** Stand-in (the sign-in library is not served): sets a request's extra headers on the connection. */
public interface l2_2 {
    void b(HttpURLConnection connection);
}
