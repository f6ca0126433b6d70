/*
 * Builds a grid of menu icons in which each icon's drawable resource id is also the key that
 * decides what a tap does. A tap goes through onMenuItemClick, which maps the id to a screen. Some
 * screens open only when a network is available, through createIntent, and the location screens
 * first ask for location permissions. Two EAD icons instead open an external web page whose
 * address carries the company code, the Firebase token, the student id and the target screen, all
 * read at tap time.
 */
package adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.listar.Foruns;
import br.com.garvalin.estudecades.listar.Horarios;
import br.com.garvalin.estudecades.listar.Ligar;
import br.com.garvalin.estudecades.listar.NormasCondutasPDFActivity;
import br.com.garvalin.estudecades.listar.Provas_lite;
import br.com.garvalin.estudecades.listar.RankingActivity;
import br.com.garvalin.estudecades.listar.RoteiroProvas;
import br.com.garvalin.estudecades.listar.Trabalhos;
import br.com.garvalin.estudecades.listar.VideoAulas;
import br.com.garvalin.estudecades.listar.trabalhos_hor;
import br.com.garvalin.estudecades.menus.MenuAgenda;
import br.com.garvalin.estudecades.menus.MenuAulas;
import br.com.garvalin.estudecades.menus.MenuFaleConosco;
import br.com.garvalin.estudecades.menus.MenuFinanceiro;
import br.com.garvalin.estudecades.menus.MenuFreqCatraca;
import br.com.garvalin.estudecades.menus.MenuLocalizacao;
import br.com.garvalin.estudecades.menus.MenuLocalizacaoLite;
import br.com.garvalin.estudecades.menus.MenuNotas;
import br.com.garvalin.estudecades.menus.MenuOcorrencias;
import br.com.garvalin.estudecades.menus.MenuProcessos;
import br.com.garvalin.estudecades.menus.MenuSugestoes;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

import config.AppConfig;
import app.util.PermissionHelper;
import app.util.UiHelper;

// Adapter genérico para Grid de Menus
public class MenuGridAdapter extends RecyclerView.Adapter<MenuGridAdapter.MenuItemViewHolder> {

    private final int layoutResId;
    /**
     * Read once when the adapter is created; openWebPage compares it to choose the login base
     * address.
     */
    String instituicaoTipo = AppConfig.tipoInstituicao;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Drawable resource ids, one per grid cell in display order; their values drive
     * onMenuItemClick.
     */
    private List<Integer> menuIcons;
    private SharedPreferences prefs;

