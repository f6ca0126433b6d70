/*
 * Shows a single image, given by the "urlArquivo" extra, in a zoomable PhotoView loaded through
 * ImageLoader, with a toolbar whose up arrow acts as the back button.
 */
package br.com.garvalin.estudecades.listar;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.garvalin.estude_cades_publico.R;

import com.github.chrisbanes.photoview.PhotoView;

import app.util.ImageLoader;

public class FotoDetalhe extends AppCompatActivity {

    PhotoView photoView;
    String urlArquivo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foto_detalhe);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("Detalhe da foto");
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if(ab != null){
            ab.setDisplayHomeAsUpEnabled(true);
        }

        photoView = (PhotoView) findViewById(R.id.imgFoto);
        // If the extra is absent, this is null and is still handed to ImageLoader.
        urlArquivo = getIntent().getStringExtra("urlArquivo");
        ImageLoader.loadImage(urlArquivo, photoView, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home id belongs to the up arrow enabled above; every other menu item falls through
        // to the superclass.
        switch(item.getItemId()){
            case android.R.id.home:
                // toolbar home button behaves like back
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
