/*
 * Runs the home screen for a logged-in student or guardian: it loads the session into fields,
 * builds a two-tab pager for feed and menu, and keeps local user, menu and push-token state in
 * step with the school server. onCreate first asks the server whether personal data must be filled
 * in, then starts a silent login refresh and push-token registration. The refresh needs a stored
 * company code; when it is missing, hasCompanyCode starts syncCompanyCode, which saves the code
 * and calls updateLoginData again. A successful refresh replaces every stored Usuario record, and
 * the Menu records when the reply has them, then re-reads the session into userData, which most
 * methods share. Logout starts token deactivation, clears the session and opens Login.
 */
package br.com.garvalin.estudecades;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Menu;
import br.com.garvalin.estudecades.data.Usuario;
import br.com.garvalin.estudecades.data.source.LoginRepository;
import br.com.garvalin.estudecades.menus.AlterarSenha;
import br.com.garvalin.estudecades.menus.Meus_Dados.MeusDados;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.orm.SugarRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import news.NewsDialog;
import permission.NotificationPermissionDialog;
import io.reactivex.disposables.CompositeDisposable;
import session.SessionStore;
import app.ui.HomeFragment;
import app.ui.MainPagerAdapter;
import app.util.PermissionHelper;
import app.util.PlayServicesChecker;
import app.util.StudentChangeDialog;
import app.util.UiHelper;
import app.util.UserPrefs;

/**
 * Fields are filled by loadPreferences in onCreate; the network and menu methods read userData,
 * context and dialogHelper, so they rely on that call having run first.
 */
public class NovaHome extends AppCompatActivity {


    /**
     * Opened in onCreate; token registration reads CodigoEmpresa and idUsuario from it, and token
     * deactivation reads CodigoEmpresaCript.
     */
    private SharedPreferences preferences;
    /**
     * Holds the token-registration subscription so that onDestroy can dispose it.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Session snapshot from SessionStore; it is re-read after each stored change so later reads
     * see the new values.
     */
    private HashMap<String, String> userData;
    private Context context;
    /**
     * Copied from userData by loadPreferences; companyCodeEncrypted and userId are the values sent
     * by checkPersonalDataUpdated.
     */
    private String studentId, guardianCpf, periodId, userId, loggedGuardian, companyCodeEncrypted, selectedStudentId;
    /**
     * Holds the personal-data dialog built by showUpdateDataDialog.
     */
    private AlertDialog dialog;
    private UiHelper dialogHelper;

    private ViewPager pager;
    private TabLayout.Tab feedTab, menuTab;
    /**
     * activeTabColor holds a color resource id, while inactiveTabColor holds -1, which
     * createTabView reads as no background.
     */
    private int activeTabColor, inactiveTabColor;
    /**
     * Drawable ids in active and inactive pairs; the page listener swaps them when the highlighted
     * tab changes.
     */
    private int feedIconActive, feedIconInactive, menuIconInactive, menuIconActive;

