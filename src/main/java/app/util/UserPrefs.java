/*
 * Reads one string from the private "dadosUsuarios" SharedPreferences file and returns the empty
 * string when the key is absent.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

    public static String getSavedString(Context context, String key) {
        String retorno = "";

        SharedPreferences preference = context.getSharedPreferences("dadosUsuarios", Context.MODE_PRIVATE);
        try {
            retorno = preference.getString(key, "");
        } catch (Exception ex) {
            retorno = ex.toString();
        }

        return retorno;
    }
}
