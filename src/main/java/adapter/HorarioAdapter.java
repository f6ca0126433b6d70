/*
 * Shows a timetable as one flat list that mixes SectionHeader rows and Horario rows, and getView
 * picks the layout by checking each item's runtime type. Headers show their text in upper case.
 * Lesson rows show subject, teacher and trimmed start and end times.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Horario;

import java.util.List;

// Listas com headers
public class HorarioAdapter extends ArrayAdapter<Object> {

    private final int headerLayoutResId;
    private final int itemLayoutResId;
    private LayoutInflater inflater;

    /**
     * The item layout is the one handed to ArrayAdapter; the header layout is used only through
     * getHeaderView.
     */
    public HorarioAdapter(Context context, int headerLayoutResId, int itemLayoutResId, List<Object> items) {
        super(context, itemLayoutResId, items);
        this.inflater = LayoutInflater.from(context);
        this.headerLayoutResId = headerLayoutResId;
        this.itemLayoutResId = itemLayoutResId;
    }

    private View getHeaderView(int position, View convertView, ViewGroup parent) {
        SectionHeader currentItem = (SectionHeader) getItem(position);

        // A new view is inflated on every call instead of reusing convertView, so a recycled row
        // of the other type is never rebound with the wrong layout.
        convertView = inflater.inflate(headerLayoutResId, parent, false);
        TextView text = convertView.findViewById(R.id.textViewHeader);
        if (currentItem != null) text.setText(currentItem.getText().toUpperCase());

        return convertView;
    }

    private View getHorarioView(int position, View convertView, ViewGroup parent) {
        Horario currentItem = (Horario) getItem(position);

        convertView = inflater.inflate(itemLayoutResId, parent, false);
        TextView disciplina = convertView.findViewById(R.id.DisciplinaHorario);
        TextView professor = convertView.findViewById(R.id.ProfessorHorario);
        TextView horarioInicio = convertView.findViewById(R.id.HoraInicialHorario);
        TextView horarioFim = convertView.findViewById(R.id.HoraFinalHorario);

        if (currentItem != null) {
            disciplina.setText(currentItem.getNomeDisciplina());
            professor.setText(currentItem.getNomeProfessor());
            horarioInicio.setText(currentItem.getHorarioInicio().trim());
            horarioFim.setText(currentItem.getHorarioFim().trim());
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);

        // Anything that is not a SectionHeader is cast to Horario, so the list must hold only
        // those two types or the cast throws.
        if (item instanceof SectionHeader) {
            return getHeaderView(position, convertView, parent);
        } else {
            return getHorarioView(position, convertView, parent);
        }
    }
}
