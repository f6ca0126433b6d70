/*
 * Shows news items as list rows with title, text with clickable links, date and time, and an
 * optional attachment. When the attachment URL is set, ImageLoader picks an icon or preview by
 * file extension, and tapping it opens the URL through ExternalLinkOpener. Rows are recycled, so
 * the attachment views are shown or hidden again on every bind.
 */
package adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Noticia;

import app.util.DateUtils;
import app.util.ExternalLinkOpener;
import app.util.ImageLoader;
import app.util.NameUtils;

import java.util.List;

public class NoticiaAdapter2 extends ArrayAdapter<Noticia> {

    private LayoutInflater inflater;
    private final int layoutId;
    private Context context;

    public NoticiaAdapter2(Context context, int layoutId, List<Noticia> lista){

        super(context, layoutId, lista);
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.context = context;
    }

    private void openImage(String urlAbsoluta, View v){

        // Hands the attachment URL to ExternalLinkOpener with the adapter's context.
        ExternalLinkOpener.openUrl(context, urlAbsoluta);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        Noticia item = getItem(position);

        if (convertView == null) {
            // A new row is inflated only when no recycled view is given.
            convertView = inflater.inflate(layoutId, parent, false);
        }
        TextView txtTitulo = convertView.findViewById(R.id.tituloItem);
        TextView txtTexto = convertView.findViewById(R.id.descricaoItem);
        TextView txtData = convertView.findViewById(R.id.dataItem);
        TextView txtDescricaoFoto = convertView.findViewById(R.id.descricaoFoto);
        ImageView imgFoto = convertView.findViewById(R.id.imgFoto);

        // For a null item the row is returned as it was, so a recycled view keeps its earlier
        // contents.
        if ( item != null) {

            try{

                // The extension is read before the empty check. An attachment URL of "0" or "" is
                // never loaded.
                // A null URL is taken as "", so it shows no attachment either.
                String urlAbsolutaArquivo = item.getUrlAbsolutaArquivo() == null ? "" : item.getUrlAbsolutaArquivo();

                String extensao = NameUtils.getFileExtension(urlAbsolutaArquivo);

                // Both branches set visibility, because a recycled row may come from an item with
                // or without an attachment.
                if(urlAbsolutaArquivo.equals("0") || urlAbsolutaArquivo.equals("") ) {
                    imgFoto.setVisibility(View.GONE);
                    txtDescricaoFoto.setVisibility(View.GONE);

                }else {
                    // The extension is lower-cased, so "JPG" and "jpg" are passed to ImageLoader
                    // the same way.
                    ImageLoader.loadFileIcon(extensao.toLowerCase(), imgFoto, urlAbsolutaArquivo);
                    imgFoto.setOnClickListener(v -> openImage(urlAbsolutaArquivo, v));
                    imgFoto.setVisibility(View.VISIBLE);
                    txtDescricaoFoto.setVisibility(View.VISIBLE);

                }
                txtTitulo.setText(item.getTitulo());
                txtTexto.setText(item.getTexto());
                // LinkMovementMethod makes links in the text tappable.
                txtTexto.setMovementMethod(LinkMovementMethod.getInstance());
                txtData.setText(DateUtils.toBrDateTime(item.getData()));
            }catch (Exception err){
                err.printStackTrace();
            }
        }
        return convertView;
    }
}
