/*
 * Fills one list row per occurrence record and replaces placeholder values with readable default
 * messages before display. Rows are inflated only when no recycled view is offered.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Ocorrencia;

import java.util.List;

import app.util.DateUtils;

public class OcorrenciaAdapter extends ArrayAdapter<Ocorrencia> {
    private final int layoutResId;
    private LayoutInflater inflater;

    public OcorrenciaAdapter(Context context, int layoutResId, List<Ocorrencia> ocorrencias) {
        super(context, layoutResId, ocorrencias);
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Ocorrencia currentItem = getItem(position);

        // A recycled convertView keeps its previous text until the fields below overwrite it.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
        }

        // These view lookups run on every bind because no holder caches them.
        TextView DataOcorrencia = convertView.findViewById(R.id.DataOcorrencia);
        TextView DisciplinaOcorrencia = convertView.findViewById(R.id.DisciplinaOcorrencia);
        TextView DescricaoOcorrencia = convertView.findViewById(R.id.DescricaoOcorrencia);
        TextView MotivoOcorrencia = convertView.findViewById(R.id.MotivoOcorrencia);
        TextView DescontoNoQualitativo = convertView.findViewById(R.id.DescontoNoQualitativo);

        if (currentItem != null) {

            // Subject, description and reason are trimmed first, so whitespace-only values also
            // count as empty; the discount value is used as received.
            String disciplina = currentItem.getNomeDisciplina().trim();
            String descricao = currentItem.getDescricaoOcorrencia().trim();
            String motivo = currentItem.getMotivoOcorrencia().trim();
            String desconto = currentItem.getDescontoNoQualitativo();

            // Validando campos
            disciplina = (disciplina.equals("---") || disciplina.equals("")) ? "Sem disciplina vinculada" : disciplina;
            // Both "---" and empty mean no value. Description and reason share the same
            // missing-reason message, while subject and discount each get their own default.
            descricao = (descricao.equals("---") || descricao.equals("")) ? "Não foi informado um motivo especifico." : descricao;
            motivo = (motivo.equals("---") || motivo.equals("")) ? "Não foi informado um motivo especifico." : motivo;
            desconto = (desconto.equals("---") || desconto.equals("")) ? "Nenhum desconto ao qualitativo" : desconto;

            MotivoOcorrencia.setText(motivo);
            DescricaoOcorrencia.setText(descricao);
            // The date goes through DateUtils.toBrDateTime and gets a trailing CRLF, which adds a
            // line break after it in the TextView.
            DataOcorrencia.setText(DateUtils.toBrDateTime(currentItem.getDataOcorrencia()) + "\r\n");
            DisciplinaOcorrencia.setText(disciplina);
            DescontoNoQualitativo.setText(desconto);
        }

        return convertView;
    }
}
