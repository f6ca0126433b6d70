/*
 * Fills one list row per Aluno with name, class and status text, a photo fetched through the user
 * found by the student's enrollment, and a date line shown for only one status code. Row views are
 * inflated once and then reused by the ArrayAdapter.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Aluno;

import java.util.List;

import app.util.ImageLoader;
import app.util.UsuarioLookup;

public class AlunoAdapter extends ArrayAdapter<Aluno> {

    private final int layoutResId;
    private LayoutInflater inflater;

    public AlunoAdapter(Context context, int layoutResId, List<Aluno> alunos) {
        super(context, layoutResId, alunos);
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Aluno aluno = getItem(position);

        // Inflate only when the list offers no recycled row; otherwise the old row is rebound
        // below.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
        }

        TextView nome = convertView.findViewById(R.id.aluno_nome);
        TextView turma = convertView.findViewById(R.id.aluno_turma);
        TextView status = convertView.findViewById(R.id.status);
        TextView data = convertView.findViewById(R.id.data);
        ImageView foto = convertView.findViewById(R.id.foto);

        nome.setText(aluno.getAluno());
        turma.setText(aluno.getTurma());
        status.setText(aluno.getSituacao_descricao().toUpperCase());

        ImageLoader.loadImage(UsuarioLookup.findUsuario(aluno.getMatriculaAluno()).getFotoAluno(), foto, true);

        // Code "2" shows the created value prefixed with "em "; any other code hides the line,
        // which also clears it on a recycled row that had shown it.
        if (aluno.getSituacao_code().equals("2")) {
            data.setText("em " + aluno.getCreated());
            data.setVisibility(View.VISIBLE);
        } else {
            data.setVisibility(View.GONE);
        }

        return convertView;
    }
}
