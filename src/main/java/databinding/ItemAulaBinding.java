/*
 * Maps a lesson row's layout to typed fields. bind is the only way to get an instance, since the
 * constructor is private. Each view is looked up in the given root; an id missing from that layout
 * leaves its field null, because findViewById returns null then.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.garvalin.estude_cades_publico.R;

/**
 * Holds the views of one lesson row, looked up once when the row is created.
 */
public class ItemAulaBinding {

    public final TextView horario;
    public final TextView disciplina;
    public final TextView conteudo;
    public final TextView tarefaCasa;
    public final TextView tarefaClasse;
    public final TextView textoAnexo;
    public final ImageButton btnAnexo;

    private ItemAulaBinding(View root) {
        horario = root.findViewById(R.id.horario);
        disciplina = root.findViewById(R.id.disciplina);
        conteudo = root.findViewById(R.id.conteudo);
        tarefaCasa = root.findViewById(R.id.tarefaCasa);
        tarefaClasse = root.findViewById(R.id.tarefaClasse);
        textoAnexo = root.findViewById(R.id.textoAnexo);
        btnAnexo = root.findViewById(R.id.btnAnexo);
    }

    public static ItemAulaBinding bind(View root) {
        return new ItemAulaBinding(root);
    }
}
