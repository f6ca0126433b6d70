package app.util;

import java.util.ArrayList;
import java.util.List;

import i6.f_2;

import org.json.JSONObject;

public abstract class JsonConverter {
    /**
     * Any item that fails, or a null list, makes the whole result null rather than partial.
     */
    public static List parseJsonList(List<String> lista) {
        try {
            List result = new ArrayList<>();
            f_2 json = new f_2();
            for (String item : lista) {
                result.add(json.i(item, JSONObject.class));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
