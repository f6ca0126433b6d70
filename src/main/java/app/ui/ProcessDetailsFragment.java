/*
 * Shows one process taken from the fragment arguments. Its fields are bound right away, then its
 * steps and attached files are fetched over HTTP and shown together in a list. The calls form a
 * chain: onViewCreated starts loadAndamentos, whose success parses the steps and starts
 * loadArquivos, whose success parses the files and binds the timeline. A failed files request
 * binds the steps alone. Both requests post the session's company code and the process number with
 * basic auth. The toolbar becomes the activity's action bar, with a close icon that pops the back
 * stack and dismisses the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ProcessoAndamentoAdapter;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Processo;
import br.com.garvalin.estudecades.data.ProcessoAndamento;
import br.com.garvalin.estudecades.data.ProcessoArquivo;

import config.AppConfig;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionStore;

import app.util.UiHelper;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;

/**
 * {@link Fragment} que exibe uma lista de andamentos e informacoes de determinado processo
 */
public class ProcessDetailsFragment extends DialogFragment {

    private HashMap<String, String> userData;
    private Context context;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;

    private Processo processo;
    /**
     * Filled by parseAndamentos and parseArquivos. Both lists are created empty in onViewCreated
     * and are only added to, never cleared.
     */
    private List<ProcessoAndamento> andamentos;
    private List<ProcessoArquivo> arquivos;

    private TextView entryDateView;
    private TextView requesterView;
    private TextView subjectView;
    private TextView deadlineView;
    private TextView durationView;
    private TextView sectorView;
    private TextView evaluationStatusView;
    private TextView emptyMessageView;

    /**
     * Runs only after both requests have been parsed, so the adapter receives steps and files
     * together; when the files cannot be fetched, it runs with the steps alone. With no steps, only
     * the empty message is shown.
     */
    private void bindTimeline() {
        if (andamentos.isEmpty()) {
            emptyMessageView.setVisibility(View.VISIBLE);
            return;
        }

        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        final androidx.recyclerview.widget.DividerItemDecoration itemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(recyclerView.getContext(), llm.getOrientation());
        recyclerView.addItemDecoration(itemDecoration);

        ProcessoAndamentoAdapter andamentoAdapter = new ProcessoAndamentoAdapter(context, andamentos, arquivos);
        recyclerView.setAdapter(andamentoAdapter);
    }

