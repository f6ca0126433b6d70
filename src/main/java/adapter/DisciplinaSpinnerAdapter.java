/*
 * A spinner adapter over JSONObject items that shows each item's "nomeDisciplina" value. Both the
 * closed spinner and its dropdown go through buildView, so they look the same.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.garvalin.estude_cades_publico.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DisciplinaSpinnerAdapter extends ArrayAdapter<JSONObject> {

    private int layoutId;
    public LayoutInflater inflater;
    public Context context;
    /**
     * The same list handed to super; getItem reads from the adapter, so both refer to these items.
     */
    List<JSONObject> items;

    public DisciplinaSpinnerAdapter(Context context, int layoutId, List<JSONObject> items) {

        super(context, layoutId, items);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    public View buildView(int position, View convertView, ViewGroup parent) {

        View view;

        JSONObject item;

        // A new view is inflated on every call, ignoring convertView, so no text from a previous
        // position is left behind.
        view = inflater.inflate(layoutId, parent, false);

        try {
            // item recebe o objeto dentro da list na respectiva posição
            item  = getItem(position);

            // conteiner receberá o layout onde está o nome da disciplina
            TextView textView = view.findViewById(R.id.disciplina_spinner);
            // JSONObject.get throws JSONException when the key is absent; the catch below then
            // leaves the TextView with the layout's own text.
            textView.setText(item.get("nomeDisciplina").toString());
        }
        catch (JSONException err){
            err.printStackTrace();
        }
        return view;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {

        return buildView(position, convertView, parent);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        return buildView(position, convertView, parent);
    }
}
