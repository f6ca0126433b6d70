/*
 * Shared UI helpers for activities: a blocking loading dialog, unique id generation, a network
 * check, currency and null-safe text formatting, toasts, and filling a header from the stored
 * session. Most methods are static; only the loading dialog keeps instance state, so showLoading
 * and dismissLoading must be called on the same UiHelper. The header helpers read the session map
 * from SessionStore and, for images, the Usuario found by its Matricula entry.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Usuario;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import session.SessionStore;

/**
 * Classe com funções para ajuda na gerencia dos elementos da UI
 */

public class UiHelper {

    /**
     * Holds only the most recently shown loading dialog; a second show replaces this reference, so
     * dismissLoading closes just the latest one.
     */
    private AlertDialog dialog;
    private static final AtomicInteger sNextId = new AtomicInteger(1);
    /**
     * "R$ " is a literal prefix and the Brazilian symbols swap the separators, so 1234.5 formats
     * as "R$ 1.234,50".
     */
    public static final DecimalFormat CURRENCY_FORMAT = new DecimalFormat("R$ ###,###,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));


    // carrega uma tela loading para processos demorados
    private void showLoadingDialog(Context ctx, String message) {
        // ctx must be an Activity, because it is cast to reach the content view used as the
        // inflation parent; attachToRoot is false, so the dialog takes the view.
        View viewInflated = LayoutInflater.from(ctx).inflate(R.layout.carregando, (ViewGroup) ((Activity) ctx).getWindow().getDecorView().findViewById(android.R.id.content), false);

        TextView textView = viewInflated.findViewById(R.id.textView5);
        textView.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // Back presses and outside taps do nothing; the user can leave only through Cancelar,
        // which finishes the activity.
        builder.setCancelable(false);
        builder.setView(viewInflated);
        dialog = builder.create();
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancelar", ((dialogInterface, which) -> closeActivity(ctx, dialogInterface, which)));
        dialog.show();
    }

    // pega valores unicos de id
    public static int nextId() {
        // Compare-and-set loop: if another thread changes the counter between get and
        // compareAndSet it retries, so concurrent callers get distinct values. Values stay in
        // 1..0x00FFFFFF; at 0x00FFFFFF that value is returned and the counter restarts at 1.
        for (; ; ) {
            final int result = sNextId.get();
            // clamp to the range under 0x00FFFFFF
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    // verifica se a rede está disponivel
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both give false.
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // fecha a activity
    private static void closeActivity(Context ctx, DialogInterface dialog, int which) {
        ((Activity) ctx).finish();
    }

    // formata um valor double com o formato informado
    public static String formatCurrency(double value, DecimalFormat format) {
        return format.format(value);
    }

    // preenche o cabeçalho com os dados do usuario
    public static void fillHeader(Activity activity, String tela) {
        // Any failure, such as a missing view or session value, is only logged; since the
        // institution is set first, a missing nomeInstituicao leaves all four fields unset.
        try {
            HashMap<String, String> user = SessionStore.getUserDetails(activity.getApplicationContext());
            TextView nomeIstituicao = activity.findViewById(R.id.NomeInstituicao);
            TextView nomeAluno = activity.findViewById(R.id.nome_aluno);
            TextView nomeTela = activity.findViewById(R.id.TelaApp);
            TextView periodo = activity.findViewById(R.id.PeriodoSetado);

            nomeIstituicao.setText(user.get("nomeInstituicao").toUpperCase());
            nomeAluno.setText(user.get("NomeUsuario"));
            nomeTela.setText(tela);
            periodo.setText(activity.getString(R.string.ativity_helper_cabecalho_periodo, user.get("idperiodo")));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // carrega as imagens do usuario no cabeçalho
    public static void loadUserImages(ImageView fotoAluno, ImageView logoInstituicao, Context ctx) {
        Usuario usuario;
        HashMap<String, String> user = SessionStore.getUserDetails(ctx);
        usuario = UsuarioLookup.findUsuario(user.get("Matricula"));
        // With no Usuario for the session's Matricula, both image views are left as they were.
        if (usuario != null) {
            ImageLoader.loadImage(usuario.getFotoAluno(), fotoAluno, true);
            String logoAcademica = usuario.getLogoInstituicao();

            int vis = View.VISIBLE;
            // "0" or an empty string means there is no logo, so the view is hidden; otherwise the
            // logo is loaded and shown.
            if (logoAcademica.equals("0") || logoAcademica.equals(""))
                vis = View.GONE;
            else
                ImageLoader.loadImage(logoAcademica, logoInstituicao, false);

            logoInstituicao.setVisibility(vis);
        }
    }

    // mostra um toast com duração longa
    public static void showToast(Context ctx, String message) {
        showToastWithDuration(ctx, message, Toast.LENGTH_LONG);
    }
    private static void showToastWithDuration(Context ctx, String message, int duration) {
        Toast.makeText(ctx, message, duration).show();
    }

    // retorna o texto do campo ou ' --- ' se for nulo
    public static String valueOrDash(Object field) {
        // null gives " --- " with its surrounding spaces; anything else uses its toString.
        return field != null ? field.toString() : " --- ";
    }

    public void dismissLoading() {
        if (dialog != null)
            dialog.dismiss();
    }

    public void showLoading(Context ctx) {
        showLoadingDialog(ctx, "Carregando...");
    }

    public void showLoadingWithMessage(Context ctx, String message) {
        showLoadingDialog(ctx, message);
    }
}
