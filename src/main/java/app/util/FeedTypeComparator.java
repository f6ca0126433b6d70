/*
 * Sorts FeedType items by the natural compareTo order of their getFeedData values. The order is
 * ascending unless the constructor gets "desc", which multiplies each result by -1.
 */
package app.util;

import br.com.garvalin.estudecades.data.FeedType;

import java.util.Comparator;

public class FeedTypeComparator implements Comparator<FeedType> {
    private int direction = 1;

    public FeedTypeComparator(String direction) {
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
    public int compare(FeedType obj1, FeedType obj2) {
        return obj1.getFeedData().compareTo(obj2.getFeedData()) * direction;
    }
}
