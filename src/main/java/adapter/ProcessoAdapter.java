/*
 * Lists processes in a RecyclerView, with a legend card always at position 0 and one card per
 * process after it. View type 1 selects the legend layout and type 2 the process layout. Binding
 * shifts the position back by one to index the list. Each process card shows a badge with number
 * and entry date tinted by the process's color keyword, along with the description, deadline and
 * duration texts, last movement, sector with user, and evaluation status. Tapping a card opens
 * ProcessDetailsFragment over the activity content, with the process as its argument.
 */
package adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ProcessDetailsFragment;
import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Processo;
import androidx.core.content.res.ResourcesCompat;

import java.util.List;

public class ProcessoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Processo> processos;
    private Context context;

    public ProcessoAdapter(Context context, List<Processo> processos) {
        this.context = context;
        this.processos = processos;
    }

    private class LegendViewHolder extends RecyclerView.ViewHolder {
        LegendViewHolder(View view) {
            super(view);
        }
    }

    private class ProcessoViewHolder extends RecyclerView.ViewHolder {

        CardView card;
        TextView numeroData;
        TextView titulo;
        TextView prazo;
        TextView duracao;
        TextView ultimoAndamento;
        TextView setor;
        TextView situacaoAvaliacao;

        ProcessoViewHolder(View v) {
            super(v);

            card = (CardView) v.findViewById(R.id.card_view);
            numeroData = (TextView) v.findViewById(R.id.numero_data);
            titulo = (TextView) v.findViewById(R.id.titulo);
            prazo = (TextView) v.findViewById(R.id.prazo);
            duracao = (TextView) v.findViewById(R.id.duracao);
            ultimoAndamento = (TextView) v.findViewById(R.id.ultimo_andamento);
            setor = (TextView) v.findViewById(R.id.setor);
            situacaoAvaliacao = (TextView) v.findViewById(R.id.situacao_avaliacao);
        }
    }

    /**
     * Maps the color keyword to a color resource, and unknown keywords fall to the default case.
     * Null must not be passed, since a switch on a null String throws NullPointerException. The
     * resource is resolved with no theme.
     */
    private int resolveColor(String corStr) {
        int color;

        switch (corStr) {
            case "warning":
                color = R.color.processo_laranja;
                break;
            case "danger":
                color = R.color.processo_vermelho;
                break;
            case "purple":
                color = R.color.processo_roxo;
                break;
            case "success":
                color = R.color.processo_verde;
                break;
            case "info":
                color = R.color.processo_azul;
                break;
            default:
                color = R.color.processo_cinza;
                break;
        }

        return ResourcesCompat.getColor(context.getResources(), color, null);
    }

    /**
     * The context must be an AppCompatActivity, because it is cast to get the fragment manager.
     * Processo must be Serializable to go into the Bundle. The fragment is added over
     * android.R.id.content rather than replacing it, and the back-stack entry lets Back remove it
     * with the slide animations.
     */
    private void abrirDetalhes(Processo p, View v) {
        Bundle args = new Bundle();
        args.putSerializable("processo", p);

        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        Fragment newFragment = new ProcessDetailsFragment();
        newFragment.setArguments(args);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
        transaction.add(android.R.id.content, newFragment).addToBackStack("PROCESSO_DETALHES_DIALOG_FRAGMENT").commit();
    }

    @Override
    public int getItemCount() {
        // One extra item holds the legend, so an empty list still shows the legend alone.
        return processos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the legend (type 1) and every other position is a process (type 2).
        // onCreateViewHolder relies on exactly these two values.
        return position == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProcessoViewHolder) {
            ProcessoViewHolder pHolder = (ProcessoViewHolder) holder;
            // Only process holders reach this point, and they sit at positions 1 and up. For
            // example, position 3 reads processos.get(2).
            Processo p = this.processos.get(position - 1);

            pHolder.numeroData.setText(context.getString(R.string.processo_numero_data,
                    p.getNumero(), p.getDataEntrada()));

            // mutate() gives this badge its own drawable state, so setting its color does not tint
            // other views that share the same background. The layout's background must be a
            // GradientDrawable, or the cast fails.
            GradientDrawable drawable = (GradientDrawable) pHolder.numeroData.getBackground().mutate();
            drawable.setColor(resolveColor(p.getCor()));

            pHolder.titulo.setText(p.getDescricao());

            pHolder.prazo.setText(p.getDataDiferencaEntrega());
            pHolder.duracao.setText(p.getDataDiferencaEntrada());

            // An empty movement date falls back to the entry date. getDataAndamento must not
            // return null, since isEmpty is called on it.
            pHolder.ultimoAndamento.setText(
                    (p.getDataAndamento().isEmpty()) ? p.getDataEntrada() : p.getDataAndamento()
            );

            // An empty destination is replaced by the initial-sector string, which is combined
            // with the user in the same format.
            pHolder.setor.setText((p.getDestino().isEmpty()) ?
                    context.getString(R.string.processo_setor_com_usuario, context.getString(R.string.processo_setor_inicial), p.getUsuarioSituacao()) :
                    context.getString(R.string.processo_setor_com_usuario, p.getDestino(), p.getUsuarioSituacao()));

            pHolder.situacaoAvaliacao.setText(p.getSituacaoAvaliacao());

            // The listener is set on every bind, so a recycled card opens the process it now
            // shows.
            pHolder.card.setOnClickListener(v -> abrirDetalhes(p, v));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_lista_processo_legenda, parent, false);
            return new LegendViewHolder(v);
        }

        View v = LayoutInflater.from(context)
                .inflate(R.layout.adapter_lista_processo, parent, false);

        return new ProcessoViewHolder(v);
    }

}
