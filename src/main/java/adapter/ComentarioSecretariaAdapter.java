/*
 * Shows each ComentarioSecretaria as a list row with its author label, text and date. getView
 * labels a comment "Você" when its idUsuario equals the "idUsuario" held by SessionStore for the
 * current context, and "Secretaria" otherwise. The date is formatted with DateUtils.toBrDateTime.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.ComentarioSecretaria;

import app.util.DateUtils;
import session.SessionStore;

import java.util.List;

public class ComentarioSecretariaAdapter extends ArrayAdapter<ComentarioSecretaria>  {

    private LayoutInflater inflater;
    /**
     * The same layout id given to ArrayAdapter, kept so getView can inflate rows itself; it must
     * hold the three TextView ids read below.
     */
    private final int layoutId;


    public ComentarioSecretariaAdapter(Context context, int layoutId, List<ComentarioSecretaria> lista) {

        super(context, layoutId, lista);
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ComentarioSecretaria item = getItem(position);
        // A fresh row is inflated on every call and convertView is never reused, so no text from
        // an earlier item can carry over.
        convertView = inflater.inflate(layoutId, parent, false);


        TextView txtNomeComentarioSecretaria = convertView.findViewById(R.id.nomeComentarioSecretaria);
        TextView txtTextoComentarioSecretaria = convertView.findViewById(R.id.textoComentarioSecretaria);
        TextView txtDataComentSecretaria = convertView.findViewById(R.id.DataComentSecretaria);


        // The user's own comments are told from the secretariat's by the author id.
        txtNomeComentarioSecretaria.setText(item.getIdUsuario().equals(SessionStore.getUserDetails(getContext()).get("idUsuario")) ? "Você" : "Secretaria");
        txtTextoComentarioSecretaria.setText(item.getTexto());
        txtDataComentSecretaria.setText(DateUtils.toBrDateTime(item.getData()));
        return convertView;
    }


}
