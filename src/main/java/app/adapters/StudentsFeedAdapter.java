package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Usuario;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import session.SessionStore;

import app.ui.HomeFragment;

import app.util.ImageLoader;
import app.util.StudentChangeDialog;
import app.util.UiHelper;
import app.util.UsuarioLookup;

public class StudentsFeedAdapter extends RecyclerView.Adapter<StudentsFeedAdapter.StudentViewHolder> {

    private final Context context;
    List<Usuario> usuarios;
    /**
     * Field initializers run before the constructor body, so alunos is already filled when the
     * constructor reads its size; the item count stays fixed to this snapshot.
     */
    List<JSONObject> alunos = UsuarioLookup.toJsonList(usuarios = SessionStore.getUsuarios());
    private ArrayList<Integer> selectedPositions = new ArrayList<>();
    private View lastView = null;
    int selectedIndex = 0;

    public StudentsFeedAdapter(Context ct) {
        context = ct;
        // The extra "TODOS" item sits at this position and starts selected.
        selectedIndex = alunos.size();
    }

    private void onStudentSelected(List<JSONObject> alunosList, StudentViewHolder holder, List<Usuario> usuarios, int pos, String Nome, View view) {
        StudentSpinnerAdapter adapter = new StudentSpinnerAdapter(context, R.layout.spinner_alunos, alunosList);
        adapter.setDropDownViewResource(R.layout.spinner_alunos) ;

        // Rebinding the previously selected row clears its highlight, because onBindViewHolder
        // sets the selected state from selectedIndex.
        if (selectedIndex != -1) {
            notifyItemChanged(selectedIndex);
        }

        // The holder's current position is read at tap time rather than the pos captured when the
        // row was bound.
        selectedIndex = holder.getBindingAdapterPosition();
        notifyItemChanged(selectedIndex);
        // The strip lists each student once, in its own order, so the user at pos is taken only
        // when the whole name matches; otherwise the rows with the tapped name are looked up.
        String Selecionado = holder.nameView.getText().toString();
        // Both sides of the comparison are trimmed, because the card text was set from a trimmed
        // name.
        String nomeNaPosicao = usuarios.get(pos).getNomeUsuario().trim();

        if (Selecionado.equals(nomeNaPosicao)) {
          StudentChangeDialog Alteracao = new StudentChangeDialog(context, null,"");
          Alteracao.saveChange(usuarios.get(pos),"false");
          HomeFragment.updateStudentHeader();
          UiHelper.showToast(context, Nome);
    } else {
            // There is no break, so every row with the tapped name (one per period) is saved, with
            // one toast each.
            for (int cnt = 0; cnt < usuarios.size(); cnt++) {
                if (Selecionado.equals(usuarios.get(cnt).getNomeUsuario().trim())) {
                    StudentChangeDialog Alteracao = new StudentChangeDialog(context, null,"");
                    Alteracao.saveChange(usuarios.get(cnt),"false");
                    // Only this branch reloads the tapped card's photo, taken from the matching
                    // user's record.
                    ImageLoader.loadImage(usuarios.get(cnt).getFotoAluno(), holder.photoView, Boolean.TRUE);
                    HomeFragment.updateStudentHeader();
                    UiHelper.showToast(context, Nome);
                }
            }
        }
    }

    private void onAllSelected(StudentViewHolder holder, String Nome, View view) {
        if (selectedIndex != -1) {
            notifyItemChanged(selectedIndex);
        }

        selectedIndex = holder.getBindingAdapterPosition();
        notifyItemChanged(selectedIndex);
        StudentChangeDialog Alteracao = new StudentChangeDialog(context, null,"");
        Alteracao.saveChange(null, "verdade");
        HomeFragment.updateStudentHeader();
        UiHelper.showToast(context, Nome);
    }

    @NonNull
    @Override
    public StudentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_adapter_stories_feed, parent, false);
        return new StudentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StudentViewHolder holder, final int pos) {

        holder.itemView.setSelected(selectedIndex == pos);
        List<JSONObject> alunosList;

        // The list is reread from the session on every bind, so names and photos follow the
        // session even though the item count does not.
        List<Usuario> usuarios = SessionStore.getUsuarios();
        alunosList = UsuarioLookup.toJsonList(usuarios);
        if (pos < alunosList.size()) {
            try {
                // getString throws when a key is missing; the exception is then printed and this
                // bind leaves the row's text, photo and click listener as they were.
                final String Nome = alunosList.get(pos).getString("nomeUsuario").trim();
                final String Imagem = alunosList.get(pos).getString("foto_aluno");

                if (Nome == null) {
                    holder.nameView.setText("Sem aluno");
                } else {
                    firstName(Nome);
                    ImageLoader.loadImage(Imagem, holder.photoView, Boolean.TRUE);
                    holder.nameView.setText(Nome);
                    // The lambda captures this bind's list, users and pos, which onStudentSelected
                    // uses to find the tapped user.
                    holder.cardAluno.setOnClickListener(view -> onStudentSelected(alunosList, holder, usuarios, pos, Nome, view));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            holder.nameView.setText("TODOS");
            ImageLoader.loadImage("imagemAluno", holder.photoView, Boolean.TRUE);
            holder.cardAluno.setOnClickListener(view -> onAllSelected(holder, "TODOS", view));
        }
    }

    // Returns the text before the first space, or an empty string if there is none.
    public String firstName(String nome) {
        // Example: for "Ana Souza" indexOf gives 3, so characters 0 to 2 are copied and "Ana" is
        // returned.
        int tamanho = nome.indexOf(" ");
        String FirstName = "";

        for (int i = 0; i < tamanho; i++) {
            FirstName += nome.charAt(i);
        }
        return FirstName;
    }

    @Override
    public int getItemCount() {
        return alunos.size() + 1;
    }

    /**
     * Looks up the card's child views once at creation so each bind can set them directly.
     */
    public class StudentViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView photoView = null;
        CardView cardAluno;
        CardView borderView;
        RecyclerView storiesView;


        StudentViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.Nome_Aluno_adapter);
            photoView = itemView.findViewById(R.id.Image_Aluno);
            cardAluno = itemView.findViewById(R.id.card_aluno);
            borderView = itemView.findViewById(R.id.BORDA_VIEW);
            storiesView = itemView.findViewById(R.id.STORIES_FEED_ALUNOS);
        }
    }
}
