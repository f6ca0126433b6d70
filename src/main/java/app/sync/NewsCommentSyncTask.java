/*
 * Uploads unsynced news comments and saves the server-assigned id on each local row. SyncTask
 * calls appendData for the "dados" JSON payload, returning null when there is nothing to send,
 * posts it with the session fields and passes the parsed reply array to applyServerIds.
 */
package app.sync;

import android.content.Context;
import android.content.Intent;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import br.com.garvalin.estudecades.data.ComentarioNoticia;
import br.com.garvalin.estudecades.data.source.local.ComentarioNoticiaDao;

import com.orm.SugarRecord;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.NameValuePair;

public class NewsCommentSyncTask extends SyncTask {

    public NewsCommentSyncTask(Context appContext, Intent intent) {
        super(appContext, intent);
        // Sent as the "tabela" field alongside the comments payload.
        this.tableName = "Noticias_comentarios";
    }

    @Override
    protected List<NameValuePair> appendData(List<NameValuePair> pairs) {
        List<ComentarioNoticia> comentarios = ComentarioNoticiaDao.getNaoSincronizados();
        if (comentarios.isEmpty()) {
            // Null skips the request; an empty list would still be posted with only the session
            // fields.
            return null;
        }

        String json = new Gson().toJson(comentarios);

        pairs.add(new BasicNameValuePair("dados", json));
        return pairs;
    }

    @Override
    protected void applyServerIds(JSONArray data) {
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject item = (JSONObject) data.get(i);
                // "id" is the local row id as a string and "_id" the server id; a non-numeric id
                // throws outside this catch and stops the loop.
                ComentarioNoticia c = SugarRecord.findById(ComentarioNoticia.class, Long.valueOf(item.getString("id")));
                c.setIdComentario(item.getString("_id"));
                c.save();
            } catch (JSONException e) {
                // The bad item is logged, and the loop moves on to the next.
                e.printStackTrace();
            }
        }
    }
}
