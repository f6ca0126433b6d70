/*
 * Shows a mixed list of section headers and Responsavel rows in one adapter, each Responsavel row
 * with four text fields. getView checks each item's type and hands it to a binder that inflates
 * the matching layout. The list may hold only SectionHeader and Responsavel objects.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Responsavel;

import java.util.List;

public class ResponsavelAdapter extends ArrayAdapter<Object> {

    private LayoutInflater inflater;
    private final int headerLayout;
    private final int itemLayout;

    public ResponsavelAdapter(Context context, int headerLayout, int itemLayout, List<Object> objects) {
        // The superclass receives itemLayout as its default resource; headerLayout is kept only
        // here.
        super(context, itemLayout, objects);
        this.inflater = LayoutInflater.from(context);
        this.headerLayout = headerLayout;
        this.itemLayout = itemLayout;
    }

    private View bindResponsavel(int position, View convertView, ViewGroup parent) {
        Responsavel responsavel = (Responsavel) getItem(position);

        // A new view is inflated each time instead of reusing convertView. As a result, a recycled
        // header view is never filled as a Responsavel row, and a Responsavel view is never reused
        // for a header.
        View v = this.inflater.inflate(this.itemLayout, parent, false);

        TextView Nome = v.findViewById(R.id.Nome);
        TextView Vinculo = v.findViewById(R.id.Vinculo);
        TextView TipoFone = v.findViewById(R.id.TipoFone);
        TextView Fone = v.findViewById(R.id.Fone);


        if (responsavel != null) {
            Nome.setText(responsavel.getNome());
            Vinculo.setText(responsavel.getVinculo());
            TipoFone.setText(responsavel.getTipoFone());
            Fone.setText(responsavel.getFone());
        }

        return v;
    }

    private View bindHeader(int position, View convertView, ViewGroup parent) {
        SectionHeader header = (SectionHeader) getItem(position);

        View v = this.inflater.inflate(this.headerLayout, parent, false);

        TextView textViewHeader = v.findViewById(R.id.textViewHeader);

        if (header != null) {
            textViewHeader.setText(header.getText());
        }

        return v;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);

        if (item instanceof SectionHeader) {
            return bindHeader(position, convertView, parent);
        } else {
            // Every item that is not a SectionHeader is cast to Responsavel, so any other type
            // throws ClassCastException. A null item also takes this path and yields a row with no
            // texts set.
            return bindResponsavel(position, convertView, parent);
        }
    }
}
