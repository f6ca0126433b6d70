/*
 * Binds Forum entries to rows showing the topic, a description in the Raleway Light font, the
 * professor's name and a date formatted by DateUtils.toBrDateOnly. A recycled row is reused when
 * the list provides one.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Forum;

import java.util.List;

import app.util.DateUtils;

/**
 * Adapter da listagem de fóruns.
 */
public class ForumAdapter extends ArrayAdapter<Forum> {

    private LayoutInflater inflater;
    private final int layoutResource;

    /**
     * Cria o adapter de fóruns.
     */
    public ForumAdapter(Context context, int textViewResourceId, List<Forum> list) {
        super(context, textViewResourceId, list);
        inflater = LayoutInflater.from(context);
        layoutResource = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null item leaves the recycled row's text in place; only the font is still applied.
        Forum objItemForum = getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(layoutResource, parent, false);
        }

        TextView tema = convertView.findViewById(R.id.temaForuns);
        TextView descricao = convertView.findViewById(R.id.descricaoForuns);
        // The font is looked up and applied on every bind, before any text is set.
        descricao.setTypeface(ResourcesCompat.getFont(getContext(), R.font.raleway_light));
        TextView professor = convertView.findViewById(R.id.NomeProfessorForum);
        TextView data = convertView.findViewById(R.id.DataForum);

        if (objItemForum != null) {
            tema.setText(objItemForum.getTema());
            descricao.setText(objItemForum.getDescricao());
            // A professor name N is shown as "Prof.: N".
            professor.setText(("Prof.: " + objItemForum.getNomeProfessor()));
            data.setText(DateUtils.toBrDateOnly(objItemForum.getData()));
        }

        return convertView;
    }
}
