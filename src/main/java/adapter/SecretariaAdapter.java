/*
 * Binds Secretaria entries to rows with title, text and date, inflating the constructor's layout
 * only when no recycled row is given.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Secretaria;

import java.util.List;

/**
 * Adapter de listagem de itens da secretaria.
 */
public class SecretariaAdapter extends ArrayAdapter<Secretaria> {
    private LayoutInflater inflater;
    private final int layoutResource;

    /**
     * Cria o adapter de secretaria.
     */
    public SecretariaAdapter(Context context, int textResource, List<Secretaria> list) {
        super(context, textResource, list);
        inflater = LayoutInflater.from(context);
        layoutResource = textResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Secretaria objItemSecretaria = getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(layoutResource, parent, false);
        }

        TextView txtTitulo = convertView.findViewById(R.id.nomeComentarioSecretaria);
        TextView txtTexto = convertView.findViewById(R.id.textoComentarioSecretaria);
        TextView txtData = convertView.findViewById(R.id.DataComentSecretaria);

        // When getItem returns null, the row comes back with no new text.
        if (objItemSecretaria != null) {
            txtTitulo.setText(objItemSecretaria.getTitulo());
            txtTexto.setText(objItemSecretaria.getTexto());
            // The date string is shown exactly as the entry holds it, with no formatting.
            txtData.setText(objItemSecretaria.getData());
        }

        return convertView;
    }
}
