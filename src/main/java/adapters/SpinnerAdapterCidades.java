package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter over plain strings; the layout's root is the TextView that shows each item.
 */
public class SpinnerAdapterCidades extends ArrayAdapter<String> {

    public SpinnerAdapterCidades(Context context, int layoutId, List<String> items) {
        super(context, layoutId, items);
    }

    /**
     * Position of the item equal to value, or 0 (the first item) when there is none.
     */
    public int findPosition(String value) {
        return Math.max(getPosition(value), 0);
    }
}
