/*
 * Holds the fixed text of a header row in ResponsavelAdapter's mixed list.
 */
package adapter;

public class SectionHeader {

    private String text;

    public SectionHeader(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
