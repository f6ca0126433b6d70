package app.auth;

import org.json.JSONException;

/** Stand-in (the sign-in library is not served): a request that writes itself as a JSON body. */
public interface h2_2 {
    String a() throws JSONException;
}
