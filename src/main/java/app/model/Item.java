/*
 * Plain mutable record of a name and a count, with public fields.
 */
package app.model;

public class Item {
    public String name;
    public int count;
}
