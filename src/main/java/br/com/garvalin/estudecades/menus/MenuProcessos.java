/*
 * Shows a protocol menu with two buttons: one opens the Processos list and the other opens the
 * FormProcesso form. onCreate inflates the layout first and then fills the header, sets the
 * toolbar title from a string resource and wires each button. The wiring comes after inflation
 * because every helper looks up its view in the content layout. Unlike the sibling menus, this
 * screen uses no session data and has no options menu.
 */
package br.com.garvalin.estudecades.menus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.form.FormProcesso;
import br.com.garvalin.estudecades.listar.Processos;

import app.util.UiHelper;

public class MenuProcessos extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_processos);
		preencherCabecalho();
		configurarToolbar();
		configurarBotaoAcompanhar();
		configurarBotaoCadastrar();
	}

	private void preencherCabecalho() {
		UiHelper.fillHeader(this, "Protocolo");
	}

	private void configurarBotaoAcompanhar() {
		Button botao = findViewById(R.id.acompanhar);
		// The click opens Processos with a plain Intent that carries no extras.
		botao.setOnClickListener(view -> abrirAcompanhamento(view));
	}

	private void configurarBotaoCadastrar() {
		Button botao = findViewById(R.id.cadastrar);
		// The click opens FormProcesso with an empty Intent.
		botao.setOnClickListener(view -> abrirCadastro(view));
	}

	private void configurarToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.title_activity_menu_processos);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	private void abrirAcompanhamento(View view) {
		startActivity(new Intent(this, Processos.class));
	}

	private void abrirCadastro(View view) {
		startActivity(new Intent(this, FormProcesso.class));
	}
}
