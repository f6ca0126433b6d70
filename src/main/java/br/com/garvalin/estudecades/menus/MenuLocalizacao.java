/*
 * Lets a logged-in guardian tell the school which dependents they are going to collect, shows
 * their position and each child's stop on a map, and runs a background position service while they
 * are on the way. onCreate runs initViews, carregarDependentes and restaurarEstado in that order,
 * and asks for the map asynchronously. The start and students buttons open a checkbox dialog built
 * from dependentes; confirming saves each child's status, refills usuarios and goes through
 * iniciarBuscas, which starts the service and fills selecionados. Each location change redraws the
 * map from usuarios. Swipes in the list dialog, or the cancel button, post per-child statuses to
 * the server and stop or restart the service.
 */
package br.com.garvalin.estudecades.menus;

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
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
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
import br.com.garvalin.estudecades.data.Usuario;
import br.com.garvalin.estudecades.services.SalvarPosicaoService;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.greenrobot.eventbus.Subscribe;

import config.AppConfig;
import app.maps.CameraUpdateFactory;
import app.maps.GoogleMap;
import app.maps.OnMapReadyCallback;
import app.model.ItemHolder;
import session.SessionStore;
import app.util.LocationUtils;
import app.util.UiHelper;
import app.util.UsuarioLookup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;

// Classe que representa a Localização
// Do Pai

public class MenuLocalizacao extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {

    // *************************************************************************
    // * Atributos
    private Button estouAcaminhoButton, alunosButton, cancelarButton;
    private ImageButton imageButton;
    private TextView distanceText, pontoParadaText;
    /**
     * Shared by onChildDraw for the swipe backgrounds and icons; its colour is set again on every
     * draw.
     */
    private Paint paint = new Paint();
    /**
     * Built by mostrarListaAlunos; the swipe callback and fecharDialog dismiss it, so the list
     * dialog must have been shown first.
     */
    Dialog dialog = null;
    /**
     * User details from SessionStore; the keys read here are idperiodo, CodigoEmpresaCript,
     * idresponsavel, latitude and longitude.
     */
    private HashMap<String, String> session;
    private Context context;
    /**
     * Dependent rows in the order their names appear in the chooser dialog, so checkbox index i
     * refers to dependentes.get(i).
     */
    private List<JSONObject> dependentes;
    /**
     * usuarios drives the map markers and is refilled with only the checked children on confirm;
     * selecionados holds the children currently on the way and backs the swipe list.
     */
    private List<Usuario> usuarios, selecionados;
    private UiHelper uiHelper;
    /**
     * Set in onMapReady and cleared after the first camera move.
     */
    private boolean firstFix;
    /**
     * Overwritten for each user in atualizarMapa, so it ends up holding the distance in metres to
     * the last user's stop.
     */
    private double distancia;
    /**
     * First set from the session coordinates in onMapReady, then replaced by each stop position in
     * atualizarMapa.
     */
    private LatLng destino;

    // *************************************************************************
    // * Atributos
    private boolean monitorando = false;

