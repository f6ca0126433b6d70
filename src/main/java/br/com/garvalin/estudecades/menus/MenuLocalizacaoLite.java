/*
 * Screen where a guardian picks which dependents they are going to collect, tells the school
 * server, starts SalvarPosicaoService with the chosen users, and follows on a map their own
 * position against each chosen user's coordinates. onCreate reads session data and dependents from
 * SessionStore, then polls the server every 5 seconds; each reply fills the student list and picks
 * which button set shows. The selection dialog feeds confirmarSelecao, which saves flags and
 * statuses, posts each choice and starts the service. A swipeable dialog over usuariosACaminho
 * confirms or cancels one user at a time, and the cancel button stops all of them.
 */
package br.com.garvalin.estudecades.menus;

import adapter.AlunoAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Aluno;
import br.com.garvalin.estudecades.data.Usuario;
import br.com.garvalin.estudecades.services.SalvarPosicaoService;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.model.ItemHolder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.maps.CameraUpdateFactory;
import app.maps.GoogleMap;
import app.maps.OnMapReadyCallback;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionStore;

import app.util.LocationUtils;
import app.util.UiHelper;
import app.util.UsuarioLookup;

/**
 * Activity that is also the map-ready callback and the click listener for its own buttons, so
 * onClick and onMapReady are entered from the framework.
 */
public class MenuLocalizacaoLite extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {

    /**
     * Distance in meters from the latest atualizarMapa pass; each user overwrites it, so it holds
     * the last user's value.
     */
    private double distancia;

    private TextView textoDistancia;

    private Context context;

    private Button btnEstouACaminho, btnAlunos, btnCancelarACaminho;

    /**
     * Set only inside salvarMonitorando, when the stored "monitorando" preference is already true.
     */
    private boolean monitorando = false;

    /**
     * Seeded in onMapReady from the session coordinates, then replaced by each user's coordinates
     * while the map is redrawn.
     */
    private LatLng destino;

    private ListView listaAlunos;

    /**
     * Users of the session period; confirmarSelecao narrows it to the checked ones, and the map
     * draws a marker for each entry.
     */
    private List<Usuario> usuarios;

    /**
     * Users currently on the way; the swipe dialog's rows and the cancel button both work from
     * this list.
     */
    private List<Usuario> usuariosACaminho;

    /**
     * Dependents as JSON objects; their order is the row order of the selection dialog and the
     * index order of its check array.
     */
    private List<JSONObject> dependentes;

    /**
     * Session map read with keys such as idperiodo, cpf_resp, idresponsavel, CodigoEmpresaCript,
     * latitude and longitude.
     */
    private HashMap<String, String> dadosSessao;

    /**
     * True until the first location fix has moved the camera, so that later fixes animate instead
     * of jumping.
     */
    private boolean primeiraLocalizacao;

    private UiHelper loader;

    private TextView textoSituacao;

    /**
     * Handler running the polling loop; onDestroy clears it.
     */
    private Handler atualizacao;

    /**
     * Shared by every swipe draw for the coloured background and icon; only its colour changes
     * between calls.
     */
    private Paint paint = new Paint();

