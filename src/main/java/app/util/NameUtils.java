/*
 * Two string helpers: one takes the extension from a slash-separated path, the other shortens a
 * space-separated name to its first word, middle initials and last word.
 */
package app.util;

import java.util.regex.Pattern;

public abstract class NameUtils {
    public static String getFileExtension(String title) {
        String fileName = getFileName(title);
        // The dot is quoted because split takes a regex; "a/b/report.pdf" gives "pdf", and a name
        // with no dot, like "a/readme", comes back whole.
        String[] temp = fileName.split(Pattern.quote("."));
        return temp[temp.length - 1].trim();
    }

    private static String getFileName(String title) {
        String[] temp = title.split(Pattern.quote("/"));
        return temp[temp.length - 1].trim();
    }

    public static String abbreviateName(String fullName) {
        String[] strArray = fullName.split(" ");
        int lastName = strArray.length - 1;

        StringBuilder str = new StringBuilder(strArray[0].trim());
        // Each middle word is cut to its first letter, so "Ana Maria Souza Lima" becomes "Ana M S
        // Lima"; a single word returns unchanged at the check below.
        for (int i = 1; i < lastName; i++) {
            str.append(" ");
            str.append(strArray[i].substring(0, 1).trim());
        }
        if (lastName == 0) {
            return str.toString();
        }
        return str.append(" ").append(strArray[lastName].trim()).toString();
    }
}
