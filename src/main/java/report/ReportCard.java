/*
 * Wraps one grades map together with a field id, a discipline and a result status. Each nota and
 * sigla getter reads one fixed key from the map and turns the stored value into text. Missing or
 * null entries read as "0.00" rather than null, so callers always get a string. toString puts the
 * whole map and the three other fields into one line.
 */
package report;

import java.util.HashMap;

public class ReportCard {
    /**
     * Keyed by strings such as "nota0" to "nota13" and "sigla0" to "sigla13"; values may be any
     * object and are read through toString. The constructor stores the caller's map itself, so
     * later changes to that map show through every getter.
     */
    private HashMap<String, Object> grades;
    private int fieldId;
    private String discipline;
    private String resultStatus;

    public ReportCard(HashMap<String, Object> grades, int fieldId, String discipline, String resultStatus) {
        this.grades = grades;
        this.fieldId = fieldId;
        this.discipline = discipline;
        this.resultStatus = resultStatus;
    }

    /**
     * Returns value.toString(), or "0.00" for null. A key that is absent and a key mapped to null
     * both end up here, so getNota3 on an empty map yields "0.00". Sigla keys get the same
     * numeric-looking default.
     */
    private String formatOrDefault(Object value) {
        if (value != null) {
            return value.toString();
        } else {
            return "0.00";
        }
    }

    /**
     * Each sigla and nota getter reads one fixed key; grades must be non-null, or the get call
     * throws NullPointerException.
     */
    public String getSigla5() {
        return formatOrDefault(grades.get("sigla5"));
    }

    public String getSigla6() {
        return formatOrDefault(grades.get("sigla6"));
    }

    public String getSigla7() {
        return formatOrDefault(grades.get("sigla7"));
    }

    public String getSigla8() {
        return formatOrDefault(grades.get("sigla8"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getDiscipline() {
        return discipline;
    }

    public int getFieldId() {
        return fieldId;
    }

    public String getNota0() {
        return formatOrDefault(grades.get("nota0"));
    }

    public String getNota9() {
        return formatOrDefault(grades.get("nota9"));
    }

    public String getNota10() {
        return formatOrDefault(grades.get("nota10"));
    }

    public String getNota11() {
        return formatOrDefault(grades.get("nota11"));
    }

    public String getNota12() {
        return formatOrDefault(grades.get("nota12"));
    }

    public String getNota13() {
        return formatOrDefault(grades.get("nota13"));
    }

    public String getNota1() {
        return formatOrDefault(grades.get("nota1"));
    }

    public String getNota2() {
        return formatOrDefault(grades.get("nota2"));
    }

    public String getNota3() {
        return formatOrDefault(grades.get("nota3"));
    }

    public String getNota4() {
        return formatOrDefault(grades.get("nota4"));
    }

    public String getNota5() {
        return formatOrDefault(grades.get("nota5"));
    }

    public String getNota6() {
        return formatOrDefault(grades.get("nota6"));
    }

    public String getNota7() {
        return formatOrDefault(grades.get("nota7"));
    }

    public String getNota8() {
        return formatOrDefault(grades.get("nota8"));
    }

    public String getSigla0() {
        return formatOrDefault(grades.get("sigla0"));
    }

    public String getSigla9() {
        return formatOrDefault(grades.get("sigla9"));
    }

    public String getSigla10() {
        return formatOrDefault(grades.get("sigla10"));
    }

    public String getSigla11() {
        return formatOrDefault(grades.get("sigla11"));
    }

    @Override
    public String toString() {
        // Prints the map through HashMap.toString, so entries follow hash-table order, not the key
        // numbering.
        return "|Boletim:" +
                " nota -> " + grades +
                " idCampo -> " + fieldId +
                " disciplina -> " + discipline +
                " situracao_resultado -> " + resultStatus + "|";
    }

    public String getSigla12() {
        return formatOrDefault(grades.get("sigla12"));
    }

    public String getSigla13() {
        return formatOrDefault(grades.get("sigla13"));
    }

    public String getSigla1() {
        return formatOrDefault(grades.get("sigla1"));
    }

    public String getSigla2() {
        return formatOrDefault(grades.get("sigla2"));
    }

    public String getSigla3() {
        return formatOrDefault(grades.get("sigla3"));
    }

    public String getSigla4() {
        return formatOrDefault(grades.get("sigla4"));
    }
}
