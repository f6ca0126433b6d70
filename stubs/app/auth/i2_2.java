package app.auth;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Stand-in (the sign-in library is not served): reads a JSON body as the type asked for. As a String
 * it reads an error body's message; otherwise the type is a k2_2 that reads itself.
 */
final class i2_2 {
    static Object a(String json, Type type) throws JSONException, a_2 {
        if (type == String.class) {
            return new JSONObject(json).getJSONObject("error").getString("message");
        }
        try {
            return ((k2_2) ((Class<?>) type).getDeclaredConstructor().newInstance()).a(json);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new a_2(e);
        }
    }
}
