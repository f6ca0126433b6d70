/*
 * Uploads user suggestions that have not been synced and stores the server id returned for each.
 * The base SyncTask posts the "dados" array produced by appendData with the session fields, then
 * calls applyServerIds with the reply; a null payload means no request at all.
 */
package app.sync;

import android.content.Context;
import android.content.Intent;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import br.com.garvalin.estudecades.data.Comentario;
import br.com.garvalin.estudecades.data.source.local.ComentarioDao;

import com.orm.SugarRecord;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.NameValuePair;

public class SuggestionSyncTask extends SyncTask {

    public SuggestionSyncTask(Context appContext, Intent intent) {
        super(appContext, intent);
        // Becomes the "tabela" form field of the upload.
        this.tableName = "SugestoesUsuarios";
    }

    @Override
    protected List<NameValuePair> appendData(List<NameValuePair> pairs) {
        List<Comentario> suggestions = ComentarioDao.getNaoSincronizados();
        if (suggestions.isEmpty()) {
            // Returning null lets sendAndFetch skip the network call when nothing is pending.
            return null;
        }

        String json = new Gson().toJson(suggestions);

        pairs.add(new BasicNameValuePair("dados", json));
        return pairs;
    }

    @Override
    protected void applyServerIds(JSONArray data) {
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject item = (JSONObject) data.get(i);
                // Looks up the local row by the reply's string "id" and saves the server "_id"
                // onto it.
                Comentario c = SugarRecord.findById(Comentario.class, Long.valueOf(item.getString("id")));
                c.setIdComentario(item.getString("_id"));
                c.save();
            } catch (JSONException e) {
                // Logged and skipped; the other items still get their ids.
                e.printStackTrace();
            }
        }
    }
}
