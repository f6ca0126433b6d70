/*
 * Builds the distinct discipline names of a lesson list as JSONObjects that each hold one
 * nomeDisciplina, plus a "TODAS" entry. Each name is serialized to a JSON string so a HashSet can
 * drop duplicates, and JsonConverter parses the strings back.
 */
package app.util;

import br.com.garvalin.estudecades.data.Aula;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.google.gson.Gson;

import org.json.JSONObject;

public class DisciplineFilter {
    private static List<String> buildDisciplineNames(List<Aula> lista) {
        try {
            List<String> result = new ArrayList<>();
            Gson json = new Gson();
            JSONObject object = new JSONObject();
            object.put("nomeDisciplina", "TODAS");
            // The HashSet loses insertion order, so "TODAS" can land anywhere; a comparator such
            // as DisciplineComparator moves it first.
            result.add(json.toJson(object));

            for (Aula item : lista) {
                object = new JSONObject();
                object.put("nomeDisciplina", item.getNomeDisciplina());
                result.add(json.toJson(object));

            }

            // Removendo valores duplicados...
            return new ArrayList<> (new HashSet<> (result));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a null list, yields null, and parseJsonList then returns null as
        // well.
        return null;
    }

    public static List getDisciplineNames(List<Aula> lista) {
        try {
            return JsonConverter.parseJsonList(buildDisciplineNames(lista));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
