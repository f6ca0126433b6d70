/*
 * Lets the user send a suggestion, or comment on a news item when the screen is opened from a
 * feed. The text is saved locally as a model built from a JSONObject, and then a matching service
 * is started. onCreate first binds views and the session's user id, then reads the launching
 * Intent. There, telaOrigem picks the save path, and dadosOrigem, when present, is parsed by Gson
 * into the Noticia whose title and existing comments are shown. Clicking send checks the text is
 * not empty, saves it, starts the service, shows a success toast and closes the screen.
 */
package br.com.garvalin.estudecades.menus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Comentario;
import br.com.garvalin.estudecades.data.ComentarioNoticia;
import br.com.garvalin.estudecades.data.Noticia;
import br.com.garvalin.estudecades.data.source.local.ComentarioNoticiaDao;
import br.com.garvalin.estudecades.services.SalvarComentariosNoticiasService;
import br.com.garvalin.estudecades.services.SalvarComentariosService;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.util.DateUtils;
import app.util.StudentChangeDialog;
import app.util.UiHelper;
import session.SessionStore;

public class MenuSugestoes extends AppCompatActivity {

    private Context contexto;
    private Button botaoEnviar;
    private EditText campoSugestao;
    /**
     * The user id comes from the session in inicializarViews; it filters the existing comments and
     * marks the author of new ones.
     */
    private String idUsuario;
    private String textoSugestao;
    /**
     * The value "FEED" selects the news-comment path in enviarSugestao, and any other value
     * selects the general suggestion path.
     */
    private String telaOrigem;
    /**
     * Only set when the Intent carries dadosOrigem; the FEED path reads its id.
     */
    private Noticia noticia;
    private TextView textoTitulo;
    private TextView textoComentarios;
    private String titulo;

    /*
    * Verifica se a tela que direcionou para cá trouxe algum dado.
    * Se trouxe uma notícia, mostra o título dela e os comentários já feitos sobre ela.
    * */
    private void carregarOrigem() {
        Intent intent = getIntent();
        telaOrigem = intent.getStringExtra("telaOrigem");
        String dadosOrigem = intent.getStringExtra("dadosOrigem");
        if (dadosOrigem != null) {
            // Only the title and comment filling are inside the try, so an error there is printed
            // and the screen stays usable; the comments view is made visible before its text is
            // built.
            noticia = new Gson().fromJson(dadosOrigem, Noticia.class);
            try {
                textoTitulo.setText(noticia.getTitulo());
                textoComentarios.setVisibility(View.VISIBLE);
                textoComentarios.setText(montarComentarios(noticia));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String montarComentarios(Noticia noticia) {
        List<ComentarioNoticia> comentarios;
        StringBuilder textoComentarios = new StringBuilder();

        // Looks up comments by news id and current user, so idUsuario must already be loaded by
        // inicializarViews.
        comentarios = ComentarioNoticiaDao.getByNoticia(noticia.getIdNoticia(), idUsuario);

        // With no comments the builder stays empty and an empty string is returned, leaving the
        // visible view blank.
        int quantidadeDeComentarios = comentarios.size();
        /*
         * Condição para montar a string com os itens da lista.
         * */
        if (quantidadeDeComentarios > 0) {
            // For example, two comments "a" with an empty id and "b" with id "7" give
            // "Comentários: \n⊙a\n✓b\n".
            textoComentarios = new StringBuilder("Comentários: \n");

            for (int i = 0; i < quantidadeDeComentarios; i++) {
                ComentarioNoticia comentario = comentarios.get(i);
                // Comments whose id is empty get the ⊙ mark, and all others get ✓.
                textoComentarios.append(comentario.getIdComentario().equals("") ? "⊙" : "✓").append(comentario.getTexto()).append("\n");
            }
        }
        return textoComentarios.toString();
    }

    private void validarEnvio(View view) {
        try {
            textoSugestao = campoSugestao.getText().toString();
            // Only a fully empty field is rejected; text made only of spaces is still sent.
            if (textoSugestao.equals("")) {
                UiHelper.showToast(this, "Preencha o campo com a sua sugestão, ele não pode estar vazio!");
            } else {
                enviarSugestao();
            }
        } catch (Exception e) {
            UiHelper.showToast(contexto, e.getMessage() + e.getCause());
        }
    }

    private void enviarSugestao() {
        try {
            JSONObject json = new JSONObject();

            // Both paths put id, _id, idUsuario and Texto; FEED also adds data, status "1",
            // created and idNoticia.
            switch (telaOrigem) {
                case "FEED": {
                    json.put("id", "");
                    json.put("_id", "");

                    json.put("idUsuario", idUsuario);
                    json.put("Texto", textoSugestao);
                    json.put("data", DateUtils.now());
                    json.put("status", "1");
                    json.put("created", DateUtils.now());
                    json.put("idNoticia", noticia.getIdNoticia());
                    // The model is saved before the service starts, so the service is started
                    // after the new record is stored.
                    ComentarioNoticia model = new ComentarioNoticia(json);
                    model.save();

                    Intent intent = new Intent(getBaseContext(), SalvarComentariosNoticiasService.class);
                    startService(intent);
                }
                break;
                default: {
                    json.put("id", "");
                    json.put("_id", "");

                    json.put("idUsuario", idUsuario);
                    json.put("Texto", textoSugestao);
                    Comentario model = new Comentario(json);
                    model.save();

                    Intent intent = new Intent(getBaseContext(), SalvarComentariosService.class);
                    startService(intent);
                }
                break;
            }



            // Reached only when building, saving and starting the service all finished without
            // throwing; finish then closes the screen.
            UiHelper.showToast(contexto, getString(R.string.salvo_com_sucesso));

            finish();
        } catch (Exception e) {
            e.printStackTrace();

            // On failure the field is cleared and the activity stays open so the user can type
            // again.
            UiHelper.showToast(this, "Erro ao cadastrar sua sugestão, entre em contato com a instituição.");
            campoSugestao.setText("");
        }
    }

    /*
     * Método para capturar os elementos do layout e instanciar em objetos Java.
     * */
    public void inicializarViews() {
        this.botaoEnviar = findViewById(R.id.SubmitSugestoes);
        this.campoSugestao = findViewById(R.id.SugestoesAluno);
        this.textoTitulo = findViewById(R.id.texto_titulo_tela);

        this.contexto = this;
        // A local variable, because only idUsuario is kept from the session.
        HashMap<String, String> dadosSessao = SessionStore.getUserDetails(this);

        // titulo is kept in a field so the student-change dialog can reuse it.
        titulo = "Sugestões para melhorar";
        UiHelper.fillHeader(this, titulo);

        textoComentarios = findViewById(R.id.opcaoListaComentarios);

        this.idUsuario = dadosSessao.get("idUsuario");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_sugestoes);

        // Must come before carregarOrigem, which writes into textoTitulo and textoComentarios and,
        // through montarComentarios, reads idUsuario.
        inicializarViews();

        carregarOrigem();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("Nos mande sua opinião");

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The send listener is wired last, after the origin data and the noticia are loaded.
        this.botaoEnviar.setOnClickListener(view -> validarEnvio(view));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sugestoes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.action_mudar_aluno) {
            // Opens the student-change dialog with this screen's title, then lets super handle the
            // item as well.
            new StudentChangeDialog(contexto, this, titulo).show("verdade");
        }

        return super.onOptionsItemSelected(item);
    }
}
