/*
 * Parses each JSON string in the list into a JSONObject with Gson and returns them in order. If
 * any string fails, or the list is null, the whole result is null.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

import org.json.JSONObject;

public abstract class JsonConverter {
    public static List parseJsonList(List<String> lista) {
        try {
            List result = new ArrayList<>();
            Gson json = new Gson();
            for (String item : lista) {
                result.add(json.fromJson(item, JSONObject.class));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
