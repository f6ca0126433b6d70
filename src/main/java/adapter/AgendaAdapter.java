/*
 * Binds AgendaType entries to list rows built from one layout resource, reusing a recycled row
 * when the list supplies one. Each row shows the title, the description with tappable links and a
 * date formatted by DateUtils.toBrDate. Both the description and a separate copy area open the
 * same yes/no dialog that copies the description text. When an entry's file reference is neither
 * "0" nor empty, an icon chosen from its lowercased extension appears, and tapping it hands the
 * reference to ExternalLinkOpener. The context kept by the constructor serves the dialogs,
 * clipboard lookup, toasts and link opening.
 */
package adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.AgendaType;

import java.util.List;

import app.util.DateUtils;
import app.util.ExternalLinkOpener;
import app.util.ImageLoader;
import app.util.NameUtils;
import app.util.UiHelper;

public class AgendaAdapter extends ArrayAdapter<AgendaType> {

    private LayoutInflater inflater;
    /**
     * getView inflates this layout for every row it has to create.
     */
    private final int layoutResource;
    /**
     * Used by the dialogs, clipboard access, toasts and the link opener.
     */
    private Context context;

    public AgendaAdapter(Context context, int textViewResourceId, List<AgendaType> list) {
        super(context, textViewResourceId, list);
        inflater = LayoutInflater.from(context);
        layoutResource = textViewResourceId;
        this.context = context;
    }

    /*************** Ação Click do ícone/foto dos arquivos *******************/
    private void openFile(AgendaType objItemAgenda, View v) {

        // The reference is passed on unchanged; getView only wires this up when it is neither "0"
        // nor empty.
        String url = objItemAgenda.getAgendaArquivo();

        ExternalLinkOpener.openUrl(this.context, url);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // When getItem yields null, only the copy-area listener and the hidden icon below are
        // applied to the row.
        final AgendaType objItemAgenda = getItem(position);

        // Inflate only when there is no recycled row; attachToRoot is false because the list
        // attaches the row itself.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResource, parent, false);
        }

        TextView tema = convertView.findViewById(R.id.tituloItem);
        final TextView descricao = convertView.findViewById(R.id.descricaoItem);
        TextView data = convertView.findViewById(R.id.dataItem);
        TextView descricaoFoto = convertView.findViewById(R.id.descricaoFoto);
        ImageView img = convertView.findViewById(R.id.imgFoto);
        LinearLayout layout_copiar = convertView.findViewById(R.id.layoutCopiar);

        // Hidden on every bind because a recycled row may still show the icon from an entry that
        // had a file.
        img.setVisibility(View.GONE);
        descricaoFoto.setVisibility(View.GONE);

        // The dialog reads descricao only when Sim is tapped, so it copies whatever text the row
        // shows at that moment.
        layout_copiar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder alerta = new AlertDialog.Builder(context);
                alerta.setTitle("Deseja copiar o texto?");
                alerta.setPositiveButton("Sim", (dialog, which) -> {

                    // The clipboard comes from the application context; if the lookup returns
                    // null, nothing is copied and no toast appears.
                    ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Texto copiado",
                            descricao.getText());

                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                        UiHelper.showToast(context, "Texto copiado.");
                    }
                });

                alerta.setNegativeButton("Não", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alerta.create().show();
            }
        });

        if (objItemAgenda != null) {

            tema.setText(objItemAgenda.getAgendaTitulo());
            descricao.setText(objItemAgenda.getAgendaDescricao());
            // Lets link spans inside the description respond to touch.
            descricao.setMovementMethod(LinkMovementMethod.getInstance());
            data.setText(DateUtils.toBrDate(objItemAgenda.getAgendaData()));

            //---------------------------------------------------------------
            //Adiciona evento de copiar texto ao texto da descrição
            //---------------------------------------------------------------

            descricao.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same dialog as the copy area, so tapping the description itself also offers
                    // the copy.
                    AlertDialog.Builder alerta = new AlertDialog.Builder(context);
                    alerta.setTitle("Deseja copiar o texto?");
                    alerta.setPositiveButton("Sim", (dialog, which) -> {

                        ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Texto copiado",
                                descricao.getText());

                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                            UiHelper.showToast(context, "Texto copiado.");
                        }
                    });

                    alerta.setNegativeButton("Não", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    alerta.create().show();
                }
            });

            //----------------------------------------------------
            //Mostra o icone do arquivo e abre o arquivo ao clicar nele
            //----------------------------------------------------
            if (((!objItemAgenda.getAgendaArquivo().equals("0") && !objItemAgenda.getAgendaArquivo().isEmpty()))) {

                // Lowercasing makes the icon choice ignore case, e.g. an extension "PDF" becomes
                // "pdf".
                String extension = NameUtils.getFileExtension(objItemAgenda.getAgendaArquivo());
                String fileExtention = extension.toLowerCase();

                ImageLoader.loadFileIcon(fileExtention, img, objItemAgenda.getAgendaArquivo());

                //Adiciona evento de clique à imagem do arquivo
                img.setOnClickListener(v -> openFile(objItemAgenda, v));

                // Undoes the GONE reset above, only after the icon is loaded and its click is
                // wired.
                img.setVisibility(View.VISIBLE);
                descricaoFoto.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
}
