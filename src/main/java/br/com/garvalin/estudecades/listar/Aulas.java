/*
 * Shows a student's class records in a RecyclerView. It loads either a date range with a subject,
 * or a single record when "idRegistroAlterado" is given. onCreate reads the session keys and
 * intent extras into fields, then starts one of two AulaRepository loads. Each subscription goes
 * into a CompositeDisposable that onDestroy disposes. Both loads end in showAulas or onError, and
 * each of these hides the loading screen shown at the start. An empty result closes the screen
 * with a toast.
 */
package br.com.garvalin.estudecades.listar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AulaAdapter;
import app.util.DateUtils;
import app.util.NotificationHelper;
import app.util.UiHelper;
import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Aula;
import br.com.garvalin.estudecades.data.source.AulaRepository;
import br.com.garvalin.estudecades.data.source.remote.ResponseErrorException;
import session.SessionStore;

import java.util.HashMap;
import java.util.List;

/*
    Exibe os registros de aulas por aluno
 */

public class Aulas extends AppCompatActivity {

    /**
     * Set once in onCreate. The dates, nomeDisciplina and idRegistro come from the intent and may
     * be null.
     */
    private String idPeriodo, idAluno, idRegistro, matricula, codigoEmpresa, dataInicial, dataFinal, nomeDisciplina;

    private io.reactivex.disposables.CompositeDisposable disposables;
    private UiHelper progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_aulas);

        NotificationHelper.clear(this);

        // Must exist before loadById or loadByIntervalo adds a subscription to it.
        disposables = new io.reactivex.disposables.CompositeDisposable();
        progress = new UiHelper();

        // Identificando dados da sessão
        HashMap<String, String> user = SessionStore.getUserDetails(Aulas.this);

        idPeriodo = user.get("idperiodo");
        idAluno = user.get("idAluno");
        matricula = user.get("Matricula");
        codigoEmpresa = user.get("CodigoEmpresaCript");

        // Identificando o intervalo de datas
        Intent intent = getIntent();
        // Both dates pass through DateUtils.toIsoDate. The range load later keeps only the first
        // ten characters of each.
        dataInicial = DateUtils.toIsoDate(intent.getStringExtra("dataInicial"));
        dataFinal = DateUtils.toIsoDate(intent.getStringExtra("dataFinal"));
        nomeDisciplina = intent.getStringExtra("nomeDisciplina");

        // id do registro alterado
        idRegistro = intent.getStringExtra("idRegistroAlterado");

        setupToolbar();

        // Carregar as aulas
        if(idRegistro == null) loadByIntervalo(); else loadById();
    }

    @Override
    protected void onDestroy(){
        // Disposing before super.onDestroy stops pending request results from reaching the
        // destroyed activity.
        disposables.dispose();
        super.onDestroy();
    }

    public void setupToolbar() {
        // Toolbar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("Aula");
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Exibir o header.
        UiHelper.fillHeader(this,"Aulas");
    }

    public void loadById(){
        // Sends only idRegistro with the session keys; the date range and subject are not sent.
        progress.showLoading(this);

        disposables.add(new AulaRepository()
                .get(codigoEmpresa, idAluno, matricula, idPeriodo, idRegistro)

                .subscribe(this::showAulas, this::onError));
    }

    public void loadByIntervalo(){
        progress.showLoading(this);

        // Each converted date needs at least ten characters, or substring throws before the
        // request is built.
        disposables.add(new AulaRepository()
                .getByIntervaloData(codigoEmpresa, idAluno, matricula, idPeriodo, dataInicial.substring(0,10), dataFinal.substring(0,10), nomeDisciplina)

                .subscribe(this::showAulas, this::onError));
    }

    /**
     * Only a ResponseErrorException shows the toast. Other errors are only logged, and the screen
     * stays open with no list. String.valueOf keeps a null message from reaching Log.e.
     */
    public void onError(Throwable err){
        progress.dismissLoading();
        if(err instanceof ResponseErrorException) Toast.makeText(this, R.string.erro_requisicao_message, Toast.LENGTH_LONG).show();

        Log.e(Aulas.class.getSimpleName(), String.valueOf(err.getMessage()));
    }

    public void showAulas (List<Aula> aulas){
        progress.dismissLoading();

        if(!aulas.isEmpty()) {
            // Adapter
            ListAdapter adapter = new AulaAdapter(Aulas.this);
            RecyclerView listaAulas = findViewById(R.id.ListaAulas);
            listaAulas.setAdapter(adapter);

            // Gerenciador do layout
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            listaAulas.setLayoutManager(layoutManager);

            adapter.submitList(aulas);
        } else {
            // An empty result shows the toast and then finishes, returning to the previous screen.
            UiHelper.showToast(this, getString(R.string.semRegistros));
            finish();
        }
    }
}
