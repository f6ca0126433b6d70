/*
 * Keeps the list passed to setItems by reference, replacing any earlier one.
 */
package app.model;

import java.util.ArrayList;

public class ItemHolder {
    private ArrayList<Item> items;

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }
}
