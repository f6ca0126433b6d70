/*
 * Binds Catraca entries to rows showing description, movement text and a time formatted by
 * DateUtils.formatTime. getView passes every call to bindView, which reuses a recycled row when
 * one is given.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Catraca;

import java.util.List;

import app.util.DateUtils;

/**
 * Adapter da lista de catraca.
 */
public class CatracaAdapter extends ArrayAdapter<Catraca> {
    private LayoutInflater inflater;
    private final int layoutResource;

    /**
     * Cria o adapter de catraca.
     */
    public CatracaAdapter(Context context, int textViewResourceId, List<Catraca> list) {
        super(context, textViewResourceId, list);
        inflater = LayoutInflater.from(context);
        layoutResource = textViewResourceId;
    }

    /**
     * Preenche uma linha de catraca.
     */
    private View bindView(int position, View convertView, ViewGroup parent) {

        // When getItem returns null, the three text views keep whatever a recycled row already
        // held.
        Catraca objItemCatraca = getItem(position);

        // New rows come from the constructor's layout with attachToRoot false; recycled rows skip
        // inflation.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResource, parent, false);
        }

        TextView txtDescricao = convertView.findViewById(R.id.descricao);
        TextView txtMovimento = convertView.findViewById(R.id.movimento);
        TextView txtHora = convertView.findViewById(R.id.hora);

        if (objItemCatraca != null) {
            txtDescricao.setText(objItemCatraca.getDescricao());
            txtMovimento.setText(objItemCatraca.getMovimento());
            // The raw hora value is not shown directly, only its formatted form.
            txtHora.setText(DateUtils.formatTime(objItemCatraca.getHora()));
        }

        return convertView;
    }

    /**
     * Delega o preenchimento da linha para bindView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }


}