    /**
     * Fills dependentes from the users of the session period, with a loading indicator around the
     * work.
     */
    private void carregarDependentes() {
        loader.showLoading(MenuLocalizacaoLite.this);
        try {
            // Assigned before the lookup, so a failure leaves an empty list rather than null;
            // getNomesDependentes and mostrarSeletorDependentes call isEmpty on it.
            dependentes = new ArrayList<>();
            List listaJson = UsuarioLookup.toJsonList(SessionStore.loadUsuarios(dadosSessao.get("idperiodo")));
            if (listaJson != null) {
                dependentes.addAll(listaJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the indicator is dismissed even when the lookup throws.
        loader.dismissLoading();
    }

    /**
     * Must run after setContentView, since it finds the views, and before carregarDependentes,
     * which needs loader and dadosSessao.
     */
    private void inicializarViews() {
        loader = new UiHelper();
        context = MenuLocalizacaoLite.this;
        dadosSessao = SessionStore.getUserDetails(MenuLocalizacaoLite.this);
        textoDistancia = (TextView) findViewById(R.id.Texto);
        textoSituacao = (TextView) findViewById(R.id.situacao);
        listaAlunos = (ListView) findViewById(R.id.ListaAluno);

        textoSituacao.setText("Clique em A CAMINHO para informar à escola.");
        /**
         * Referencia os botões
         */
        btnEstouACaminho = (Button) findViewById(R.id.estouAcaminho);
        btnAlunos = (Button) findViewById(R.id.btnAlunos);
        btnCancelarACaminho = (Button) findViewById(R.id.cancelarAcaminho);
        /**
         * Controla a visibilidade dos botões
         */
        if (SalvarPosicaoService.isRunning()) {
            mostrarStatusACaminho();
        } else {
            mostrarStatusSelecao();
        }
        /**
         * Implementa o listener dos botões
         */
        btnEstouACaminho.setOnClickListener(this);
        btnAlunos.setOnClickListener(this);
        btnCancelarACaminho.setOnClickListener(this);

        UiHelper.fillHeader(MenuLocalizacaoLite.this, "Pai na porta Lite");

        // Usuario objects for the same period; dependentes holds these users as JSON, and the two
        // are matched by idAluno.
        usuarios = SessionStore.loadUsuarios(dadosSessao.get("idperiodo"));
        // The children still on the way from an earlier visit, so that a cancel reaches them too.
        usuariosACaminho = new ArrayList<>();
        for (Usuario u : usuarios) {
            if (u.getSelecionado()) {
                usuariosACaminho.add(u);
            }
        }
    }

    /**
     * aCaminho and usuariosACaminho name the same list object at the time this runs, so a removal
     * through either changes both.
     */
    private void configurarSwipe(RecyclerView recyclerView) {
        List<Usuario> aCaminho = usuariosACaminho;
        // Swipe only, in both directions; drag flags are 0.
        ItemTouchHelper.SimpleCallback itemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false keeps rows from being reordered.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direcao) {
                // The dialog's rows were built from usuariosACaminho, so the position indexes it.
                int position = viewHolder.getAbsoluteAdapterPosition();
                // Right swipe confirms receipt: the status is saved and posted, the selection flag
                // is cleared, and the row's user leaves the on-the-way list. Every read of
                // position happens before remove, because removing first would shift the index to
                // another user.
                if (direcao == ItemTouchHelper.RIGHT) {

                    SessionStore.saveStatus(context, aCaminho.get(position).getMatricula(), String.valueOf(DeliveryStatus.PAI_CONFIRMACAO.getCode()));
                    salvarLocalizacao(aCaminho.get(position).getMatricula(), 0, DeliveryStatus.PAI_CONFIRMACAO.getCode());
                    Toast.makeText(context, "Recebido!", Toast.LENGTH_SHORT).show();
                    Log.i("SWIPE", "onSwiped: RIGHT");
                    marcarUsuario(aCaminho.get(position).getIdAluno(), false);

                    usuariosACaminho.remove(position);
                }
                if (direcao == ItemTouchHelper.LEFT) {
                    // A left swipe stops the service and then starts it again without the
                    // cancelled user, whose selection flag is cleared as on a right swipe.
                    pararServico();
                    SessionStore.saveStatus(context, aCaminho.get(position).getMatricula(), String.valueOf(DeliveryStatus.PAI_CANCELA_ENTREGA.getCode()));

                    salvarLocalizacao(aCaminho.get(position).getMatricula(), 0, DeliveryStatus.PAI_CANCELA_ENTREGA.getCode());
                    marcarUsuario(aCaminho.get(position).getIdAluno(), false);
                    usuariosACaminho.remove(position);

                    // The raw cast holds because the list was built as an ArrayList, either in
                    // inicializarViews or by cloning one in confirmarSelecao.
                    iniciarServico((ArrayList) aCaminho);
                    salvarMonitorando(true);

                    Toast.makeText(context, "Cancelado. A escola será notificada.", Toast.LENGTH_SHORT).show();
                    Log.i("SWIPE", "onSwiped: LEFT");
                }
                // After the last user is swiped away, salvarMonitorando is asked to store false.
                if (usuariosACaminho.size() == 0) {
                    salvarMonitorando(false);
                }
                // The dialog closes after every swipe, so the list is rebuilt from
                // usuariosACaminho the next time it opens.
                dialogo.dismiss();
            }

            // Paints the action under a row while it is swiped; other action states fall through
            // to the default drawing.
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    // Example: a row 150 px tall gives width 50, so the icon is a 50 by 50 square
                    // inset 50 px from the top, the bottom and the swiped edge.
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float width = height / 3;

                    // Positive dX is a right swipe: a green band runs from the row's left edge to
                    // x = dX, with the done icon and the "Confirmar" label.
                    if (dX > 0) {
                        paint.setColor(Color.parseColor("#388E3C"));
                        RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom());
                        c.drawRect(background, paint);
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.done);
                        RectF icon_dest = new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width, (float) itemView.getLeft() + 2 * width, (float) itemView.getBottom() - width);
                        c.drawBitmap(icon, null, icon_dest, paint);
                        Paint text = new Paint();
                        text.setColor(Color.WHITE);
                        text.setTextSize(40);
                        // Label placed at x 70 and y half the row height plus 10, in canvas
                        // coordinates.
                        c.drawText("Confirmar", 70, height / 2 + 10, text);

                    } else {
                        // Otherwise the swipe is to the left: a red band grows from the right edge
                        // by dX, with the close icon.
                        paint.setColor(Color.parseColor("#D32F2F"));
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, paint);
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.close);
                        RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                        c.drawBitmap(icon, null, icon_dest, paint);
                        Paint text = new Paint();
                        text.setColor(Color.WHITE);
                        text.setTextSize(40);
                        // The label's x is 260 plus the icon inset; for a 150 px row that is 310.
                        c.drawText("Cancelar", 20 * 13 + width, height / 2 + 10, text);
                    }
                }
                // The superclass call is what moves the row itself over the painted background.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Lets salvarMonitorando read preferences that belong to this activity.
     */
    private Activity getActivity() {
        return this;
    }

    /**
     * Names in dependentes order, so that position i in the dialog is dependentes.get(i).
     */
    private List<String> getNomesDependentes() {
        List<String> nomesDependentes = new ArrayList<String>();
        try {
            if (!dependentes.isEmpty()) {
                for (JSONObject dependente : dependentes) {
                    nomesDependentes.add(dependente.get("nomeUsuario").toString());
                }
            } else {
                // With no dependents a toast is shown and an empty list is returned, which keeps
                // the dialog from opening.
                UiHelper.showToast(context, "Não foi possivel carregar os dependentes do responsável.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nomesDependentes;
    }

    /**
     * Shows meters up to 1000 and kilometers above it: 850 gives "850 metros", 1500 gives "1.5
     * quilômetro(s)", and exactly 1000 stays in meters.
     */
    private void atualizarDistancia(double metros) {
        String unidade = " metros";
        double valor = metros;
        if (valor > 1000) {
            valor = valor / 1000;
            unidade = " quilômetro(s)";
        }
        // The pattern allows at most two decimals and drops trailing zeros.
        DecimalFormat df = new DecimalFormat("#.##");
        String valorStr = UiHelper.formatCurrency(valor, df);
        textoDistancia.setText(getString(R.string.localizao_distancia, valorStr, unidade));
    }

    /**
     * Writes each checkbox change into the array that confirmarSelecao reads once the dialog is
     * confirmed.
     */
    private static void marcarSelecao(boolean[] listaSelecionados, DialogInterface dialog, int posicao, boolean marcar) {
        listaSelecionados[posicao] = marcar;
    }

    /**
     * Entries of listaSelecionados follow the order of dependentes, so entry i is matched with
     * dependentes.get(i), whose selection flag is saved as checked.
     */
    private void confirmarSelecao(boolean[] listaSelecionados, DialogInterface dialog, int which) {
        try {
            ArrayList<Usuario> matriculasSelecionadas = new ArrayList<Usuario>();
            // usuarios is rebuilt from scratch, so from here on the map only draws the checked
            // users.
            usuarios.clear();
            int i = 0;
            for (boolean selecionado : listaSelecionados) {
                // Every dependent is visited, checked or not, and its stored selection flag is
                // overwritten with the checkbox state.
                Usuario u = marcarUsuario(dependentes.get(i).get("idAluno").toString(), selecionado);

                if (selecionado) {
                    SessionStore.saveStatus(context, u.getMatricula(), String.valueOf(DeliveryStatus.PAIS_A_CAMINHO.getCode()));

                    usuarios.add(u);
                    matriculasSelecionadas.add(u);
                    // Tells the server this user is being collected, with a distance of 0.
                    confirmarLocalizacao(u.getMatricula(), DeliveryStatus.PAIS_A_CAMINHO.getCode());
                } else {
                    // An unchecked user only gets a local status; nothing is posted for it.
                    SessionStore.saveStatus(context, u.getMatricula(), String.valueOf(DeliveryStatus.CANCELADO_PELO_PAI.getCode()));
                }
                i++;
            }
            // Flags, statuses and usuarios were already updated above, so an empty choice still
            // leaves them changed; only the service start is skipped.
            if (matriculasSelecionadas.isEmpty()) {
                UiHelper.showToast(context, "Selecione pelo menos um dependente.");
            } else {
                iniciarServico(matriculasSelecionadas);
                // A shallow copy, so later removals from usuariosACaminho do not change the list
                // just handed to the service.
                usuariosACaminho = (List) matriculasSelecionadas.clone();
                // Fetches at once instead of waiting up to 5 seconds for the next poll.
                buscarLocalizacoes();
                mostrarStatusACaminho();
                UiHelper.showToast(context, getString(R.string.servicoIniciado));
                salvarMonitorando(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every location fix: clears the map and redraws the guardian's marker plus a marker,
     * a line and the distance text for each user.
     */
    private void atualizarMapa(GoogleMap googleMap, Location location) {
        googleMap.clear();
        LatLng latLngOrigem = new LatLng(location.getLatitude(), location.getLongitude());

        Marker marcador = googleMap.addMarker(new MarkerOptions().position(latLngOrigem));
        marcador.setTitle("Pai");
        marcador.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.origempai));

        for (Usuario usuario : usuarios) {
            // The coordinates are stored as strings and parsed with Double.valueOf, which throws
            // on text that is not a number.
            destino = new LatLng(Double.valueOf(usuario.getLatitude()), Double.valueOf(usuario.getLongitude()));
            Marker marcadorDestino = googleMap.addMarker(new MarkerOptions().position(destino));
            // Marker title uses only the first word of the user's name.
            marcadorDestino.setTitle("Escola - " + usuario.getNomeUsuario().split(" ")[0]);
            marcadorDestino.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.destinofilhos));

            distancia = LocationUtils.distanceMeters(latLngOrigem, destino);
            // The text is rewritten for each user, so with several users it shows the distance to
            // the last one.
            atualizarDistancia(distancia);
            LocationUtils.drawLine(googleMap, latLngOrigem, destino);
        }
        // The first fix jumps to zoom 14; later fixes animate to the new position and keep
        // whatever zoom the user has chosen.
        if (primeiraLocalizacao) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngOrigem, 14.0f));
            primeiraLocalizacao = false;
        } else {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngOrigem, googleMap.getCameraPosition().zoom));
        }
    }

    /**
     * Close button of the swipe dialog; closing it changes no state.
     */
    private void fecharDialogo(View v) {
        dialogo.dismiss();
    }

    /**
     * On-the-way state: the start button hides, and the buttons to edit the selection and to
     * cancel show.
     */
    private void mostrarStatusACaminho() {
        btnEstouACaminho.setVisibility(View.GONE);
        btnAlunos.setVisibility(View.VISIBLE);
        btnCancelarACaminho.setVisibility(View.VISIBLE);
        textoSituacao.setText("A escola foi informada.");

    }

    /**
     * Selection state, the reverse of mostrarStatusACaminho.
     */
    private void mostrarStatusSelecao() {
        btnEstouACaminho.setVisibility(View.VISIBLE);
        btnAlunos.setVisibility(View.GONE);
        btnCancelarACaminho.setVisibility(View.GONE);
        textoSituacao.setText("Selecione o(s) aluno(s).");
    }

    /**
     * Rows are pre-checked from the selection flags in usuarios, each at its name's place.
     */
    private void mostrarSeletorDependentes() {

        // The names array and the check array are both as long as the names list, one entry per
        // row.
        List<String> list = getNomesDependentes();
        CharSequence[] cs = list.toArray(new CharSequence[list.size()]);
        final boolean[] listaSelecionados = new boolean[cs.length];

        int i = 0;
        for (Usuario u : usuarios) {
            // Each user's flag goes to its dependent's row, found by idAluno through
            // indiceDependente.
            listaSelecionados[indiceDependente(u.getIdAluno())] = u.getSelecionado();
            i++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(MenuLocalizacaoLite.this);
        builder.setTitle("Quem você está indo buscar?")
                .setMultiChoiceItems(cs, listaSelecionados, (dialog, which, isChecked) -> marcarSelecao(listaSelecionados, dialog, which, isChecked))
                .setPositiveButton("Confirmar", (dialog, which) -> confirmarSelecao(listaSelecionados, dialog, which));

        // With no dependents nothing opens; getNomesDependentes has already shown a toast.
        if (!dependentes.isEmpty()) {
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Sets the stop code on the service first, so getStopCode returns it for every post. Then each
     * on-the-way user gets that status posted and its flag cleared, the service stops and the
     * screen goes back to selection.
     */
    private void cancelarServico(int code, int message) {
        SalvarPosicaoService.setStopCode(code);
        for (Usuario u : usuariosACaminho) {
            salvarLocalizacao(u.getMatricula(), 0, SalvarPosicaoService.getStopCode());
            marcarUsuario(u.getIdAluno(), false);
        }
        pararServico();
        UiHelper.showToast(context, getString(message));
        mostrarStatusSelecao();
    }

    /**
     * Polls every 5000 ms: once right away, then a Runnable that posts itself again after each run
     * and only stops when onDestroy clears the handler.
     */
    private void iniciarAtualizacaoPeriodica() {
        int tempo = 5000;

        // Created during onCreate on the main thread, so every poll runs on the main looper.
        final Handler handler = new Handler();
        atualizacao = handler;
        buscarLocalizacoes(); //Primeira chamada imediata
        /**
         * Chamada posterior a cada X milisegundos
         * */
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                buscarLocalizacoes();
                handler.postDelayed(this, tempo);
            }
        }, tempo);
    }

    // Position of the student in dependentes, the order of the names in the dialog.
    private int indiceDependente(String idAluno) {
        for (int i = 0; i < dependentes.size(); i++) {
            if (dependentes.get(i).optString("idAluno").equals(idAluno)) {
                return i;
            }
        }
        // -1 when no dependent has that idAluno.
        return -1;
    }

    /**
     * Shared by mostrarListaAlunos, which creates it, fecharDialogo and onSwiped, which both
     * dismiss it.
     */
    Dialog dialogo = null;

    /**
     * Opens a non-cancelable dialog listing usuariosACaminho in order, so a row's adapter position
     * is its index in that list; only the button or a swipe closes it.
     */
    private void mostrarListaAlunos(Activity activity) {
        dialogo = new Dialog(activity);
        dialogo.setCancelable(false);
        dialogo.setContentView(R.layout.dialog_listview);
        Button bt = dialogo.findViewById(R.id.btndialog);
        bt.setOnClickListener(view -> fecharDialogo(view));

        RecyclerView rv = dialogo.findViewById(R.id.recycleListview);

        ArrayList<ListItem> itens = new ArrayList<>();
        for (Usuario u : usuariosACaminho) {
            ListItem item = new ListItem();
            item.setText(u.getNomeUsuario());
            itens.add(item);
        }
        rv.setAdapter(new ListItemAdapter(MenuLocalizacaoLite.this, itens));
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));

        // The swipe handler captures the on-the-way list as it stands when the dialog opens.
        configurarSwipe(rv);
        dialogo.show();
    }

    /**
     * Shows either the student list or the status text, never both.
     */
    private void alternarVisibilidade(boolean estadoLista) {

        if (estadoLista) {
            textoSituacao.setVisibility((View.GONE));
            listaAlunos.setVisibility((View.VISIBLE));
        } else {
            listaAlunos.setVisibility((View.GONE));
            textoSituacao.setVisibility((View.VISIBLE));
        }
    }

    /**
     * Posts the company code and the guardian's CPF with basic auth. A failure closes the screen,
     * so one failed poll ends it; a success goes to processarResposta.
     */
    public void buscarLocalizacoes() {
        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", dadosSessao.get("CodigoEmpresaCript"));
        params.put("cpf", dadosSessao.get("cpf_resp"));

        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setUserAgent(AppConfig.USER_AGENT);
        httpClient.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);

        String url = "https://escola.example/sistema/localizacao_mobile/getLocalizacoesResponsaveis";

        httpClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                finish();
                UiHelper.showToast(MenuLocalizacaoLite.this, getString(R.string.erro_requisicao_message));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // The body is read as a JSON array; parse errors are only printed and leave
                    // the screen as it was.
                    processarResposta(new JSONArray(new String(response)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the start of a pickup for one enrollment, with a distance of 0 and the status code as
     * aCaminho; the reply is only logged.
     */
    public void confirmarLocalizacao(String matricula, int code) {
        int distancia;
        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", dadosSessao.get("CodigoEmpresaCript"));
        params.put("MatriculaAluno", matricula);
        params.put("idResponsavel", dadosSessao.get("idresponsavel"));
        distancia = 0;
        params.put("distancia", distancia);
        params.put("aCaminho", code);

        String url = "https://escola.example/sistema/localizacao_mobile/confirma_localizacao_responsavel";

        if (AppConfig.DEBUG)
            Log.i("debug_app_", "url: " + url + " " + params.toString());

        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setUserAgent(AppConfig.USER_AGENT);
        httpClient.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);

        httpClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("RESPONSE", "onFailure: " + responseBody);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i("RESPONSE", "onSuccess: " + responseBody.toString());
            }
        });
    }

    /**
     * Posts a status change for one enrollment; the callers shown all pass 0, and 0 is what is
     * posted as distance.
     */
    public void salvarLocalizacao(String matricula, double distancia, int code) {
        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", dadosSessao.get("CodigoEmpresaCript"));
        params.put("MatriculaAluno", matricula);
        params.put("idResponsavel", dadosSessao.get("idresponsavel"));
        params.put("distancia", 0);
        params.put("aCaminho", code);

        // The status is stored locally before the request goes out, so it is kept even if the post
        // fails.
        SessionStore.saveStatus(context, matricula, String.valueOf(code));

        String url = "https://escola.example/sistema/localizacao_mobile/salvar_localizacao_responsavel";

        if (AppConfig.DEBUG)
            Log.i("debug_app_", "url: " + url + " " + params.toString());

        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setUserAgent(AppConfig.USER_AGENT);
        httpClient.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);

        httpClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("RESPONSE", "onFailure: " + responseBody);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i("RESPONSE", "onSuccess: " + responseBody.toString());
            }
        });
    }

    /**
     * Reads "monitorando" from this activity's private preferences. If it is already true, nothing
     * is written and the field copies true; otherwise onOff is stored. Example: stored false, a
     * call with true stores true, and a later call with false then changes nothing.
     */
    public void salvarMonitorando(boolean onOff) {
        SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        Boolean statusMonitorando = sharedPref.getBoolean("monitorando", false);

        if (statusMonitorando) {
            monitorando = statusMonitorando;
        } else {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("monitorando", onOff);
            editor.apply();
        }
    }

    /**
     * Needs at least one user matching idAluno in the session period; the first match gets the
     * flag, is saved and is returned.
     */
    public Usuario marcarUsuario(String idAluno, boolean selecionado) {
        List<Usuario> lista = SessionStore.findUsuarios(idAluno, dadosSessao.get("idperiodo"));
        Usuario usuario = lista.get(0);
        usuario.setSelecionado(selecionado);
        usuario.save();
        return usuario;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.estouAcaminho:
            // The start and edit buttons both open the selection dialog.
            case R.id.btnAlunos:
                mostrarSeletorDependentes();
                break;
            case R.id.cancelarAcaminho:
                cancelarServico(DeliveryStatus.CANCELADO_PELO_PAI.getCode(), R.string.servicoCancelado);
                // The lists are cleared after cancelarServico, which still needs usuariosACaminho
                // to post each stop.
                usuarios.clear();
                usuariosACaminho.clear();
                break;
            case R.id.alunos:
                mostrarListaAlunos(MenuLocalizacaoLite.this);
                break;
            default:
        }
    }

    /**
     * Order matters: the layout comes before inicializarViews, and the session and dependents are
     * loaded before polling starts and the map is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_localizacao_lite);
        inicializarViews();
        /**
         * Cabeçalho da interface
         */
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("Localização");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        carregarDependentes();
        iniciarAtualizacaoPeriodica();
        SupportMapFragment mapa = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapa.getMapAsync(this);
    }

    @Override
    protected void onDestroy() {
        // Ends the polling loop; without it the Runnable would keep posting requests after the
        // activity is gone.
        atualizacao.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("ResourceAsColor")
    public void onEvent(ItemHolder item) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the pair stays balanced across visibility
        // changes.
        EventBus.getDefault().register(this);
        salvarMonitorando(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        salvarMonitorando(false);
    }

    /**
     * Sets a new adapter on the student list on every successful poll; an error shows a toast and
     * closes the screen.
     */
    public void preencherLista(List<Aluno> listaResultado) {
        try {
            AlunoAdapter alunoAdapter = new AlunoAdapter(MenuLocalizacaoLite.this, R.layout.adapter_lista_aluno, listaResultado);
            ListView dadosListView = (ListView) findViewById(R.id.ListaAluno);
            dadosListView.setAdapter(alunoAdapter);
        } catch (Exception e) {
            UiHelper.showToast(getApplicationContext(), "Erro ao carregar dados");
            finish();
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Both location permissions are required; without them no listener is set and the map
        // never draws markers.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            googleMap.setMyLocationEnabled(true);

            destino = new LatLng(Double.valueOf(dadosSessao.get("latitude")), Double.valueOf(dadosSessao.get("longitude")));

            Log.e("Número de usuários", Integer.toString(usuarios.size()));
            primeiraLocalizacao = true;
            // Each fix from the map's own location layer redraws through atualizarMapa;
            // primeiraLocalizacao is set just before so the first fix moves the camera.
            googleMap.setOnMyLocationChangeListener((Location location) -> atualizarMapa(googleMap, location));
        }
    }

    /**
     * Hands the users to the service both inside the intent bundle and through the static users
     * field, with the school coordinates, company code and guardian id as extras.
     */
    public void iniciarServico(ArrayList<Usuario> matriculas) {
        Bundle b = new Bundle();
        b.putSerializable("matriculasSelecionadas", matriculas);
        Intent intent = new Intent(MenuLocalizacaoLite.this, SalvarPosicaoService.class);
        intent.putExtra("latitude", dadosSessao.get("latitude"));
        intent.putExtra("longitude", dadosSessao.get("longitude"));
        intent.putExtra("codigoEmpresa", dadosSessao.get("CodigoEmpresaCript"));
        intent.putExtra("idResponsavel", dadosSessao.get("idresponsavel"));
        intent.putExtra("serializado", b);
        SalvarPosicaoService.users = matriculas;
        startService(intent);
    }

    public void pararServico() {
        Intent intent = new Intent(MenuLocalizacaoLite.this, SalvarPosicaoService.class);
        stopService(intent);
        // Asks salvarMonitorando to store false after the stop request.
        salvarMonitorando(false);
    }

    /**
     * Expects an array whose first object has situacao; on "sucesso" the students in
     * retorno.alunos fill the list, otherwise retorno is shown and the screen closes.
     */
    public void processarResposta(JSONArray response) {
        try {
            JSONObject obj = (JSONObject) response.get(0);
            if (obj.getString("situacao").equals("sucesso")) {
                JSONObject jsonObject = (JSONObject) obj.get("retorno");
                JSONArray jsonArray = (JSONArray) jsonObject.get("alunos");

                List<Aluno> listaResultado = new ArrayList<>();

                boolean mostrarBtns = false;

                for (int i = 0; i < jsonArray.length(); i++) {
                    Aluno aluno = new Aluno((JSONObject) jsonArray.get(i));
                    listaResultado.add(aluno);

                    // Any student with situacao code "1" switches to the on-the-way buttons.
                    // Example: codes "2" and "1" give the on-the-way buttons, "2" and "3" give
                    // selection, so every poll can override the local button state.
                    if (aluno.getSituacao_code().equals("1")) {
                        mostrarBtns = true;
                    }
                }

                if (!listaResultado.isEmpty()) {
                    alternarVisibilidade(true);
                    preencherLista(listaResultado);
                } else {
                    alternarVisibilidade(false);
                }
                if (mostrarBtns) {
                    mostrarStatusACaminho();
                } else {
                    mostrarStatusSelecao();
                }
            } else {
                UiHelper.showToast(MenuLocalizacaoLite.this, obj.getString("retorno"));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
