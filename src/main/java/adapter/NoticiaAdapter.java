/*
 * Binds news items to rows with a title, link-aware text, a formatted date, and an optional file
 * icon with a caption. When the item has a file URL, the icon is chosen by the URL's lowercase
 * extension. Tapping the icon passes the URL to abrirArquivo, which hands it to
 * ExternalLinkOpener.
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

import app.util.DateUtils;
import app.util.ExternalLinkOpener;
import app.util.ImageLoader;
import app.util.NameUtils;
import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Noticia;

import java.util.List;

public class NoticiaAdapter extends ArrayAdapter<Noticia> {
    
    private LayoutInflater inflater;
    private final int layoutResource;
    private Context context;

    public NoticiaAdapter(Context context, int layoutResource, List<Noticia> objects) {
        super(context, layoutResource, objects);
        this.inflater = LayoutInflater.from(context);
        this.layoutResource  = layoutResource;
        this.context = context;
    }


    /**
     * Passes the URL and the adapter's context to ExternalLinkOpener.openUrl.
     */
    private void abrirArquivo(String arquivo, View view) {
            ExternalLinkOpener.openUrl(context, arquivo);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    Noticia noticia=null;
    View v = null;

    noticia = getItem(position);

    if(convertView == null)
        v = this.inflater.inflate(this.layoutResource, parent, false);
    else
        v = convertView;

    TextView tituloItem         = v.findViewById(R.id.tituloItem);
    TextView descricaoItem      = v.findViewById(R.id.descricaoItem);
    TextView dataItem           = v.findViewById(R.id.dataItem);
    TextView descricaoFoto      = v.findViewById(R.id.descricaoFoto);
    ImageView imgFoto           = v.findViewById(R.id.imgFoto);

    if(noticia != null) {



      // Any exception while binding is printed and the row is returned with only what was set
      // before it. A null file URL counts as no file.
      try {
          String urlAbsolutaArquivo = noticia.getUrlAbsolutaArquivo() == null ? "" : noticia.getUrlAbsolutaArquivo();
          NameUtils.getFileExtension(urlAbsolutaArquivo);
          // The photo caption hides together with the image.
          int descricaoFotoVisibility = View.VISIBLE;

          // The strings "0" and "" both mean no file, so the image and its caption are hidden.
          if ((urlAbsolutaArquivo.equals("0")) || (urlAbsolutaArquivo.equals(""))) {
              descricaoFotoVisibility = View.GONE;
              imgFoto.setVisibility(View.GONE);
          } else {
              // The URL sits in a local that is never reassigned, so the lambda can capture it.
              // Each row's listener opens its own URL.
              ImageLoader.loadFileIcon(NameUtils.getFileExtension(urlAbsolutaArquivo).toLowerCase(), imgFoto, urlAbsolutaArquivo);
              imgFoto.setOnClickListener(view -> abrirArquivo(urlAbsolutaArquivo, view));
              imgFoto.setVisibility(View.VISIBLE);
          }

          // The caption visibility is applied after the branch, so both paths share this one call.
          descricaoFoto.setVisibility(descricaoFotoVisibility);

          tituloItem.setText(noticia.getTitulo());
          descricaoItem.setText(noticia.getTexto());
          // LinkMovementMethod lets links inside the text respond to taps.
          descricaoItem.setMovementMethod(LinkMovementMethod.getInstance());
          // The raw date from the item is formatted by DateUtils.toBrDateTime.
          dataItem.setText(DateUtils.toBrDateTime(noticia.getData()));


      } catch (Exception e) {
          e.printStackTrace();
        }

    }
    return v;

    }
}