    // *************************************************************************
    // * Carregar dependentes
    private void carregarDependentes() {

        // The load below is synchronous; because every exception is caught, dismissLoading is
        // reached even when loading fails.
        uiHelper.showLoading(this);

        try {
            // Reset to an empty list before loading, so after a failure it is empty rather than
            // null, which getNomesDependentes and selecionarAlunos rely on.
            dependentes = new ArrayList<>();
            // Loads the users of the session's current period and turns them into JSON rows; a
            // null result leaves dependentes empty.
            List<JSONObject> mList = UsuarioLookup.toJsonList(SessionStore.loadUsuarios(session.get("idperiodo")));
            if (mList != null) {
                dependentes.addAll(mList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        uiHelper.dismissLoading();
    }

    // *************************************************************************
    // * Método inicial
    private void initViews() {

        // Inicializando alguns componentes
        uiHelper = new UiHelper();
        // Kept as a field so toasts and SessionStore calls made from callbacks and lambdas have a
        // context.
        context = this;
        // Session must be loaded here, before carregarDependentes and the map callback read keys
        // from it.
        session = SessionStore.getUserDetails(this);
        pontoParadaText = (TextView) findViewById(R.id.ponto_parada);
        distanceText = (TextView) findViewById(R.id.Texto);
        estouAcaminhoButton = findViewById(R.id.estouAcaminho);
        alunosButton = findViewById(R.id.btnAlunos);
        cancelarButton = findViewById(R.id.cancelarAcaminho);
        imageButton = findViewById(R.id.alunos);

        // Definindo o botão inicial
        if (SalvarPosicaoService.isRunning()) {
            mostrarBotoesAcaminho();
        } else {
            mostrarBotaoInicial();
        }

        // Set OnClickListeners
        estouAcaminhoButton.setOnClickListener(this);
        alunosButton.setOnClickListener(this);
        cancelarButton.setOnClickListener(this);

        // Definindo o cabeçalho
        UiHelper.fillHeader(this, "Pai na porta");

        // Verificar permissão
        verificarGps();

        // Inicializando lista
        usuarios = SessionStore.loadUsuarios(session.get("idperiodo"));
    }

    // *************************************************************************
    // * Configurar swipe
    private void configurarSwipe(RecyclerView rv) {

        // Lista de selecionados
        final List<Usuario> aCaminho = selecionados;

        // Setup swipe
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

            /**
             * Swipe ok!
             * */
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direcao) {
                // Index into aCaminho; it lines up because mostrarListaAlunos built the rows from
                // selecionados in the same order.
                final int position = viewHolder.getAbsoluteAdapterPosition();
                // A right swipe marks this child as received: status PAI_CONFIRMACAO is stored and
                // posted with distance 0, and the child's selected flag is cleared.
                if (direcao == ItemTouchHelper.RIGHT) {
                    SessionStore.saveStatus(context, aCaminho.get(position).getMatricula(), String.valueOf(DeliveryStatus.PAI_CONFIRMACAO.getCode()));
                    salvarLocalizacao(aCaminho.get(position).getMatricula(), 0, DeliveryStatus.PAI_CONFIRMACAO.getCode());
                    Toast.makeText(context, "Recebido!", Toast.LENGTH_SHORT).show();
                    Log.i("SWIPE", "onSwiped: RIGHT");

                    // Setando usuário na sessão
                    buscarUsuario(aCaminho.get(position).getIdAluno(), false);
                    // The index is removed only after every aCaminho.get(position) call above, because
                    // aCaminho is this same list and removal shifts later entries down. It keeps the list
                    // that selecionados referred to when the dialog was built, so reassigning
                    // selecionados later does not change what this callback reads.
                    selecionados.remove(position);
                }

                // A left swipe cancels only this child: the service is stopped first, status
                // PAI_CANCELA_ENTREGA is stored and posted, and the child's selected flag is
                // cleared.
                if (direcao == ItemTouchHelper.LEFT) {
                    pararServico();
                    SessionStore.saveStatus(context, aCaminho.get(position).getMatricula(), String.valueOf(DeliveryStatus.PAI_CANCELA_ENTREGA.getCode()));
                    salvarLocalizacao(aCaminho.get(position).getMatricula(), 0, DeliveryStatus.PAI_CANCELA_ENTREGA.getCode());
                    buscarUsuario(aCaminho.get(position).getIdAluno(), false);
                    selecionados.remove(position);
                    // The service is restarted with aCaminho, from which the cancelled child was just
                    // removed, so only the children still on the way are handed to it.
                    iniciarServico((ArrayList) aCaminho);
                    setMonitorando(true);
                    Toast.makeText(context, "Cancelado. A escola será notificada.", Toast.LENGTH_SHORT).show();
                    Log.i("SWIPE", "onSwiped: LEFT");
                }

                // When no child is left on the way, the monitoring flag is set to false, which
                // setMonitorando writes only if the stored flag is not already true.
                if (selecionados.size() == 0) {
                    setMonitorando(false);
                }

                // Fechar modal
                dialog.dismiss();
            }

            /**
             * Desenha nas laterais
             * */
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder vh, float dX, float dY, int mActionState, boolean isCurrentlyActive) {
                // Only swipes are decorated; drags never start because the drag flags are 0 and
                // onMove returns false.
                if (mActionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = vh.itemView;
                    // The icon is a square one third of the row height, inset one third from the
                    // top, bottom and swiped edge; for a 150px row, width is 50 and the icon spans
                    // left+50 to left+100.
                    float height = (float) itemView.getBottom() - itemView.getTop();
                    float width = height / 3;

                    // A positive dX is a rightward swipe, and the green background stretches from
                    // the row's left to x = dX.
                    if (dX > 0) {

                        paint.setColor(Color.parseColor("#388E3C"));
                        RectF background = new RectF(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom());
                        c.drawRect(background, paint);
                        Bitmap lIcon = BitmapFactory.decodeResource(getResources(), R.drawable.done);
                        RectF icon_dest = new RectF(itemView.getLeft() + width, itemView.getTop() + width, itemView.getLeft() + 2 * width, itemView.getBottom() - width);
                        c.drawBitmap(lIcon, null, icon_dest, paint);

                        Paint paint1 = new Paint();
                        paint1.setColor(Color.WHITE);
                        paint1.setTextSize(40);
                        // The label sits at the fixed x 70 and y = height/2 + 10, so a 150px row
                        // gives y 85.
                        c.drawText("Confirmar", 70, height / 2 + 10, paint1);
                    } else {

                        // Zero or negative dX is drawn as a leftward swipe, with the red
                        // background running from right+dX to the row's right edge.
                        paint.setColor(Color.parseColor("#D32F2F"));
                        RectF background = new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                        c.drawRect(background, paint);
                        Bitmap lIcon = BitmapFactory.decodeResource(getResources(), R.drawable.close);
                        RectF icon_dest = new RectF(itemView.getRight() - 2 * width, itemView.getTop() + width, itemView.getRight() - width, itemView.getBottom() - width);
                        c.drawBitmap(lIcon, null, icon_dest, paint);

                        Paint paint1 = new Paint();
                        paint1.setColor(Color.WHITE);
                        paint1.setTextSize(40);
                        // Label x is 260 plus the icon width, so a 150px row places it at 310.
                        c.drawText("Cancelar", 2 * 130 + width, height / 2 + 10, paint1);

                    }
                }

                // The superclass call moves the row itself, after the coloured background has been
                // drawn beneath it.
                super.onChildDraw(c, recyclerView, vh, dX, dY, mActionState, isCurrentlyActive);
            }

            /**
             * Não usado
             */
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }
        };

