/*
 * Spinner adapter for Usuario entries, where each entry is a period shown as "idPeriodo - turma".
 * findPeriodoPosition maps a period id back to a spinner position for preselection. The dropdown
 * reuses getView, so both views share the fixed spinner_periodos layout.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Usuario;

import java.util.List;

public class PeriodoSpinnerAdapter extends ArrayAdapter<Usuario> {

    public LayoutInflater inflater;
    public Context context;
    /**
     * The same list passed to super; findPeriodoPosition takes its size from here but reads items
     * through getItem.
     */
    public List<Usuario> periodos;

    public PeriodoSpinnerAdapter(Context context, int layoutResourceId, List<Usuario> periodos) {

        super(context, layoutResourceId, periodos);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.periodos = periodos;
    }

    /**
     * A linear search with case-insensitive matching that returns the first match. For ids "1A"
     * and "2B", "2b" gives 1 and "3C" gives 0. An empty list also gives 0.
     */
    public  int findPeriodoPosition (String periodo){

        for (int index=0; index < periodos.size();index++){

            if (getItem(index).getIdPeriodo().equalsIgnoreCase(periodo))
                return index;
        }
        return 0; // index padrão - 1º periodo
    }

    @Override
    public View getDropDownView(int position, View resultView, ViewGroup parent) {

        return getView(position, resultView, parent);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Usuario item = getItem(position);

        if (convertView ==null){
            // Always inflates spinner_periodos; the constructor's layoutResourceId only reaches
            // super.
            convertView =inflater.inflate(R.layout.spinner_periodos, parent,false);
        }

        TextView periodoSpinner = convertView.findViewById(R.id.periodo_spinner_alunos);

        if (item !=null) {

            // For example, idPeriodo "3" and turma "B" show "3 - B".
            periodoSpinner.setText(item.getIdPeriodo() + " - "  + item.getTurma());
        }

        return convertView;
    }
}