    /**
     * Treats the fragment at index 1 as the menu page; with fewer than two fragments, or when that
     * fragment is not ready, no refresh happens.
     */
    public void refreshMenuFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.size() >= 2) {
            HomeFragment menuFragment = (HomeFragment) fragments.get(1);
            if (menuFragment != null && menuFragment.isReady()) menuFragment.refreshMenu();
        }
    }

    /**
     * Sets context, dialogHelper and userData, which every later method uses, so onCreate calls it
     * before anything else.
     */
    public void loadPreferences() {

        context = this;
        dialogHelper = new UiHelper();
        userData = SessionStore.getUserDetails(context);
        // A resource id, not a color value; createTabView resolves it through getResources.
        activeTabColor = R.color.white;
        inactiveTabColor = -1;
        feedIconActive = R.drawable.ic_feed;
        feedIconInactive = R.drawable.ic_feed_branco;
        menuIconInactive = R.drawable.ic_menu_branco;
        menuIconActive = R.drawable.ic_menu;
        selectedStudentId = null;
        companyCodeEncrypted = userData.get("CodigoEmpresaCript");
        studentId = userData.get("idAluno");
        periodId = userData.get("idperiodo");
        userId = userData.get("idUsuario");
        loggedGuardian = userData.get("responsavelLogado");
        guardianCpf = userData.get("cpf_resp");

    }

    /**
     * Posts the company code and a login key, and on success rebuilds the local user and menu
     * records. showProgress controls both the loading dialog and the error toasts, so the silent
     * call from onCreate shows nothing when it fails.
     */
    public void updateLoginData(final boolean showProgress) {

        // With no stored company code this returns at once, after starting syncCompanyCode, which
        // calls this method again once the code is saved.
        if (!hasCompanyCode(showProgress)) return;

        if (showProgress)
            dialogHelper.showLoadingWithMessage(NovaHome.this, "Atualizando dados. Pode demorar alguns minutos dependendo da sua conexão...");

        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", userData.get("CodigoEmpresa"));

        // The login key depends on the user group: students send their Login and guardians their
        // cpf_resp; any other group sends no Matricula field.
        switch (userData.get("grupo_usuario")) {
            case "ALUNO":
                params.put("Matricula", userData.get("Login"));
                break;
            case "RESPONSAVEL POR ALUNO":
                params.put("Matricula", userData.get("cpf_resp"));
                break;
            default:
                dialogHelper.dismissLoading();
        }

        if (AppConfig.DEBUG)
            Log.i("debug_app_", "url: https://school-portal.example/portal_novo/login_mobile/atualiza_login/" + params.toString());

        // Ports 80 and 443 are the defaults; the timeout and basic-auth credentials come from
        // AppConfig.
        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        client.setTimeout(AppConfig.TIMEOUT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
        client.post("https://school-portal.example/portal_novo/login_mobile/atualiza_login", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Called on every successful reply, before any parsing; the permission dialog
                // appears only while its stored flag is still 0.
                requestNotificationPermission();
                try {
                    JSONArray jsonArray = new JSONArray(new String(responseBody));

                    // Only the first element of the reply array is read; its retorno is a message
                    // when situacao is erro, and otherwise a list of user records.
                    JSONObject json = (JSONObject) jsonArray.get(0);
                    if (json.getString("situacao").equals("erro")) {
                        if (showProgress) {
                            dialogHelper.dismissLoading();
                            UiHelper.showToast(NovaHome.this, json.getString("retorno"));
                        }
                    } else {
                        // Captured before the records are replaced, so that checkNewPeriod can
                        // compare the old period with the new one.
                        Usuario currentUsuario = SessionStore.findUser(userData.get("idAluno"));
                        JSONArray retorno = (JSONArray) json.get("retorno");


                        // The pattern gives one dot-separated string running from year to second;
                        // appended after a question mark, it changes each photo URL on every
                        // refresh, even when the file name stays the same.
                        String timeStamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.US).format(new Date());

                        // Every stored user is removed first, so after the loop the stored users
                        // are exactly the records in retorno.
                        SugarRecord.deleteAll(Usuario.class);
                        for (int i = 0; i < retorno.length(); i++) {
                            Usuario usuario = new Usuario((JSONObject) retorno.get(i));
                            usuario.setFotoAluno(usuario.getFotoAluno() + "?" + timeStamp); // timestamp para atualizar imagem
                            usuario.save();
                        }
                        // Re-read after the records are replaced, so the lookups below use the
                        // refreshed session.
                        userData = SessionStore.getUserDetails(context);

                        // With at least one record, the first stored user matching the session's
                        // student and period becomes current through saveChange; if none matches,
                        // the first record in the reply is used.
                        if (retorno.length() > 0) {
                            List<Usuario> alunosMesmoResponsavel = SessionStore.findUsuarios(userData.get("idAluno"), userData.get("idperiodo"));
                            Usuario usuarioAlterar = alunosMesmoResponsavel.isEmpty() ? new Usuario((JSONObject) retorno.get(0)) : alunosMesmoResponsavel.get(0);
                            StudentChangeDialog studentChangeDialog = new StudentChangeDialog(getApplicationContext(), NovaHome.this, "");
                            studentChangeDialog.saveChange(usuarioAlterar, "verdade");
                        }

                        // Runs after the switch above, so a newer period for the same student can
                        // still be offered.
                        checkNewPeriod(currentUsuario);
                        SessionStore.saveString(context, "dadosAtualizados", "3");
                        userData = SessionStore.getUserDetails(context);

                        // verificando se retorno possui menu
                        if (json.has("retornoMenu")) {
                            JSONArray retornoMenu = (JSONArray) json.get("retornoMenu");
                            List<Menu> menuList = new ArrayList<>();

                            for (int i = 0; i < retornoMenu.length(); i++)
                                menuList.add(new Menu((JSONObject) retornoMenu.get(i)));

                            // The list is fully parsed before the delete, so a parse error leaves
                            // the stored menus untouched; saveInTx writes the new list in one
                            // transaction, and only after that is the menu page refreshed.
                            SugarRecord.deleteAll(Menu.class);
                            SugarRecord.saveInTx(menuList);
                            refreshMenuFragment();
                        }

                        // On success the loading dialog is dismissed only after all stored
                        // changes, and no toast is shown.
                        if (showProgress) dialogHelper.dismissLoading();
                    }
                } catch (JSONException e) {
                    if (showProgress) {
                        dialogHelper.dismissLoading();
                        UiHelper.showToast(NovaHome.this, "Ocorreu um erro ao atualizar os dados, tente novamente mais tarde.");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                if (showProgress) {
                    dialogHelper.dismissLoading();
                    UiHelper.showToast(NovaHome.this, NovaHome.this.getString(R.string.erro_requisicao_message));
                }
            }

        });
    }

    /**
     * Sends the encrypted company code to get the plain one, stores it as CodigoEmpresa, and
     * retries updateLoginData with the same flag. An empty retorno stores nothing and does not
     * retry.
     */
    public void syncCompanyCode(final boolean showMessage) {
        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", userData.get("CodigoEmpresaCript"));

        if (AppConfig.DEBUG)
            Log.i("debug_app_", "url: https://school-portal.example/portal_novo/sincronizar_banco_mobile/codigoEmpresa/" + params.toString());

        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        client.setTimeout(AppConfig.TIMEOUT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
        client.post("https://school-portal.example/portal_novo/sincronizar_banco_mobile/codigoEmpresa", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    JSONArray jsonArray = new JSONArray(new String(responseBody));

                    JSONObject json = (JSONObject) jsonArray.get(0);
                    if (json.getString("situacao").equals("erro")) {
                        if (showMessage) {
                            dialogHelper.dismissLoading();
                            UiHelper.showToast(NovaHome.this, json.getString("retorno"));
                        }
                    } else {

                        JSONArray retorno = (JSONArray) json.get("retorno");
                        if (retorno.length() > 0) {
                            String codigoEmpresa = ((JSONObject) retorno.get(0)).getString("codigoEmpresa");

                            Log.e(NovaHome.class.getSimpleName(), codigoEmpresa);

                            SessionStore.saveString(context, "CodigoEmpresa", codigoEmpresa);
                            // Re-read so the retried updateLoginData puts the new code in its
                            // request; hasCompanyCode then finds a code, so the retry does not
                            // come back here.
                            userData = SessionStore.getUserDetails(context);
                            updateLoginData(showMessage);
                        }
                    }

                } catch (JSONException e) {
                    if (showMessage) {
                        UiHelper.showToast(NovaHome.this, "Ocorreu um erro ao atualizar os dados, tente novamente mais tarde.");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                UiHelper.showToast(NovaHome.this, NovaHome.this.getString(R.string.erro_requisicao_message));
            }
        });

    }

    @Override
    public void onBackPressed() {

        // envia o app para segundo plano em vez de fechar a tela
        moveTaskToBack(true);

    }

    /**
     * corFundo is a color resource id, or -1 (or lower) to leave the background unset.
     */
    private View createTabView(int icone, int corFundo) {

        // Inflated with no parent, and a new view is built on every call, so each scroll-state
        // change gives the tabs fresh views.
        View rootView = getLayoutInflater().inflate(R.layout.inflater_aba, null);
        RelativeLayout layout = rootView.findViewById(R.id.layoutAba);

        // Example: activeTabColor, a resource id, passes the test and paints the background;
        // inactiveTabColor, -1, fails it and keeps the layout's own background.
        if (corFundo > -1)
            layout.setBackgroundColor(getResources().getColor(corFundo));

        ((ImageView) rootView.findViewById(R.id.img)).setImageResource(icone);

        return rootView;

    }

    /**
     * Order matters: loadPreferences fills the fields read by the data check and the toolbar, the
     * tabs exist before the pager listener swaps their views, and the refresh and token
     * registration start last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nova_home);
        preferences = getApplicationContext().getSharedPreferences(getString(R.string.dadosUsuarios), Context.MODE_PRIVATE);
        compositeDisposable = new CompositeDisposable();

        loadPreferences();
        // The request starts at once; if the server flags missing personal data, the dialog it
        // opens sends the user to MeusDados and finishes this screen.
        checkPersonalDataUpdated();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Requires nomeInstituicao in the session, since toUpperCase is called on it directly.
        toolbar.setSubtitle(userData.get("nomeInstituicao").toUpperCase());

        TabLayout tab = (TabLayout) findViewById(R.id.tab_layout);
        pager = (ViewPager) findViewById(R.id.pager);

        feedTab = tab.newTab();
        menuTab = tab.newTab();

        // Initial state: the feed tab is highlighted with its active icon and white background,
        // the menu tab is plain.
        feedTab.setCustomView(createTabView(feedIconActive, activeTabColor));
        menuTab.setCustomView(createTabView(menuIconInactive, inactiveTabColor));

        tab.addTab(feedTab, 0);
        tab.addTab(menuTab, 1);

        final MainPagerAdapter adapter = new MainPagerAdapter
                (getSupportFragmentManager(), tab.getTabCount());
        pager.setAdapter(adapter);
        setSupportActionBar(toolbar);

        int indiColor = ContextCompat.getColor(this, R.color.tab_indicator);
        tab.setSelectedTabIndicatorColor(indiColor);

        // This listener keeps the tab selection in step with swipes; the second listener only
        // repaints the tab views.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Both views are cleared first, so each tab ends with just the new view set below.
                feedTab.setCustomView(null);
                menuTab.setCustomView(null);

                // Idle on page 1 is mapped to the dragging case. Example: coming to rest on the
                // menu page highlights the menu tab, while coming to rest on the feed page stays
                // IDLE and highlights the feed tab.
                switch (state == ViewPager.SCROLL_STATE_IDLE && pager.getCurrentItem() == 1 ? ViewPager.SCROLL_STATE_DRAGGING : state) {
                    // While dragging, and idle on the menu page, the white background is on the
                    // menu tab. Idle on the feed page restores the feed-highlighted pair.
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        feedTab.setCustomView(createTabView(feedIconInactive, inactiveTabColor));

                        menuTab.setCustomView(createTabView(menuIconActive, activeTabColor));
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        feedTab.setCustomView(createTabView(feedIconActive, activeTabColor));

                        menuTab.setCustomView(createTabView(menuIconInactive, inactiveTabColor));
                        break;
                }
            }
        });

        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tab taps drive the pager, while the first page listener drives the tabs from
                // swipes.
                pager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Silent refresh: no loading dialog and no error toasts; it runs alongside the
        // personal-data check.
        updateLoginData(false);
        registerGcmToken();
    }


    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the token-registration callbacks from running after the activity is
        // gone.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        Intent intent;

        switch (id) {
            case R.id.MeusDados:

                // With no connection this item does nothing, while the change-password item below
                // shows a toast.
                if (UiHelper.isNetworkAvailable(context)) {
                    intent = new Intent(context, MeusDados.class);
                    context.startActivity(intent);
                }

                break;


            case R.id.action_atualizar_login:

                updateLoginData(true);
                break;


            case R.id.action_mudar_aluno:

                // Passes selectedStudentId, which loadPreferences sets to null, and the same
                // "verdade" argument the refresh path gives to saveChange.
                new StudentChangeDialog(context, this, selectedStudentId).show("verdade");
                break;
            case R.id.action_novidades:

                showNews();
                break;
            case R.id.action_settings:
                showAboutDialog();
                break;
            case R.id.action_sair:
                logout();
                break;

            case R.id.action_alterar_senha:

                if (UiHelper.isNetworkAvailable(context)) {
                    intent = new Intent(context, AlterarSenha.class);
                    context.startActivity(intent);
                } else
                    UiHelper.showToast(this, getString(R.string.erro_conexao_internet));

                break;

        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * deactivateGcmToken reads its values before clearSession runs; its request is only started,
     * and Login opens without waiting for the reply.
     */
    private void logout() {
        deactivateGcmToken();
        SessionStore.clearSession(context);
        finish();
        // Finishing removes this screen from the back stack, so pressing back in Login does not
        // return here.
        startActivity(new Intent(this, Login.class));
    }

    private void showAboutDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.sobre, (ViewGroup) findViewById(android.R.id.content), false);
        TextView versaoApp = (TextView) contentView.findViewById(R.id.versao_app);
        TextView statusGCM = (TextView) contentView.findViewById(R.id.status_gcm);

        try {
            // Fills in the version name and the current year; if the package lookup fails, the
            // view keeps its layout text.
            versaoApp.setText(getString(R.string.sobre_versao_app, context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName, Calendar.getInstance().get(Calendar.YEAR)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Shows the stored SalvarGCM flag, which saveGcmToken sets to 1 and onGcmSaveError sets to
        // 0.
        statusGCM.setText(getString(R.string.sobre_status_gcm, UserPrefs.getSavedString(context, "SalvarGCM")));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so only the button closes it; its null listener just dismisses the
        // dialog.
        builder.setCancelable(false);
        builder.setView(contentView);
        builder.setPositiveButton(R.string.sobre_sair, null);
        builder.create().show();
    }

    /**
     * Applies only on Android 13 and later, where posting notifications needs a runtime
     * permission. It reads mostrouDialogRequest from the dadosUsuarios file, shows the dialog
     * while it is 0, and then stores 1 through SessionStore.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SharedPreferences settings = getSharedPreferences("dadosUsuarios", MODE_PRIVATE);
            if (settings.getString("mostrouDialogRequest", "0").equals("0")) {
                NotificationPermissionDialog dialog = NotificationPermissionDialog.newInstance();
                dialog.showDialog(getSupportFragmentManager());
                SessionStore.saveString(this, "mostrouDialogRequest", "1");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every request code is handed to PermissionHelper.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showNews() {
        NewsDialog dialog = new NewsDialog(this);
        dialog.create().show();
    }

    /**
     * Sends the encrypted company code and the current Firebase token to the deactivation
     * endpoint; the outcome is only logged.
     */
    private void deactivateGcmToken() {

        final String codigoEmpresa = preferences.getString("CodigoEmpresaCript", "");
        final String regid = FirebaseInstanceId.getInstance().getToken();

        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", codigoEmpresa);
        params.put("chave_gcm", regid);

        if (AppConfig.DEBUG) Log.i("debug_app_", "param " + params.toString());

        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        client.setTimeout(AppConfig.TIMEOUT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
        client.post("https://school-portal.example/portal_novo/sincronizar_banco_mobile/desativarRegistrationId", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i("debug_app_", "onSuccess");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                Log.i("debug_app_", "onFailure");
            }
        });

    }

    /**
     * Stores SalvarGCM as 1, which makes later registerGcmToken calls skip sending.
     */
    private void saveGcmToken(String gcm) throws Exception {
        SessionStore.saveString(context,
                "SalvarGCM",
                "1");
    }

    /**
     * Stores 0 so the next registerGcmToken call sends the token again; the error is logged only
     * in debug builds.
     */
    public void onGcmSaveError(Throwable erro) {
        SessionStore.saveString(context,
                "SalvarGCM",
                "0");

        if (AppConfig.DEBUG)
            Log.e("debug_app_", "Ocorreu um problema ao salvar o GCM. Erro: :" + erro.getMessage(), erro);
    }

    /**
     * Sends the token only when SalvarGCM is empty or 0. Example: after a failed send (0) the next
     * start tries again, and after a success (1) it is skipped. A null Firebase token skips
     * sending without any message.
     */
    public void registerGcmToken() {

        String gcmRegistrado = UserPrefs.getSavedString(getApplicationContext(), "SalvarGCM");

        if (gcmRegistrado.isEmpty() || gcmRegistrado.equals("0")) {
            if (PlayServicesChecker.isGooglePlayServicesAvailable(context)) {

                final String codigoEmpresa = preferences.getString("CodigoEmpresa", "");
                final String registrationId = FirebaseInstanceId.getInstance().getToken();
                final String userId = preferences.getString("idUsuario", "");

                if (registrationId != null) {
                    // The callbacks set SalvarGCM to match the result, and the disposable is kept
                    // so onDestroy can cancel it.
                    compositeDisposable.add(new LoginRepository().sendToken(codigoEmpresa, userId, registrationId).subscribe(gcmToken -> saveGcmToken(gcmToken), this::onGcmSaveError));
                }
            } else {
                UiHelper.showToast(this, "Serviço do GooglePlay não disponível.");
            }
        }
    }

    /**
     * usuarioAntigo is the record captured before the refresh, and usuarioNovo is the freshly
     * stored one. The dialog appears only when the stored period id is numerically greater.
     * Example: captured "12", stored "13" offers period 13. Non-numeric ids throw
     * NumberFormatException.
     */
    public void checkNewPeriod(Usuario usuarioAntigo) {

        // A null capture, as when no stored user matched idAluno before the refresh, skips the
        // check.
        if (usuarioAntigo != null) {

            // Looked up again by student id, now among the replaced records.
            Usuario usuarioNovo = SessionStore.findUser(usuarioAntigo.getIdAluno());

            if (usuarioNovo != null && Long.parseLong(usuarioNovo.getIdPeriodo()) > Long.parseLong(usuarioAntigo.getIdPeriodo())) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.novo_periodo_encontrado_title)
                        .setMessage(getString(R.string.novo_periodo_encontrado_message, usuarioNovo.getIdPeriodo()))
                        .setPositiveButton(R.string.alerta_botao_positivo, (di, i) -> switchToPeriod(usuarioNovo, di, i))
                        .setNegativeButton(R.string.alerta_botao_negativo, null)
                        .create()
                        .show();
            }
        }
    }

    /**
     * Makes the newer record current in the same way the refresh path does.
     */
    private void switchToPeriod(Usuario usuario, DialogInterface dialogInterface, int i) {
        StudentChangeDialog studentChangeDialog = new StudentChangeDialog(getApplicationContext(), this, "");
        studentChangeDialog.saveChange(usuario, "verdade");
    }

    /**
     * Reads the session directly rather than userData, so it sees a code just saved by
     * syncCompanyCode. A missing or empty code starts syncCompanyCode and returns false, and the
     * caller must stop and let that request do the retry.
     */
    public boolean hasCompanyCode(boolean showMessage) {
        HashMap<String, String> sessionData = SessionStore.getUserDetails(context);
        String companyCode = sessionData.get("CodigoEmpresa");
        if (companyCode != null && !companyCode.isEmpty()) {
            return true;
        } else {
            syncCompanyCode(showMessage);
            return false;
        }
    }

    /**
     * Pressing OK opens MeusDados and finishes this screen.
     */
    private void showUpdateDataDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("ATENÇÃO ‼️");
        alertBuilder.setMessage("Foi identificado que você ainda não atualizou seus dados pessoais. Por favor, preencha para poder utilizar o sistema. \uD83D\uDE04");
        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, MeusDados.class);
                context.startActivity(intent);
                finish();
            }
        });

        dialog = alertBuilder.create();
        dialog.show();
    }

    /**
     * Unlike the other requests, the reply is a single JSON object; a retorno of 1 opens the
     * personal-data dialog, any other value does nothing, and a parse error shows a toast.
     */
    public void checkPersonalDataUpdated() {

        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", companyCodeEncrypted);
        params.put("idUsuario", userId);

        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        client.setTimeout(AppConfig.TIMEOUT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
        client.post("https://school-portal.example/portal_novo/portal/usuarios_mobile/getAlterarDadosMobile", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resposta = new String(responseBody);

                try {
                    JSONObject jsonObject = new JSONObject(resposta);
                    String retorno = jsonObject.getString("retorno");
                    if (retorno.equals("1"))
                        showUpdateDataDialog();
                } catch (JSONException e) {
                    UiHelper.showToast(context, "ERRO AO SALVAR INFORMAÇÕES");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // Dismisses any open loading dialog; no message is shown.
                dialogHelper.dismissLoading();
            }
        });

    }
}