    public MenuGridAdapter(Context context, int layoutResId, List<Integer> menuIcons) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.menuIcons = menuIcons;
    }

    /**
     * Abre uma página web do módulo EAD.
     */
    private void openWebPage(String tela) {
        // Preferences are read on each call, so the latest saved company code and student id are
        // used; missing keys fall back to empty strings.
        prefs = context.getApplicationContext().getSharedPreferences(context.getString(R.string.dadosUsuarios), Context.MODE_PRIVATE);
        String codigoEmpresa = prefs.getString("CodigoEmpresa", "");
        String chave_gcm = FirebaseInstanceId.getInstance().getToken();
        // The stored student id gets an "A" prefix, so a stored 123 becomes A123 and a missing id
        // becomes just A.
        String codigoAluno = "A" + prefs.getString("idAluno", "");

        Intent intent;

        // The "geducaPadrao" type uses a fixed login address, and every other type appends the
        // company code to AppConfig.urlLoginInstituicao. Both add the same three query parameters.
        if (instituicaoTipo.equals("geducaPadrao")) {
            System.out.println(" aqui falvor -> " + instituicaoTipo);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.aluno.escola.example/login/instituicao/" + codigoEmpresa + "?chave_gcm=" + chave_gcm
                    + "&idAluno=" + codigoAluno + "&tela=" + tela));
        } else {
            System.out.println(" aqui falvor -> " + instituicaoTipo);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.urlLoginInstituicao + "" + codigoEmpresa + "?chave_gcm="
                    + chave_gcm + "&idAluno=" + codigoAluno + "&tela=" + tela));
        }

        // The page is started here rather than returned, which is why the EAD menu cases leave
        // intent null.
        context.startActivity(intent);
    }

    /**
     * The two EAD helpers differ only in the tela value sent to the web page.
     */
    private void openExamesFeitos() {
        openWebPage("ead_exames_feitos");
    }

    private void openSala() {
        openWebPage("ead_sala");
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(layoutResId, parent, false);
        return new MenuItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, int position) {
        int iconRes = menuIcons.get(position);
        holder.imageView.setImageResource(iconRes);
        // The lambda captures the icon id, so each cell routes its click by the resource it shows
        // rather than by its position.
        holder.imageView.setOnClickListener(v -> onMenuItemClick(iconRes, v));
    }

    @Override
    public int getItemCount() {
        return menuIcons.size();
    }

    /**
     * Each case does one of three things: it builds an intent that is started at the end, it
     * returns early, or it handles the tap itself. An icon with no case does nothing.
     */
    private void onMenuItemClick(int iconRes, View v) {
        Intent intent = null;

        switch (iconRes) {
            case R.drawable.ic_faleconosco:
                intent = createIntent(MenuFaleConosco.class);
                break;
            case R.drawable.ic_financeiro:
                intent = createIntent(MenuFinanceiro.class);
                break;
            case R.drawable.ic_forum:
                intent = new Intent(context, Foruns.class);
                break;
            case R.drawable.ic_frequencia:
                intent = new Intent(context, MenuFreqCatraca.class);
                break;
            case R.drawable.ic_notas:
                intent = createIntent(MenuNotas.class);
                break;
            case R.drawable.ic_horario:
                intent = new Intent(context, Horarios.class);
                break;
            case R.drawable.ic_aulas:
                intent = new Intent(context, MenuAulas.class);
                break;
            case R.drawable.ic_ocorrencias:
                intent = new Intent(context, MenuOcorrencias.class);
                break;
            case R.drawable.ic_painaporta:
                // If requestPermission returns false, the click does nothing further. The user has
                // to tap again once both location permissions are granted.
                if (!PermissionHelper.requestPermission((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                    return;
                intent = createIntent(MenuLocalizacao.class);
                break;
            case R.drawable.ic_protocolo:
                intent = createIntent(MenuProcessos.class);
                break;
            case R.drawable.ic_roteiro_provas:
                intent = new Intent(context, RoteiroProvas.class);
                break;
            case R.drawable.ic_trabalhos:
                intent = new Intent(context, Trabalhos.class);
                break;
            case R.drawable.ic_agenda:
                intent = new Intent(context, MenuAgenda.class);
                break;
            case R.drawable.ic_normasecondutas:
                intent = createIntent(NormasCondutasPDFActivity.class);
                break;
            case R.drawable.ic_ranking:
                intent = createIntent(RankingActivity.class);
                break;
            // Only this entry passes an extra, which tells the suggestions screen it was opened
            // from the home menu.
            case R.drawable.ic_sugestoes:
                intent = new Intent(context, MenuSugestoes.class);
                intent.putExtra("telaOrigem", "HOME");
                break;
            // The lite location entry uses the same permission gate. The cast means the adapter
            // must be given an Activity as its Context for both location entries.
            case R.drawable.ic_painaportalite:
                if (!PermissionHelper.requestPermission((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                    return;
                intent = createIntent(MenuLocalizacaoLite.class);
                break;
            case R.drawable.ic_ligar:
                intent = createIntent(Ligar.class);
                break;
            // The EAD cases start their page inside openWebPage, so intent stays null and nothing
            // more is started below.
            case R.drawable.ic_ead_provas:
                openExamesFeitos();
                break;
            case R.drawable.ic_ead_sala:
                openSala();
                break;
            case R.drawable.ic_videoaulas:
                intent = new Intent(context, VideoAulas.class);
                break;
            case R.drawable.ic_ead_provas_lite:
                intent = new Intent(context, Provas_lite.class);
                break;
            case R.drawable.ic_horarios_lite:
                intent = new Intent(context, trabalhos_hor.class);
                break;
            default:
                break;
        }

        // A null intent here covers the EAD cases, unmatched icons, and createIntent refusing
        // because there is no network.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * When offline, shows a connection error toast and returns null, so the caller starts nothing;
     * the user must tap again once connected.
     */
    private Intent createIntent(Class<?> cls) {
        if (UiHelper.isNetworkAvailable(context)) {
            return new Intent(context, cls);
        } else {
            UiHelper.showToast(context, context.getString(R.string.erro_conexao_internet));
            return null;
        }
    }

    // O ViewHolder reutilizável e simples
    class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        MenuItemViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up once per holder and reused for every icon bound into it.
            imageView = itemView.findViewById(R.id.ImgItem);
        }
    }
}
