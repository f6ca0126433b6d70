/*
 * Binds one report card per list row: a colored card with the discipline title, up to fourteen
 * label and grade cells laid out in rows of four, four, four and two, and a status line. getView
 * reuses the recycled row when one is given and hides every optional cell and row. A fall-through
 * switch on the card's field count then fills and shows that many cells, from the highest down,
 * for counts from 1 to 14. The card color cycles through a color array that the constructor reads
 * once from resources.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.garvalin.estude_cades_publico.R;

import report.ReportCard;

import java.util.List;

public class BoletimAdapter extends ArrayAdapter<ReportCard> {

    private LayoutInflater inflater;
    private int layoutResource;
    /**
     * Colors read from R.array.cores_disciplinas. getView indexes this array by position modulo
     * its length, so it must hold at least one entry or the modulo divides by zero.
     */
    private int[] cores;

    public BoletimAdapter(Context context, int layoutResource, List<ReportCard> objects) {
        super(context, layoutResource, objects);
        this.inflater = LayoutInflater.from(context);
        this.layoutResource = layoutResource;
        this.cores          =  context.getResources().getIntArray(R.array.cores_disciplinas);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ReportCard boletim=null;
        View v = null;

        boletim = getItem(position);

        // A recycled row is used as it is. Every findViewById below runs again on each call,
        // because no holder caches the views.
        if(convertView == null)
            v = this.inflater.inflate(this.layoutResource, parent, false);
        else
            v = convertView;

        CardView card_view                = (CardView) v.findViewById(R.id.card_view);
        TextView texto_titulo_tela        = (TextView) v.findViewById(R.id.texto_titulo_tela);
        TextView situacao                 = (TextView) v.findViewById(R.id.situacao);

        TableRow siglas1a4           = (TableRow) v.findViewById(R.id.siglas1a4);
        // The first two label rows are shown on every call, so they stay visible even when the
        // switch fills no cell.
        siglas1a4.setVisibility(View.VISIBLE);
        TextView sigla_nota1         = (TextView) v.findViewById(R.id.sigla_nota1);
        TextView sigla_nota2         = (TextView) v.findViewById(R.id.sigla_nota2);
        TextView sigla_nota3         = (TextView) v.findViewById(R.id.sigla_nota3);
        TextView sigla_nota4         = (TextView) v.findViewById(R.id.sigla_nota4);

        TableRow siglas5a8           = (TableRow) v.findViewById(R.id.siglas5a8);
        siglas5a8.setVisibility(View.VISIBLE);
        TextView sigla_nota5         = (TextView) v.findViewById(R.id.sigla_nota5);
        TextView sigla_nota6         = (TextView) v.findViewById(R.id.sigla_nota6);
        TextView sigla_nota7         = (TextView) v.findViewById(R.id.sigla_nota7);
        TextView sigla_nota8         = (TextView) v.findViewById(R.id.sigla_nota8);

        TableRow siglas9a12           = (TableRow) v.findViewById(R.id.siglas9a12);
        TextView sigla_nota9         = (TextView) v.findViewById(R.id.sigla_nota9);
        TextView sigla_nota10         = (TextView) v.findViewById(R.id.sigla_nota10);
        TextView sigla_nota11         = (TextView) v.findViewById(R.id.sigla_nota11);
        TextView sigla_nota12         = (TextView) v.findViewById(R.id.sigla_nota12);

        TableRow siglas13a14          = (TableRow) v.findViewById(R.id.siglas13a14);
        TextView sigla_nota13         = (TextView) v.findViewById(R.id.sigla_nota13);
        TextView sigla_nota14         = (TextView) v.findViewById(R.id.sigla_nota14);

        TableRow notas1a4            = (TableRow) v.findViewById(R.id.notas1a4);
        TextView nota1               = (TextView) v.findViewById(R.id.nota1);
        TextView nota2               = (TextView) v.findViewById(R.id.nota2);
        TextView nota3               = (TextView) v.findViewById(R.id.nota3);
        TextView nota4               = (TextView) v.findViewById(R.id.nota4);

        TableRow notas5a8            = (TableRow) v.findViewById(R.id.notas5a8);
        TextView nota5               = (TextView) v.findViewById(R.id.nota5);
        TextView nota6               = (TextView) v.findViewById(R.id.nota6);
        TextView nota7               = (TextView) v.findViewById(R.id.nota7);
        TextView nota8               = (TextView) v.findViewById(R.id.nota8);

        TableRow notas9a12           = (TableRow) v.findViewById(R.id.notas9a12);
        TextView nota9               = (TextView) v.findViewById(R.id.nota9);
        TextView nota10              = (TextView) v.findViewById(R.id.nota10);
        TextView nota11              = (TextView) v.findViewById(R.id.nota11);
        TextView nota12              = (TextView) v.findViewById(R.id.nota12);

        TableRow notas13a14          = (TableRow) v.findViewById(R.id.notas13a14);
        TextView nota13              = (TextView) v.findViewById(R.id.nota13);
        TextView nota14              = (TextView) v.findViewById(R.id.nota14);

        // A recycled row may come from a discipline with more grades: every slot, and every row
        // but the two label rows above, starts hidden; the switch shows again the ones it fills.
        for (View slot : new View[]{notas1a4, notas5a8, siglas9a12, notas9a12, siglas13a14, notas13a14,
                sigla_nota1, sigla_nota2, sigla_nota3, sigla_nota4, sigla_nota5, sigla_nota6, sigla_nota7,
                sigla_nota8, sigla_nota9, sigla_nota10, sigla_nota11, sigla_nota12, sigla_nota13, sigla_nota14,
                nota1, nota2, nota3, nota4, nota5, nota6, nota7, nota8, nota9, nota10, nota11, nota12, nota13, nota14})
            slot.setVisibility(View.GONE);

        // Example: with five colors, position 7 picks cores[2], so the colors repeat every five
        // rows. The color is set even when the item is null.
        card_view.setCardBackgroundColor(cores[position % cores.length]);
        if(boletim != null) {
            // The field id is used as the number of grades to show. Values outside 1 to 14 fall to
            // default and leave every cell hidden.
            int maxField  = boletim.getFieldId();
            texto_titulo_tela.setText(boletim.getDiscipline());
            System.out.println(" AQUIIII  ");
            System.out.println(" CAMPO " + maxField);

            // The cases have no break, so entering at N runs every case below it and fills slot N
            // down to slot 1. View slots are numbered from 1 while the getters are numbered from
            // 0, so slot N reads getSiglaN-1 and getNotaN-1. Example: a field id of 6 fills slots
            // 6 to 1, shows rows 5a8 and 1a4, and leaves rows 9a12 and 13a14 hidden.
            switch(maxField) {

                case 14:
                    sigla_nota14.setText(boletim.getSigla13());
                    sigla_nota14.setVisibility(View.VISIBLE);
                    nota14.setText(boletim.getNota13());
                    nota14.setVisibility(View.VISIBLE);
                case 13:
                    sigla_nota13.setText(boletim.getSigla12());
                    sigla_nota13.setVisibility(View.VISIBLE);
                    nota13.setText(boletim.getNota12());
                    nota13.setVisibility(View.VISIBLE);
                    // These rows are shown in case 13 rather than case 14, so counts of both 13
                    // and 14 show them.
                    siglas13a14.setVisibility(View.VISIBLE);
                    notas13a14.setVisibility(View.VISIBLE);

                case 12:
                    sigla_nota12.setText(boletim.getSigla11());
                    sigla_nota12.setVisibility(View.VISIBLE);
                    nota12.setText(boletim.getNota11());
                    nota12.setVisibility(View.VISIBLE);
                case 11:
                    sigla_nota11.setText(boletim.getSigla10());
                    sigla_nota11.setVisibility(View.VISIBLE);
                    nota11.setText(boletim.getNota10());
                    nota11.setVisibility(View.VISIBLE);
                case 10:
                    sigla_nota10.setText(boletim.getSigla9());
                    sigla_nota10.setVisibility(View.VISIBLE);
                    nota10.setText(boletim.getNota9());
                    nota10.setVisibility(View.VISIBLE);
                case 9:
                    sigla_nota9.setText(boletim.getSigla8());
                    sigla_nota9.setVisibility(View.VISIBLE);
                    nota9.setText(boletim.getNota8());
                    nota9.setVisibility(View.VISIBLE);
                    // Any count of 9 or more passes through here, which shows the 9-to-12 rows for
                    // all of them.
                    siglas9a12.setVisibility(View.VISIBLE);
                    notas9a12.setVisibility(View.VISIBLE);
                case 8:
                    sigla_nota8.setText(boletim.getSigla7());
                    sigla_nota8.setVisibility(View.VISIBLE);
                    nota8.setText(boletim.getNota7());
                    nota8.setVisibility(View.VISIBLE);
                case 7:
                    sigla_nota7.setText(boletim.getSigla6());
                    sigla_nota7.setVisibility(View.VISIBLE);
                    nota7.setText(boletim.getNota6());
                    nota7.setVisibility(View.VISIBLE);
                case 6:
                    sigla_nota6.setText(boletim.getSigla5());
                    sigla_nota6.setVisibility(View.VISIBLE);
                    nota6.setText(boletim.getNota5());
                    nota6.setVisibility(View.VISIBLE);
                case 5:
                    sigla_nota5.setText(boletim.getSigla4());
                    sigla_nota5.setVisibility(View.VISIBLE);
                    nota5.setText(boletim.getNota4());
                    nota5.setVisibility(View.VISIBLE);
                    // Any count of 5 or more passes through here, which shows the 5-to-8 rows for
                    // all of them.
                    siglas5a8.setVisibility(View.VISIBLE);
                    notas5a8.setVisibility(View.VISIBLE);
                case 4:
                    sigla_nota4.setText(boletim.getSigla3());
                    sigla_nota4.setVisibility(View.VISIBLE);
                    nota4.setText(boletim.getNota3());
                    nota4.setVisibility(View.VISIBLE);
                case 3:
                    sigla_nota3.setText(boletim.getSigla2());
                    sigla_nota3.setVisibility(View.VISIBLE);
                    nota3.setText(boletim.getNota2());
                    nota3.setVisibility(View.VISIBLE);
                case 2:
                    sigla_nota2.setText(boletim.getSigla1());
                    sigla_nota2.setVisibility(View.VISIBLE);
                    nota2.setText(boletim.getNota1());
                    nota2.setVisibility(View.VISIBLE);
                case 1:
                    sigla_nota1.setText(boletim.getSigla0());
                    sigla_nota1.setVisibility(View.VISIBLE);
                    nota1.setText(boletim.getNota0());
                    nota1.setVisibility(View.VISIBLE);
                    // Every count from 1 to 14 ends here, so the first rows are always shown once
                    // any grade is filled.
                    siglas1a4.setVisibility(View.VISIBLE);
                    notas1a4.setVisibility(View.VISIBLE);
                    // This case is reached both by fall-through from case 1 and directly by
                    // out-of-range ids. In either case it does nothing.
                    default: break;
            }

        // The status is written only for a non-null card, after the grades.
        situacao.setText(boletim.getResultStatus());
        System.out.println("boletim.getSituacao_resultado()  " + boletim.getResultStatus() );
        }

        return v;
    }
}
