/*
 * Binds forum comments to chat-style rows: author name, relative time, text, a status symbol, and
 * a bubble aligned by whether the comment belongs to the logged-in user. getView inflates a new
 * row on every call. It also reads the current user's id from SessionStore for each row.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import session.SessionStore;
import app.util.ChatBubbleLayout;
import app.util.DateUtils;
import app.util.NameUtils;
import app.util.UiHelper;
import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.ComentarioForum;

import java.util.List;

public class ComentarioForumAdapter extends ArrayAdapter<ComentarioForum> {

    private LayoutInflater inflater;
    private final int layoutResource;
    private UiHelper forumHelper;
    private DateUtils formatter;
    private Context context;

    public ComentarioForumAdapter(Context context, int layoutResource, List<ComentarioForum> objects) {
        super(context, layoutResource, objects);
        this.inflater = LayoutInflater.from(context);
        this.layoutResource  = layoutResource;
        this.forumHelper     = new UiHelper();
        this.context         = context;
        this.formatter       = new DateUtils();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ComentarioForum comentario=null;
        View v = null;

        comentario = getItem(position);

        // convertView is ignored, so each row starts from the layout's defaults and nothing from
        // an earlier comment carries over.
        v =  this.inflater.inflate(this.layoutResource, parent, false);

        TextView nomeComentarioForum      = (TextView) v.findViewById(R.id.nomeComentarioForum);
        TextView dataComentarioForum      = (TextView) v.findViewById(R.id.dataComentarioForum);
        TextView textoComentarioForum     = (TextView) v.findViewById(R.id.textoComentarioForum);
        TextView statusComentarioForum    = (TextView) v.findViewById(R.id.statusComentarioForum);
        LinearLayout bubble_layout        = (LinearLayout) v.findViewById(R.id.bubble_layout);
        RelativeLayout rodapeLayout       = (RelativeLayout) v.findViewById(R.id.rodapeLayout);

        nomeComentarioForum.setText(NameUtils.abbreviateName(comentario.getNomeSolcitante()));

        dataComentarioForum.setText(DateUtils.timeAgo(comentario.getData()));

        textoComentarioForum.setText(comentario.getTexto());

        // An empty comment id picks the first symbol and any other id picks the second. The id
        // must not be null, since equals is called on it.
        statusComentarioForum.setText(comentario.getIdComentario().equals("") ? "\u2299" : "\u2713" );

        //Se o id do aluno for igual ao id do autor do comentario a bolha sera alinhada à direita
        boolean justifyRight = SessionStore.getUserDetails(context).get("idUsuario").equals(comentario.getIdUsuario());

        // The session map must contain idUsuario, because equals is called on that value. The
        // resulting flag goes to ChatBubbleLayout together with the bubble and footer layouts.
        ChatBubbleLayout.setAlignment(bubble_layout, rodapeLayout, justifyRight);

        return v;
    }
}
