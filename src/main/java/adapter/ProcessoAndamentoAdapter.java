/*
 * Lists the steps of a process in a RecyclerView. Each row shows step number, date and time,
 * destination, type, situation and result, with an optional note and any attached files. Files
 * come from one shared list and are matched to a step by equal step number, so every bind scans
 * the whole file list. Tapping a file label hands its URL to FileDownloader.
 */
package adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.ProcessoAndamento;
import br.com.garvalin.estudecades.data.ProcessoArquivo;

import java.util.List;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.content.res.ResourcesCompat;
import app.util.FileDownloader;

public class ProcessoAndamentoAdapter extends RecyclerView.Adapter<ProcessoAndamentoAdapter.AndamentoViewHolder> {

    private List<ProcessoAndamento> andamentos;
    private List<ProcessoArquivo> arquivos;
    private Context context;

    public ProcessoAndamentoAdapter(Context context, List<ProcessoAndamento> andamentos, List<ProcessoArquivo> arquivos) {
        this.context = context;
        this.andamentos = andamentos;
        this.arquivos = arquivos;
    }

    @Override
    public AndamentoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_lista_processo_andamento, parent, false);
        return new AndamentoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AndamentoViewHolder holder, int position) {
        ProcessoAndamento andamento = andamentos.get(position);

        // Odd positions (1, 3, 5…) get the striped color, and even ones have their background
        // cleared, which also resets a recycled row that was striped.
        if (position % 2 != 0)
            holder.itemLayout.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.andamento_striped, null));
        else holder.itemLayout.setBackground(null);

        holder.numero.setText(andamento.getNumeroAndamento());
        // Date and time are passed as arguments to the andamento_data string resource, which
        // decides how they are combined.
        holder.data.setText(context.getString(R.string.andamento_data, andamento.getData(), andamento.getHora()));
        holder.setor.setText(andamento.getDestino());
        holder.tipo.setText(andamento.getTipo());
        holder.situacao.setText(andamento.getUsuarioSituacao());
        holder.assunto.setText(andamento.getResultadoAndamento());

        // The note block is hidden when the note is empty and shown otherwise; both states are set
        // explicitly because a recycled row may carry the other one.
        if (!andamento.getObservacao().isEmpty()) {
            holder.observacaoLayout.setVisibility(View.VISIBLE);
            holder.observacao.setText(andamento.getObservacao());
        }
        else holder.observacaoLayout.setVisibility(View.GONE);

        int count = 0;
        // Old file labels are removed and the block is hidden before matching. A recycled row
        // therefore never keeps another step's files, and a step without files shows no block.
        holder.arquivosLayout.removeAllViews();
        holder.arquivosLayout.setVisibility(View.GONE);

        for (final ProcessoArquivo arquivo : arquivos) {
            if (arquivo.getNumeroAndamento().equals(andamento.getNumeroAndamento())) {
                TextView arquivoView = new TextView(context);
                // count numbers the matching files from 0 in list order, so the first file of a
                // step gets 0, the second gets 1, and so on.
                arquivoView.setText(context.getString(R.string.andamento_arquivo, count));
                arquivoView.setTextAppearance(context, R.style.textoCardViewSemIcone);
                // mutate gives this label its own drawable state, so tinting it does not change
                // the shared ic_anexo drawable used elsewhere.
                Drawable image = context.getResources().getDrawable(R.drawable.ic_anexo).mutate();
                image = DrawableCompat.wrap(image);
                DrawableCompat.setTint(image, context.getResources().getColor(R.color.colorPrimaryDark));
                arquivoView.setCompoundDrawablesWithIntrinsicBounds(image.getCurrent(), null, null, null);
                arquivoView.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                arquivoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileDownloader.download(context, arquivo.getUrl());
                    }
                });
                // The block is made visible only once a match is found, so it appears only for
                // steps with at least one file.
                holder.arquivosLayout.setVisibility(View.VISIBLE);
                holder.arquivosLayout.addView(arquivoView);
                count++;
            }
        }
    }

    @Override
    public int getItemCount() {
        return andamentos.size();
    }

    class AndamentoViewHolder extends RecyclerView.ViewHolder {
        TextView numero;
        TextView data;
        TextView setor;
        TextView tipo;
        TextView situacao;
        TextView assunto;
        TextView observacao;

        LinearLayout itemLayout;
        LinearLayout observacaoLayout;
        LinearLayout arquivosLayout;

        /**
         * All child views are looked up once when the holder is created and reused on every bind.
         */
        AndamentoViewHolder(View view) {
            super(view);
            numero = view.findViewById(R.id.numero);
            data = view.findViewById(R.id.data);
            setor = view.findViewById(R.id.setor_andamento);
            tipo = view.findViewById(R.id.tipo_andamento);
            situacao = view.findViewById(R.id.situacao);
            assunto = view.findViewById(R.id.assunto);
            observacao = view.findViewById(R.id.observacao);

            itemLayout = view.findViewById(R.id.item_layout);
            observacaoLayout = view.findViewById(R.id.observacao_layout);
            arquivosLayout = view.findViewById(R.id.arquivos_layout);
        }
    }
}