        // Anexar swipe
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(simpleCallback);
        // From here on the helper intercepts touches on this list and calls onSwiped.
        itemTouchhelper.attachToRecyclerView(rv);
    }

    // *************************************************************************
    // * Obter activity
    private Activity getActivityRef() {
        // Used by setMonitorando to reach this activity's private preferences.
        return this;
    }

    // *************************************************************************
    // * Obter Nomes dos Dependentes
    private List<String> getNomesDependentes() {
        // Names come back in dependentes order, matching the checkbox indices used in
        // onConfirmarAlunos.
        List<String> itens = new ArrayList<>();
        try {
            if (!dependentes.isEmpty()) {
                for (JSONObject obj : dependentes) {
                    // Setar os itens da lista
                    itens.add(obj.get("nomeUsuario").toString());
                }
            } else {
                // With no dependents, the toast is shown and an empty list is returned.
                UiHelper.showToast(context, "Não foi possivel carregar os dependentes do responsável.");
            }
        } catch (JSONException ex) {
            // A row without "nomeUsuario" ends the loop, and only the names gathered so far are
            // returned.
            ex.printStackTrace();
        }
        return itens;
    }

    // *************************************************************************
    // * Mostrar distancia
    private void mostrarDistancia(double arrive) {
        String medida;
        // Values above 1000 m are shown in kilometres, while exactly 1000 stays in metres; for
        // example 1534 becomes 1.534 before formatting.
        if (arrive > 1000) {
            arrive = arrive / 1000;
            medida = " quilômetro(s)";
        } else {
            medida = " metros";
        }
        // The #.## pattern allows at most two decimal places and drops trailing zeros.
        DecimalFormat formatter = new DecimalFormat("#.##");
        String total = UiHelper.formatCurrency(arrive, formatter);
        distanceText.setText(getString(R.string.localizao_distancia, total, medida));
    }

    // *************************************************************************
    // * Mostrar ponto parada
    private void mostrarPontoParada(String ponto_parada) {
        pontoParadaText.setText(getString(R.string.ponto_parada, ponto_parada));
    }

    // *************************************************************************
    // * Definir Cheked
    private static void setChecked(boolean[] trackingIndices, DialogInterface d, int which, boolean isChecked) {
        // Writes into the same array given to setMultiChoiceItems, so the confirm handler reads
        // the final choices; d is not used.
        trackingIndices[which] = isChecked;
    }

    // *************************************************************************
    // * OnClick do Dialog Alunos
    private void onConfirmarAlunos(boolean[] s, DialogInterface d, int id) {
        try {
            // Criando lista de usuários a serem buscados
            ArrayList<Usuario> notify = new ArrayList<>();
            // usuarios is emptied first so that afterwards it holds only the checked children,
            // which is what atualizarMapa draws.
            usuarios.clear();

            // Percorrendo lista de usuarios que vai ser buscado
            int index_dependente = 0;
            for (boolean seleciondo : s) {
                // Entry i of s belongs to dependentes.get(i), because the dialog items were built
                // from dependentes in that order. Each dependent is saved as selected only if
                // checked, and gets the matching status code. A JSONException on a
                // missing "idAluno" stops the loop and falls into the catch below.
                Usuario usuario = buscarUsuario(dependentes.get(index_dependente).get("idAluno").toString(), seleciondo);
                // Checked children become PAIS_A_CAMINHO and are queued for the pickup flow;
                // unchecked ones are stored as CANCELADO_PELO_PAI.
                if (seleciondo) {
                    SessionStore.saveStatus(context, usuario.getMatricula(), String.valueOf(DeliveryStatus.PAIS_A_CAMINHO.getCode()));
                    usuarios.add(usuario);
                    notify.add(usuario);
                } else {
                    SessionStore.saveStatus(context, usuario.getMatricula(), String.valueOf(DeliveryStatus.CANCELADO_PELO_PAI.getCode()));
                }
                index_dependente++;
            }

            // Tem alguem selecionado?
            if (notify.isEmpty()) {
                UiHelper.showToast(context, "Selecione pelo menos um dependente.");
            } else {
                iniciarBuscas(notify);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // *************************************************************************
    // * Atualizar Mapa
    private void atualizarMapa(GoogleMap map, Location location) {

        // Cleared on every fix so markers and lines do not build up between updates.
        map.clear();

        // Minha Posição
        LatLng minhaPosicao = new LatLng(location.getLatitude(), location.getLongitude());
        // Marker for the guardian at the current location fix.
        Marker marker = map.addMarker(new MarkerOptions().position(minhaPosicao));
        marker.setTitle("Pai");
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.origempai));

        // Posição Do Usuário Selecionado
        for (Usuario usuario : usuarios) {
            // Stop name and coordinates come as strings from LocationUtils.buildStopParams;
            // Double.valueOf throws if a coordinate is null or not numeric.
            Map<String, String> paramsLocation = LocationUtils.buildStopParams(usuario);
            String local = paramsLocation.get("pontoParadaUsuario");
            String latitude = paramsLocation.get("pontoParadaLatitude");
            String longitude = paramsLocation.get("pontoParadaLongitude");
            destino = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));

            // Aplicando marcador
            marker = map.addMarker(new MarkerOptions().position(destino));
            // The title uses the first space-separated word of the name, so "Ana Maria Souza"
            // shows "Ana".
            marker.setTitle("Escola - " + local + " - " + usuario.getNomeUsuario().split(" ")[0]);
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.destinofilhos));

            // Calculando distancia
            distancia = LocationUtils.distanceMeters(minhaPosicao, destino);

            // Mostrar Ponto Parada
            mostrarPontoParada(local);

            // Mostrar Distância
            mostrarDistancia(distancia);

            // Draw Line
            LocationUtils.drawLine(map, minhaPosicao, destino);
        }

        // Atualizar Camera
        if (firstFix) {
            // The first update after onMapReady passes the fixed 14. Later updates pass a value read back
            // from the map instead.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(minhaPosicao, 14));
            // Cleared so later fixes use the animated branch, which keeps the user's current zoom.
            firstFix = false;
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(minhaPosicao, map.getCameraPosition().zoom));
        }
    }

    // *************************************************************************
    // * Fechar dialog
    private void fecharDialog(View view) {
        // Closes the list dialog from its close button; dialog must already have been set by
        // mostrarListaAlunos.
        dialog.dismiss();
    }

    // *************************************************************************
    // * Mostrar botões
    private void mostrarBotoesAcaminho() {
        // On-the-way state: the start button is hidden and the students and cancel buttons are
        // shown; mostrarBotaoInicial does the reverse.
        estouAcaminhoButton.setVisibility(View.GONE);
        alunosButton.setVisibility(View.VISIBLE);
        cancelarButton.setVisibility(View.VISIBLE);
    }

    // *************************************************************************
    // * Mostrar botão inicial
    private void mostrarBotaoInicial() {
        estouAcaminhoButton.setVisibility(View.VISIBLE);
        alunosButton.setVisibility(View.GONE);
        cancelarButton.setVisibility(View.GONE);
    }

    // *************************************************************************
    // * Selecionar alunos
    private void selecionarAlunos() {

        // Obter lista de nomes (Dependentes)
        List<String> lista_de_nomes = getNomesDependentes();

        // Setar lista de nomes em um array
        CharSequence[] items = lista_de_nomes.toArray(new CharSequence[lista_de_nomes.size()]);

        // Conteúdo marcado
        final boolean[] ts = new boolean[items.length];

        int contagemSelecionado = 0;
        List<String> idsContados = new ArrayList<String>();

        // Marcar usuários selecionados
        for (Usuario usuario : usuarios) {
            // Each idAluno, counted once, ticks its own name's place in dependentes.
            if (!idsContados.contains(usuario.getIdAluno())) {
                // The checkbox array starts all false, so only dependents matched by a stored user
                // can appear pre-checked, taking that user's saved selected flag.
                ts[indiceDependente(usuario.getIdAluno())] = usuario.getSelecionado();
                idsContados.add(usuario.getIdAluno());
                contagemSelecionado++;
            }
        }

        // Criar builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Quem você está indo buscar?");
        // Each toggle updates ts in place, so the confirm lambda below sees the same array.
        builder.setMultiChoiceItems(items, ts, (dialog1, which, isChecked) ->
                setChecked(ts, dialog1, which, isChecked));

        // Ao confirmar
        builder.setPositiveButton("Confirmar", (dialog1, id) ->
                onConfirmarAlunos(ts, dialog1, id));

        // Mostrar apenas se houver dependentes
        if (!dependentes.isEmpty()) {
            builder.create().show();
        }
    }

    // Position of the student in dependentes, the order of the names in the dialog.
    private int indiceDependente(String idAluno) {
        // Linear search by idAluno where the first match wins; optString gives "" for rows without
        // the key, so they never match a non-empty id.
        for (int i = 0; i < dependentes.size(); i++) {
            if (dependentes.get(i).optString("idAluno").equals(idAluno)) {
                return i;
            }
        }
        // Returned when no row has this idAluno.
        return -1;
    }

    // *************************************************************************
    // * Iniciar buscas
    private void iniciarBuscas(ArrayList<Usuario> notify) {

        // Perguntar o ponto de busca
        for (Usuario usuario : notify) {
            // A child without a second stop skips the chooser and is confirmed at once as on the
            // way.
            if (usuario.getPonto_parada2().equals("") || usuario.getLatitude2().equals("") || usuario.getLongitude2().equals("")) {
                confirmarLocalizacao(usuario.getMatricula(), DeliveryStatus.PAIS_A_CAMINHO.getCode());
                continue;
            }
            // One chooser per child; the dialogs do not block, so the service starts before any
            // choice is made.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Onde você está indo buscar " + usuario.getNomeUsuario() + "?");

            // Obtendo Lista
            ArrayList<String> lista_parada = new ArrayList<>();
            lista_parada.add(usuario.getPonto_parada1());
            lista_parada.add(usuario.getPonto_parada2());

            // Criando Itens
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                    this,
                    android.R.layout.select_dialog_singlechoice
            );
            for (String item : lista_parada) {
                // Stops equal to "0" are left out, so the adapter may hold one or two entries.
                if (!item.equals("0")) {
                    arrayAdapter.add(item);
                }
            }

            // Setando adapter dentro do builder
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    // Saves the clicked position within the filtered adapter as a string, "0" for
                    // the first entry shown, before confirming to the server.
                    usuario.setPonto_parada_selecionado(String.valueOf(position));
                    usuario.save();
                    confirmarLocalizacao(usuario.getMatricula(), DeliveryStatus.PAIS_A_CAMINHO.getCode());
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        // Iniciar serviço
        iniciarServico(notify);

        // Selecionados
        selecionados = (List) notify.clone();

        // Definir botões
        mostrarBotoesAcaminho();
        // Tells the user the service has started, after the buttons have switched to the
        // on-the-way state.
        UiHelper.showToast(context, getString(R.string.servicoIniciado));
        setMonitorando(true);

        // Retirar Imagens
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        // Resets the image button to the placeholder.
        imageButton.setImageResource(R.drawable.icon_foto_placeholder);
    }

    // *************************************************************************
    // * Cancelar serviço
    private void cancelarServico(int cancelado_pelo_pai, int servicoCancelado) {
        // The status is set on the service first so each request in the loop reads it back through
        // getStopCode(). The service is stopped only after those sends.
        SalvarPosicaoService.setStopCode(cancelado_pelo_pai);
        for (Usuario usuario : selecionados) {
            salvarLocalizacao(usuario.getMatricula(), 0, SalvarPosicaoService.getStopCode());
            buscarUsuario(usuario.getIdAluno(), false);
        }
        // Stopping after the loop means every status is sent first; pararServico also sets the
        // monitoring flag to false.
        pararServico();
        UiHelper.showToast(context, getString(servicoCancelado));
        mostrarBotaoInicial();
    }

    // *************************************************************************
    // * Mostrar lista de alunos
    private void mostrarListaAlunos(Activity context) {
        // Instanciar dialog
        dialog = new Dialog(context);
        // Not cancelable, so only the close button or a swipe closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_listview);

        Button closeButton = (Button) dialog.findViewById(R.id.btndialog);
        closeButton.setOnClickListener(view -> fecharDialog(view));

        // ListView
        RecyclerView listaView = dialog.findViewById(R.id.recycleListview);

        // items
        ArrayList<ListItem> itens;

        // Atribuir valor
        itens = new ArrayList<>();
        // One row per child in selecionados order; the swipe positions in configurarSwipe depend
        // on this order.
        for (Usuario usuario : selecionados) {
            ListItem item = new ListItem();
            item.setText(usuario.getNomeUsuario());
            itens.add(item);
        }

        // Chamando o adapter para lista de itens
        ListItemAdapter listItemAdapter = new ListItemAdapter(this, itens);
        listaView.setAdapter(listItemAdapter);
        // Vertical, non-reversed layout, so adapter position 0 is the top row.
        listaView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL,
                false));

        // Swipe
        configurarSwipe(listaView);
        // Swipe support is attached before the dialog is shown.
        dialog.show();
    }

    // *************************************************************************
    // * Restaurar estado
    private void restaurarEstado() {
        // Runs from onCreate and rebuilds selecionados from users whose stored selected flag is
        // true, switching the buttons to the on-the-way state if any are found.
        setMonitorando(false);
        selecionados = new ArrayList<>();
        for (Usuario user : usuarios) {
            if (user.getSelecionado()) {
                selecionados.add(user);
                mostrarBotoesAcaminho();
                UiHelper.showToast(context, getString(R.string.servicoIniciado));
                imageButton.setBackgroundColor(Color.TRANSPARENT);
                imageButton.setImageResource(R.drawable.icon_foto_placeholder);
            }
        }
        // The monitoring flag is set to true whenever usuarios has any entries, whether or not any
        // of them is selected.
        if (usuarios.size() > 0) {
            setMonitorando(true);
        }
    }

    // *************************************************************************
    // * Verificar GPS
    private void verificarGps() {
        // Without a current location the activity closes; finish only schedules the close, so the
        // toast below still shows.
        if (LocationUtils.getCurrentLocation(context) == null) {
            finish();
            UiHelper.showToast(this, "Verifique a permissão do seu GPS.");
        }
    }

    // *************************************************************************
    // * Confirmar localização
    /**
     * Método para enviar localização a escola
     *
     * @param matricula   matricula
     * @param estouAcaminho estouAcaminho
     */
    public void confirmarLocalizacao(String matricula, int estouAcaminho) {
        // Sends the chosen status for one child; the distancia field is always the literal 305
        // here.
        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", session.get("CodigoEmpresaCript"));
        params.put("MatriculaAluno", matricula);
        params.put("idResponsavel", session.get("idresponsavel"));
        params.put("distancia", 305);
        params.put("aCaminho", estouAcaminho);
        Log.d("HSV", session.get("CodigoEmpresaCript"));
        Log.d("HSV", matricula);
        Log.d("HSV", session.get("idresponsavel"));
        Log.d("HSV", String.format("%d", estouAcaminho));
        // The request is logged only in debug builds.
        if (AppConfig.DEBUG) {
            Log.i("debug_app_", "url: https://escola.example/api/localizacao_mobile/confirma_localizacao_responsavel " + params.toString());
        }
        // A new client is used for each call; the post runs asynchronously and its result is only
        // logged.
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.TIMEOUT);
        // Basic-auth credentials come from AppConfig.
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
        client.post("https://escola.example/api/localizacao_mobile/confirma_localizacao_responsavel", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Log.i("RESPONSE", "onSuccess: " + bytes.toString());
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.i("RESPONSE", "onFailure: " + String.valueOf(bytes));
            }
        });
    }

    // *************************************************************************
    // * Salvar localizacao
    /**
     * Método para enviar localização a escola
     *
     * @param matricula   matricula
     * @param distancia   distancia
     * @param estouAcaminho estouAcaminho
     */
    public void salvarLocalizacao(String matricula, double distancia, int estouAcaminho) {
        // Like confirmarLocalizacao, but the caller supplies the distance, and the status is also
        // stored locally before sending.
        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", session.get("CodigoEmpresaCript"));
        params.put("MatriculaAluno", matricula);
        params.put("idResponsavel", session.get("idresponsavel"));
        params.put("distancia", distancia);
        params.put("aCaminho", estouAcaminho);
        // Stored before the request, so the local status changes even if the post later fails.
        SessionStore.saveStatus(context, matricula, String.valueOf(estouAcaminho));
        if (AppConfig.DEBUG) {
            Log.i("debug_app_", "url: https://escola.example/api/localizacao_mobile/salvar_localizacao_responsavel " + params.toString());
        }
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(AppConfig.TIMEOUT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
        client.post("https://escola.example/api/localizacao_mobile/salvar_localizacao_responsavel", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Log.i("RESPONSE", "onSuccess: " + bytes.toString());
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.i("RESPONSE", "onFailure: " + String.valueOf(bytes));
            }
        });
    }

    // *************************************************************************
    // * Setar se está monitorando
    public void setMonitorando(boolean status) {
        // Reads the flag from this activity's private preferences; once it is stored as true,
        // later calls never overwrite it and only copy true into the field.
        SharedPreferences sharedPref = getActivityRef().getPreferences(Context.MODE_PRIVATE);
        Boolean monitorando_aux = sharedPref.getBoolean("monitorando", false);
        if (monitorando_aux) {
            monitorando = monitorando_aux;
        } else {
            // Reached only while the stored flag is false; for example setMonitorando(true)
            // followed by setMonitorando(false) leaves true stored.
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("monitorando", status);
            editor.apply();
        }
    }

    // *************************************************************************
    // * OnClick
    @Override
    public void onClick(View view) {
        // Both the start and students buttons open the same chooser.
        switch (view.getId()) {
            case R.id.alunos:
                mostrarListaAlunos(this);
                break;
            case R.id.btnAlunos:
            case R.id.estouAcaminho:
                selecionarAlunos();
                break;
            case R.id.cancelarAcaminho:
                // The cancel call iterates selecionados, so both lists are cleared only after it
                // returns.
                cancelarServico(DeliveryStatus.CANCELADO_PELO_PAI.getCode(), R.string.servicoCancelado);
                usuarios.clear();
                selecionados.clear();
                break;
        }
    }

    // *************************************************************************
    // * OnCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before carregarDependentes, which needs uiHelper and session, and
        // before restaurarEstado, which needs usuarios and the buttons.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_localizacao);

        // Inicializar valores
        initViews();

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("Localização");
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Carregar dependentes
        carregarDependentes();

        // Criando Mapa
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later, once the map is available.
        mapFragment.getMapAsync(this);

        // Restaurar estado
        restaurarEstado();
    }

    // *************************************************************************
    // * Event
    @SuppressLint("ResourceAsColor")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemHolder item) {
    }

    // *************************************************************************
    // * OnStart
    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so events arrive only while the activity is
        // started.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Writes false only when the stored flag is not already true.
        setMonitorando(false);
    }

    // *************************************************************************
    // * OnStop
    @Override
    public void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        setMonitorando(false);
    }

    /**
     * Settando usuário na sessão
     **/
    public Usuario buscarUsuario(String idAluno, boolean selecionado) {
        // Takes the first stored user for this idAluno in the current period, so at least one
        // match must exist.
        Usuario usuario = (Usuario) SessionStore.findUsuarios(idAluno,
                session.get("idperiodo")).get(0);
        // Persists the selected flag, which restaurarEstado reads when the activity is recreated.
        usuario.setSelecionado(selecionado);
        usuario.save();
        return usuario;
    }

    // *************************************************************************
    // * OnMapReady
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Without both location permissions, no listener is set and the map is never drawn.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        googleMap.setMyLocationEnabled(true);
        // Starts from the session coordinates; the first location update replaces it.
        destino = new LatLng(Double.valueOf(session.get("latitude")),
                Double.valueOf(session.get("longitude")));
        firstFix = true;
        // Every location change redraws the whole map through atualizarMapa.
        googleMap.setOnMyLocationChangeListener((location) -> atualizarMapa(googleMap, location));
    }

    // *************************************************************************
    // * Iniciar serviço
    public void iniciarServico(ArrayList<Usuario> usuarios) {
        // Hands the list to the service through its static users field before starting it.
        SalvarPosicaoService.users = usuarios;
        Intent mServiceIntent = new Intent(this, SalvarPosicaoService.class);
        // Session coordinates and identifiers go to the service as intent extras.
        mServiceIntent.putExtra("latitude", session.get("latitude"));
        mServiceIntent.putExtra("longitude", session.get("longitude"));
        mServiceIntent.putExtra("codigoEmpresa", session.get("CodigoEmpresaCript"));
        mServiceIntent.putExtra("idResponsavel", session.get("idresponsavel"));
        // If the service is already running, Android delivers a new start command to it instead of
        // creating a second instance.
        startService(mServiceIntent);
    }

    // *************************************************************************
    // * Parar serviço
    public void pararServico() {
        // Stops the position service and then sets the monitoring flag to false.
        stopService(new Intent(this, SalvarPosicaoService.class));
        setMonitorando(false);
    }

}
