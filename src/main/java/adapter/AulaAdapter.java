/*
 * Binds lessons into a RecyclerView through ListAdapter, so each submitted list is diffed against
 * the previous one with DIFF_CALLBACK before rows are updated. Each row shows the lesson date
 * reformatted for display with its start and end times, the subject, the content and both homework
 * fields. An attachment button opens the lesson's file link through ExternalLinkOpener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Aula;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import databinding.ItemAulaBinding;
import app.util.ExternalLinkOpener;

public class AulaAdapter extends ListAdapter<Aula, AulaAdapter.AulaViewHolder> {

    private final Context context;

    public AulaAdapter(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
    }

    /**
     * Two lessons count as the same item when their ids match, and that row is rebound only when
     * equals reports a change.
     */
    public static final DiffUtil.ItemCallback<Aula> DIFF_CALLBACK = new DiffUtil.ItemCallback<Aula>() {
        @Override
        public boolean areItemsTheSame(Aula oldItem, Aula newItem) {
            return oldItem.getIdAula().equals(newItem.getIdAula());
        }

        @Override
        public boolean areContentsTheSame(Aula oldItem, Aula newItem) {
            return oldItem.equals(newItem);
        }
    };

    @Override
    public void onBindViewHolder(AulaViewHolder holder, int position) {
        holder.bind(getItem(position), context);
    }

    @Override
    public AulaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_itens_aula, parent, false);
        return new AulaViewHolder(view);
    }

    static class AulaViewHolder extends RecyclerView.ViewHolder {
        ItemAulaBinding binding;

        public AulaViewHolder(View itemView) {
            super(itemView);
            binding = ItemAulaBinding.bind(itemView);
        }

        void bind(Aula aula,  Context context) {
            DateFormat apiFormater = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat viewFormater = new SimpleDateFormat("dd/MM/yyyy");

            String convertedDate;

            try {
                // Only the text before the first space is parsed as yyyy-MM-dd and then rendered
                // as dd/MM/yyyy; text that does not parse throws a RuntimeException out of bind.
                Date date = apiFormater.parse(aula.getData().split(" ")[0]);
                convertedDate = viewFormater.format(date);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }

            binding.horario.setText(String.format("%s   Inicio %s - Fim %s", convertedDate, aula.getHoraInicio(), aula.getHoraFim()));
            binding.disciplina.setText(aula.getNomeDisciplina());
            binding.conteudo.setText(aula.getConteudo());
            binding.tarefaCasa.setText(aula.getTarefaCasa());
            binding.tarefaClasse.setText(aula.getTarefaClasse());

            ImageButton btnAnexo = binding.btnAnexo;

            // The value "---" means there is no attachment: the button is hidden and a fixed
            // no-link message replaces the attachment text.
            if (aula.getAnexo().equals("---")) {
                btnAnexo.setVisibility(View.GONE);
                binding.textoAnexo.setText(R.string.txt_no_link);
            } else {
                btnAnexo.setVisibility(View.VISIBLE);
                // The listener is set on every bind, so a recycled button always opens the current
                // lesson's file; the link it opens is getUrl_arquivo, not the displayed getAnexo
                // text.
                btnAnexo.setOnClickListener(v -> openAttachment(context, aula, v));
                binding.textoAnexo.setText(aula.getAnexo());
            }
        }

        private static void openAttachment(Context context, Aula aula, View view) {
            // Usa utilitário centralizado para abrir links
            ExternalLinkOpener.openUrl(context, aula.getUrl_arquivo());
        }
    }
}
