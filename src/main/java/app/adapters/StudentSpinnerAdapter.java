/*
 * Android adapter that shows JSON student records in a spinner, labelling each row with its
 * idAluno and nomeUsuario, and maps a student id back to its list position so callers can
 * preselect a row.
 */
package app.adapters;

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

public class StudentSpinnerAdapter extends ArrayAdapter<JSONObject> {

    public LayoutInflater inflater;
    public Context context;
    private List<JSONObject> items;

    public StudentSpinnerAdapter(Context context, int textViewResourceId, List<JSONObject> items) {
        super(context, textViewResourceId, items);

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * The open drop-down list uses the same row layout and label as the closed spinner.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    private View buildView(int position, View convertView, ViewGroup parent) {
        View rootView;

            // A fresh row is inflated on every call and convertView is not reused; a record with
            // idAluno 12 is labelled "12 - " followed by its name.
            rootView = inflater.inflate(R.layout.spinner_alunos, parent, false);
            // If either key is missing, the exception is printed and the row keeps the layout's
            // default text.
            try {
            final JSONObject item = getItem(position);
            TextView t1 = rootView.findViewById(R.id.nome_aluno_spinner_alunos);
                t1.setText(item.get("idAluno")+" - "+item.get("nomeUsuario"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        return rootView;
    }

    // Returns the position of the student with the given id, or 0 if none matches.
    public int findPositionById(String id) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            JSONObject alunoFromList = getItem(i);
            try {
                // Ids are compared as strings ignoring case, so a numeric idAluno 7 matches "7"; a
                // record missing the key is skipped and the search goes on.
                if (alunoFromList.get("idAluno").toString().equalsIgnoreCase(id))
                    return i;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }
}
