/*
 * Uploads locally stored confirmed-news records not yet synced, then writes the server's ids back
 * onto them. SyncTask.sendAndFetch calls appendData to put a JSON array of the pending records
 * under "dados", adds the shared session fields, posts the form and hands the parsed reply array
 * to applyServerIds. A null from appendData makes the base class skip the request entirely.
 */
package app.sync;

import android.content.Context;
import android.content.Intent;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import br.com.garvalin.estudecades.data.NoticiaConfirmada;
import br.com.garvalin.estudecades.data.source.local.NoticiaConfirmadaDao;

import com.orm.SugarRecord;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.NameValuePair;

/**
 * Task para sincronizar as NoticiasConfirmadas com o servidor 
 * */
public class ConfirmedNewsSyncTask extends SyncTask {

    public ConfirmedNewsSyncTask(Context appContext, Intent intent) {
        super(appContext, intent);
        // Sent as the "tabela" form field by SyncTask.sendAndFetch, next to the records in
        // "dados".
        this.tableName = "Noticias_confirmadas";
    }

    @Override
    protected List<NameValuePair> appendData(List<NameValuePair> pairs) {
        // Pega todas as notícias confirmadas não sicronizadas (filtradas pela class DAO)
        List<NoticiaConfirmada> confirmadas = NoticiaConfirmadaDao.getNaoSincronizados();
        // Returning null rather than the unchanged list tells sendAndFetch to send nothing, so an
        // empty table makes no request.
        if (confirmadas.isEmpty()) {
            return null;
        }

        // Transforma a lista de class NoticiaConfirmada em JSON
        String json = new Gson().toJson(confirmadas);

        // Add JSON array to params
        pairs.add(new BasicNameValuePair("dados", json));
        return pairs;
    }

    @Override
    protected void applyServerIds(JSONArray data) {
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject item = (JSONObject) data.get(i);
                // Each reply item pairs the local Sugar row id ("id", read as a string) with the
                // server id ("_id"); a non-numeric id throws NumberFormatException, which is not
                // caught here and ends the loop in doInBackground's catch.
                NoticiaConfirmada n = SugarRecord.findById(NoticiaConfirmada.class, Long.valueOf(item.getString("id")));
                n.setIdNoticiaConfirmada(item.getString("_id"));
                n.update();
            } catch (JSONException e) {
                // A malformed item is logged and skipped, and later items are still applied.
                e.printStackTrace();
            }
        }
    }
}