    /**
     * Needs processo, because the title is formatted with its number. The host activity is cast to
     * AppCompatActivity. setHasOptionsMenu sends the home tap to onOptionsItemSelected.
     */
    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.processo_detalhes_titulo, processo.getNumero()));

        if (getActivity() != null) {
            ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }
        final androidx.appcompat.app.ActionBar ab = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();

        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_fechar);
        }

        setHasOptionsMenu(true);
    }

    /**
     * First step of the chain. The network check comes after the client is built. With no
     * connection it shows a toast and returns, so neither the files request nor the timeline runs.
     */
    private void loadAndamentos() {
        progressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", userData.get("CodigoEmpresaCript"));
        params.put("numero", processo.getNumero());

        if (AppConfig.DEBUG) {
            Log.i("debug_app_andamentos", params.toString());
        }

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setUserAgent(AppConfig.USER_AGENT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);

        if (!UiHelper.isNetworkAvailable(context)) {
            progressBar.setVisibility(View.GONE);
            UiHelper.showToast(context, getString(R.string.erro_conexao_internet));
            return;
        }

        client.post(
                AppConfig.ANDAMENTOS_PATH,
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // On an HTTP or transport failure only the bar is hidden. No toast is
                        // shown and the chain stops here.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // The body must be a JSON array. Malformed content falls to the catch,
                            // which hides the bar and says the request failed.
                            JSONArray response = new JSONArray(new String(responseBody));
                            parseAndamentos(response);

                            // The second request starts only after the steps are in the list, so
                            // the bindTimeline call at the end of that request sees them.
                            loadArquivos();

                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            progressBar.setVisibility(View.GONE);
                            UiHelper.showToast(context, context.getString(R.string.erro_requisicao_message));
                        }
                    }
                });
    }

    /**
     * Second step of the chain: fetches the files for the same process. Unlike the steps request,
     * the no-connection exit and onFailure both call bindTimeline, so the steps are still shown
     * without files.
     */
    private void loadArquivos() {
        progressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", userData.get("CodigoEmpresaCript"));
        params.put("numero", processo.getNumero());

        if (AppConfig.DEBUG) {
            Log.i("debug_app_arquivos", params.toString());
        }

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setUserAgent(AppConfig.USER_AGENT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);

        if (!UiHelper.isNetworkAvailable(context)) {
            progressBar.setVisibility(View.GONE);
            UiHelper.showToast(context, getString(R.string.erro_conexao_internet));
            bindTimeline();
            return;
        }

        client.post(
                AppConfig.ARQUIVOS_PATH,
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        progressBar.setVisibility(View.GONE);
                        bindTimeline();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            JSONArray response = new JSONArray(new String(responseBody));
                            // parseArquivos calls bindTimeline itself, so the timeline is bound
                            // from this success path too.
                            parseArquivos(response);

                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Needs processo from the arguments. An empty destination shows the initial-sector string
     * instead of the destination.
     */
    private void bindDetails() {
        entryDateView.setText(processo.getDataEntrada());
        requesterView.setText(processo.getSolicitante());
        subjectView.setText(processo.getAssuntoProcesso());
        deadlineView.setText(processo.getDataDiferencaEntrega());
        durationView.setText(processo.getDataDiferencaEntrada());

        if (processo.getDestino().isEmpty()) {
            sectorView.setText(context.getString(R.string.processo_setor_inicial));
        } else {
            sectorView.setText(processo.getDestino());
        }

        evaluationStatusView.setText(processo.getSituacaoAvaliacao());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_processo_detalhes, container, false);

        toolbar = root.findViewById(R.id.toolbar);
        progressBar = root.findViewById(R.id.progress_bar);
        recyclerView = root.findViewById(R.id.recyclerView);

        entryDateView = root.findViewById(R.id.data);
        requesterView = root.findViewById(R.id.solicitante);
        subjectView = root.findViewById(R.id.titulo);
        deadlineView = root.findViewById(R.id.prazo);
        durationView = root.findViewById(R.id.duracao);
        sectorView = root.findViewById(R.id.setor);
        evaluationStatusView = root.findViewById(R.id.situacao_avaliacao);
        emptyMessageView = root.findViewById(R.id.sem_andamento_info);

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the close icon set in setupToolbar. A tap pops the fragment back
        // stack, dismisses the dialog and consumes the event.
        if (id == android.R.id.home) {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }

            dismiss();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the dialog's own title bar; the title is shown in the layout's toolbar instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();

        // processo is read from the "processo" serializable argument. It must be supplied, because
        // setupToolbar and bindDetails below read it.
        Bundle args = getArguments();
        if (args != null) {
            processo = (Processo) args.getSerializable("processo");
        }

        userData = SessionStore.getUserDetails(context);

        // New lists are created each time the view is created, so a recreated view does not keep
        // steps or files from an earlier load.
        andamentos = new ArrayList<>();
        arquivos = new ArrayList<>();

        // Order matters: the views are filled from processo before loadAndamentos starts the
        // request chain.
        setupToolbar();
        bindDetails();
        loadAndamentos();
    }

    /**
     * Expects a response whose first element is an object with a "situacao" field and a "retorno"
     * array. Rows are added only when "situacao" equals "sucesso". For example,
     * [{"situacao":"sucesso","retorno":[{..},{..}]}] adds two steps. Any other situacao adds
     * nothing. A JSONException is printed, and parsing stops at that point.
     */
    public void parseAndamentos(JSONArray response) {
        if (AppConfig.DEBUG) {
            Log.i("debug_app_retorno", response.toString());
        }

        try {
            JSONObject json = (JSONObject) response.get(0);
            if (json.getString("situacao").equals("sucesso")) {
                JSONArray data = (JSONArray) json.get("retorno");

                for (int i = 0; i < data.length(); i++) {
                    ProcessoAndamento a = new ProcessoAndamento((JSONObject) data.get(i));
                    andamentos.add(a);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same format as parseAndamentos but fills arquivos. bindTimeline is called after
     * the try block, so it also runs when parsing stops on a JSONException.
     */
    public void parseArquivos(JSONArray response) {
        if (AppConfig.DEBUG) {
            Log.i("debug_app_retorno", response.toString());
        }

        try {
            JSONObject json = (JSONObject) response.get(0);
            if (json.getString("situacao").equals("sucesso")) {
                JSONArray data = (JSONArray) json.get("retorno");

                for (int i = 0; i < data.length(); i++) {
                    ProcessoArquivo a = new ProcessoArquivo((JSONObject) data.get(i));
                    arquivos.add(a);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bindTimeline();
    }

}
