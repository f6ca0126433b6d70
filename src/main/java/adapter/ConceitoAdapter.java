/*
 * Shows one concept aspect per row: the aspect name and, depending on its boletim number, one or
 * two "sigla - conceito" lines. Both the boletim number and the concept count arrive as strings
 * and are parsed as integers on each bind. A recycled row is reused, and every non-null item
 * overwrites both text views.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Conceito;

import java.util.List;

public class ConceitoAdapter extends ArrayAdapter<Conceito> {

	private LayoutInflater inflater;
	private final int layoutResource;


	public ConceitoAdapter(Context context, int layoutResource, List<Conceito> objects) {
		super(context, layoutResource, objects);
		this.inflater = LayoutInflater.from(context);
		this.layoutResource  = layoutResource;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Conceito conceito=null;
		View v = null;

		conceito = getItem(position);
		
		if(convertView == null)
			v = this.inflater.inflate(this.layoutResource, parent, false);
		else
			v = convertView;

		TextView nomeAspectoBoletimConceito    = v.findViewById(R.id.nome_aspecto_boletim_conceito);
		TextView descricaoAspectoConceito      = v.findViewById(R.id.descricaoAspectoConceito);

		if(conceito != null) {
			// Both fields must hold integer text, or Integer.parseInt throws
			// NumberFormatException.
			int boletim=  Integer.parseInt(conceito.getBoletim());
			int qtdConceitos = Integer.parseInt(conceito.getQtdConceitos());
			// With a count of 4, boletim n shows pair n. With a count of 8, it shows pairs 2n-1
			// and 2n on two lines. Example: boletim 3 with count 8 shows sigla5/conceito5 and then
			// sigla6/conceito6. Any other count leaves the description empty.
			switch (boletim) {

				case 1:
					String boletim1 ="";
					if(qtdConceitos == 4){
					 boletim1 += conceito.getSigla1() +" - "+ conceito.getConceito1();
					}

					// The two ifs exclude each other, so at most one of them appends text.
					if(qtdConceitos == 8){
						boletim1 += conceito.getSigla1() +" - "+ conceito.getConceito1();
						boletim1 += "\n";
						boletim1 += conceito.getSigla2() +" - "+ conceito.getConceito2();
					}
					nomeAspectoBoletimConceito.setText(conceito.getAspecto());
					descricaoAspectoConceito.setText(boletim1);
					break;
				case 2:
					String boletim2 = "";
					if(qtdConceitos == 4){
						 boletim2 += conceito.getSigla2() +" - "+ conceito.getConceito2();
					}
					if(qtdConceitos == 8){
						boletim2 += conceito.getSigla3() +" - "+ conceito.getConceito3();
						boletim2 += "\n";
						boletim2 += conceito.getSigla4() +" - "+ conceito.getConceito4();
					}

					nomeAspectoBoletimConceito.setText(conceito.getAspecto());
					descricaoAspectoConceito.setText(boletim2);
					break;
				case 3:
					String boletim3 = "";
					if(qtdConceitos == 4){
						boletim3 += conceito.getSigla3() +" - "+ conceito.getConceito3();
					}
					if(qtdConceitos == 8){
						boletim3 += conceito.getSigla5() +" - "+ conceito.getConceito5();
						boletim3 += "\n";
						boletim3 += conceito.getSigla6() +" - "+ conceito.getConceito6();
					}
					nomeAspectoBoletimConceito.setText(conceito.getAspecto());
					descricaoAspectoConceito.setText(boletim3);
					break;
				case 4:
					String boletim4 = "";
					if(qtdConceitos == 4){
						boletim4 += conceito.getSigla4() +" - "+ conceito.getConceito4();
					}
					if(qtdConceitos == 8){
						boletim4 += conceito.getSigla7() +" - "+ conceito.getConceito7();
						boletim4 += "\n";
						boletim4 += conceito.getSigla8() +" - "+ conceito.getConceito8();
					}

					nomeAspectoBoletimConceito.setText(conceito.getAspecto());
					descricaoAspectoConceito.setText(boletim4);
					break;
				// Boletim numbers outside 1 to 4 show the aspect name with an empty description.
				default:
					nomeAspectoBoletimConceito.setText(conceito.getAspecto());
					descricaoAspectoConceito.setText("");
					break;
			}
		}

		return v;
	}
}
