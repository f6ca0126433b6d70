/*
 * Orders discipline JSON objects by their nomeDisciplina text and keeps the "TODAS" entry (any
 * case) first in either direction.
 */
package app.util;

import java.util.Comparator;

import org.json.JSONObject;

public class DisciplineComparator implements Comparator<JSONObject> {
    private int direction = 1;

    public DisciplineComparator(String direction) {
        // Only "desc" reverses the order; any other string sorts ascending, and a null direction
        // throws.
        switch (direction) {
            case "desc":
                this.direction = -1;
                break;
            default:
                this.direction = 1;
                break;
        }
    }

    @Override
    public int compare(JSONObject o1, JSONObject o2) {
        try {
            if (o1.get("nomeDisciplina").toString().equalsIgnoreCase("TODAS")) {
                return -1;
            }

            if (o2.get("nomeDisciplina").toString().equalsIgnoreCase("TODAS")) {
                return 1;
            }

            return o1.get("nomeDisciplina").toString().compareTo(o2.get("nomeDisciplina").toString()) * direction;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, for example when get finds no nomeDisciplina key; the
        // pair then counts as equal.
        return 0;
    }
}
