/*
 * Builds the home screen: a header with the session's student details and a grid of menu icons,
 * filtered by permissions stored in the local menu table. onCreateView stores the root view in a
 * static field, loads session data (which also fills the header) and builds the grid from the
 * stored menus. onStart then asks MenuRepository for an update and rebuilds the grid when that
 * succeeds. updateStudentHeader is static and reads only that static root view, so it has
 * something to draw into only after a view has been inflated. The menu subscription is kept in a
 * CompositeDisposable that onDestroy disposes.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Menu;
import br.com.garvalin.estudecades.data.source.MenuRepository;
import br.com.garvalin.estudecades.data.source.local.MenuDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adapter.MenuGridAdapter;

import session.SessionStore;

import app.util.PermissionHelper;
import app.util.UiHelper;

public class HomeFragment extends Fragment {

    /**
     * Shared by every instance and by the static updateStudentHeader. Each onCreateView overwrites
     * it, so it refers to the most recently inflated home view.
     */
    private static View homeRootView;

    private HashMap<String, String> userData;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private Context context;
    private String responsibleLogged;
    private String responsibleCpf;
    /**
     * Number of grid columns. onCreateView sets it to 4 before setupMenuGrid passes it to the
     * GridLayoutManager.
     */
    private int columnCount;

    private AppCompatTextView emptyMenuView;

    /**
     * Maps each menu folder name to its icon and keeps the icon only if MenuDao finds a row for
     * that folder whose permission equals "1". LinkedHashMap keeps insertion order, so the grid
     * follows the order of the put calls, not hash order. For example, if only "notas" and "aulas"
     * are permitted, the result is [ic_notas, ic_aulas].
     */
    private List<Integer> buildMenuIcons() {
        HashMap<String, Integer> basicMenuMap = new LinkedHashMap<>();
        basicMenuMap.put("notas", R.drawable.ic_notas);
        basicMenuMap.put("aulas", R.drawable.ic_aulas);
        basicMenuMap.put("horarios", R.drawable.ic_horario);
        basicMenuMap.put("trabalhos", R.drawable.ic_trabalhos);
        basicMenuMap.put("horarios_lite", R.drawable.ic_horarios_lite);
        basicMenuMap.put("ocorrencias", R.drawable.ic_ocorrencias);
        basicMenuMap.put("fale_conosco", R.drawable.ic_faleconosco);
        basicMenuMap.put("ligar", R.drawable.ic_ligar);
        basicMenuMap.put("ranking", R.drawable.ic_ranking);
        basicMenuMap.put("sugestoes", R.drawable.ic_sugestoes);
        basicMenuMap.put("videoaulas", R.drawable.ic_videoaulas);
        basicMenuMap.put("foruns", R.drawable.ic_forum);
        basicMenuMap.put("agenda", R.drawable.ic_agenda);
        basicMenuMap.put("frequencia", R.drawable.ic_frequencia);
        basicMenuMap.put("normas_e_condutas", R.drawable.ic_normasecondutas);
        basicMenuMap.put("ead", R.drawable.ic_ead_sala);
        basicMenuMap.put("PROVA/SIMULADO", R.drawable.ic_ead_provas);
        basicMenuMap.put("provas_lite", R.drawable.ic_ead_provas_lite);
        basicMenuMap.put("roteiro_provas", R.drawable.ic_roteiro_provas);

        List<Integer> menuIcons = new ArrayList<>();

        for (Map.Entry<String, Integer> menu : basicMenuMap.entrySet()) {
            String folderName = menu.getKey();
            Integer iconId = menu.getValue();

            Menu menuEntity = MenuDao.getByPasta(folderName);
            if (menuEntity != null && menuEntity.getPermissaoMenu().equals("1")) {
                menuIcons.add(iconId);
            }
        }

        // The second group is appended after the basic icons only when responsibleLogged equals
        // "1" and the stored CPF is non-empty. Each null check comes before its equals, so a
        // missing value skips the group without an error. For example, if "financeiro" is
        // permitted, ic_financeiro follows the basic icons.
        if (responsibleLogged != null
                && responsibleLogged.equals("1")
                && responsibleCpf != null
                && !responsibleCpf.equals("")) {

            HashMap<String, Integer> responsibleMenuMap = new LinkedHashMap<>();
            responsibleMenuMap.put("financeiro", R.drawable.ic_financeiro);
            responsibleMenuMap.put("pai_na_porta", R.drawable.ic_painaporta);
            responsibleMenuMap.put("pai_na_porta_lite", R.drawable.ic_painaportalite);
            responsibleMenuMap.put("protocolo", R.drawable.ic_protocolo);

            for (Map.Entry<String, Integer> menu : responsibleMenuMap.entrySet()) {
                String folderName = menu.getKey();
                Integer iconId = menu.getValue();

                Menu menuEntity = MenuDao.getByPasta(folderName);
                if (menuEntity != null && menuEntity.getPermissaoMenu().equals("1")) {
                    menuIcons.add(iconId);
                }
            }
        }

        return menuIcons;
    }

    /**
     * Fills the header from session data and wires the photo tap. Any exception is caught and only
     * printed, including a null homeRootView before the first onCreateView, and the header is then
     * left as it was.
     */
    public static void updateStudentHeader() {
        try {
            HashMap<String, String> dadosUsuario = SessionStore.getUserDetails(homeRootView.getContext());

            final TextView tnm_aluno = homeRootView.findViewById(R.id.nome_aluno);
            final TextView tdados_instituicao_aluno = homeRootView.findViewById(R.id.dados_aluno);
            final TextView tid_aluno = homeRootView.findViewById(R.id.id_aluno);

            final ImageView imgAluno = homeRootView.findViewById(R.id.fotoAlunohome);
            final ImageView imgLogoInstituicao = homeRootView.findViewById(R.id.logo_instituicao);

            LinearLayout frame_logo_instituicao = homeRootView.findViewById(R.id.frame_logo_instituicao);
            LinearLayout frame_dados_aluno = homeRootView.findViewById(R.id.frame_dados_aluno);

            String nome_aluno = dadosUsuario.get("NomeUsuario");
            tid_aluno.setText(dadosUsuario.get("idAluno"));

            // Builds three lines: "serie - curso", then "turma", then "situacaoAcademica -
            // idperiodo". A missing key appears as the text null.
            String dados_instituicao_aluno = dadosUsuario.get("serie") + " - " + dadosUsuario.get("curso") + "\n" + dadosUsuario.get("turma") + "\n" + dadosUsuario.get("situacaoAcademica") + " - " + dadosUsuario.get("idperiodo");

            if (tnm_aluno != null) tnm_aluno.setText(nome_aluno);
            if (tdados_instituicao_aluno != null)
                tdados_instituicao_aluno.setText(dados_instituicao_aluno);

            // Each tap swaps which of the two frames is visible, choosing by whether the logo
            // frame is currently shown.
            imgAluno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (frame_logo_instituicao.isShown()) {
                        frame_logo_instituicao.setVisibility(View.GONE);
                        frame_dados_aluno.setVisibility(View.VISIBLE);
                    } else {
                        frame_dados_aluno.setVisibility(View.GONE);
                        frame_logo_instituicao.setVisibility(View.VISIBLE);
                    }

                }
            });

            UiHelper.loadUserImages(imgAluno, imgLogoInstituicao, homeRootView.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no company code in the session, no remote update is made, and the grid keeps what the
     * local menus produced in onCreateView.
     */
    private void fetchMenus() {
        String companyCode = userData.get("CodigoEmpresaCript");
        if (companyCode != null) {
            disposables.add(
                    new MenuRepository().updateMenus(companyCode).subscribe(this::onMenusUpdated)
            );
        }
    }

    /**
     * The emitted list is not read. setupMenuGrid rebuilds from whatever MenuDao returns at that
     * moment.
     */
    private void onMenusUpdated(final List menus) throws Exception {
        setupMenuGrid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        columnCount = 4;
        context = inflater.getContext();
        homeRootView = inflater.inflate(R.layout.fragment_home, container, false);

        emptyMenuView = homeRootView.findViewById(R.id.mensagemMenuVazio);
        disposables = new io.reactivex.disposables.CompositeDisposable();

        // Must run before setupMenuGrid, because buildMenuIcons reads the responsibleLogged and
        // responsibleCpf values set here.
        loadUserData();
        // Builds the grid right away from the locally stored menus. fetchMenus, run from onStart,
        // rebuilds it after the remote update.
        setupMenuGrid();

        return homeRootView;
    }

    @Override
    public void onDestroy() {
        // Disposed before super.onDestroy().
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed straight to PermissionHelper together with the hosting
        // activity.
        PermissionHelper.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    public void loadUserData() {
        userData = SessionStore.getUserDetails(context);
        responsibleLogged = userData.get("responsavelLogado");
        responsibleCpf = userData.get("cpf_resp");

        updateStudentHeader();
    }

    @Override
    public void onStart() {
        super.onStart();
        fetchMenus();
    }

    /**
     * True from the point the fragment has a view until that view is destroyed. Callers can check
     * it before calling refreshMenu.
     */
    public boolean isReady() {
        return getView() != null;
    }

    public void refreshMenu() {
        setupMenuGrid();
    }

    /**
     * Creates a new adapter and grid layout manager on every call, so calling it again replaces
     * the whole grid. Errors are logged and reported with a short toast instead of being passed
     * up.
     */
    public void setupMenuGrid() {
        try {
            List<Integer> menuIcons = buildMenuIcons();

            // With no permitted menu, only the empty message is shown; an earlier grid is removed.
            if (menuIcons.isEmpty()) {
                emptyMenuView.setVisibility(View.VISIBLE);
                ((RecyclerView) homeRootView.findViewById(R.id.ListaHome)).setAdapter(null);
                return;
            }

            emptyMenuView.setVisibility(View.GONE);

            final MenuGridAdapter menuAdapter = new MenuGridAdapter(context, R.layout.adapter_lista_home, menuIcons);

            final RecyclerView MenuList = homeRootView.findViewById(R.id.ListaHome);
            MenuList.setHasFixedSize(true);
            MenuList.setLayoutManager(new GridLayoutManager(context, columnCount));
            MenuList.setAdapter(menuAdapter);

        } catch (Exception e) {
            Log.e(HomeFragment.class.getSimpleName(), String.valueOf(e.getMessage()));
            UiHelper.showToast(context, "Erro ao carregar dados");
        }
    }

}
