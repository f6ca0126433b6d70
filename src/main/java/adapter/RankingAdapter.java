/*
 * Binds ranking entries, showing one discipline and its placement per row, and reuses the recycled
 * row when one is given.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Ranking;

import java.util.List;

public class RankingAdapter extends ArrayAdapter<Ranking> {

    private LayoutInflater inflater;
    private final int layoutResource;


    public RankingAdapter(Context context, int layoutResource, List<Ranking> objects) {
        super(context, layoutResource, objects);
        this.inflater = LayoutInflater.from(context);
        this.layoutResource  = layoutResource;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Ranking ranking=null;
        View v = null;

        ranking = getItem(position);

        if(convertView == null)
            v = this.inflater.inflate(this.layoutResource, parent, false);
        else
            v = convertView;

        TextView DisciplinaRanking = v.findViewById(R.id.DisciplinaRanking);
        TextView classificacaoRanking = v.findViewById(R.id.classificacaoRanking);


        // Both texts are written only for a non-null item.
        if(ranking != null) {
            DisciplinaRanking.setText(ranking.getDisciplina());
            // The placement number is concatenated before the fixed ordinal suffix, so a placement
            // of 3 shows as "3º posição".
            classificacaoRanking.setText(ranking.getClassificacao() + "º posição");
        }

        return v;
    }
}
