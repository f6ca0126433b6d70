/*
 * Lists exam guides, one row each, with discipline name, content, exam date and description. The
 * last three get LinkMovementMethod so links in them can be tapped. Rows are recycled through
 * convertView.
 */
package adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.RoteiroProva;

import java.util.List;

public class RoteiroProvaAdapter extends ArrayAdapter<RoteiroProva> {

    private LayoutInflater inflater;
    private final int layoutId;
    private Context context;

    public RoteiroProvaAdapter(Context context, int layoutId,  List<RoteiroProva> lista){

        super(context, layoutId, lista);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        RoteiroProva item =getItem(position);

        if (convertView ==null){
            // A new row is inflated only when no recycled view is given.
            convertView = inflater.inflate(layoutId, parent,false);
        }

        TextView txtNomeDisciplina = convertView.findViewById(R.id.nome_disciplina);

        TextView txtConteudo = convertView.findViewById(R.id.conteudo);

        TextView txtDataProva = convertView.findViewById(R.id.data_prova);

        TextView txtDescricao = convertView.findViewById(R.id.descricao);

        // A null item leaves a recycled row showing its earlier texts.
        if (item != null){
            txtNomeDisciplina.setText(item.getNomeDisciplina());
            txtConteudo.setText(item.getConteudo());
            // Each field gets LinkMovementMethod so links in it respond to taps instead of being
            // plain text.
            txtConteudo.setMovementMethod(LinkMovementMethod.getInstance());
            // The exam date is shown as stored, without DateUtils formatting.
            txtDataProva.setText(item.getDataProva());
            txtDataProva.setMovementMethod(LinkMovementMethod.getInstance());
            txtDescricao.setText(item.getDescricao());
            txtDescricao.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return convertView;
    }

}
