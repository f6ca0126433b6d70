/*
 * Uploads liked-news records that are not yet synced and records the id the server assigns to
 * each. SyncTask posts the "dados" array built here together with the session fields, and
 * applyServerIds maps every reply item back to its local row by "id". A null from appendData means
 * nothing is pending and no request is sent.
 */
package app.sync;

import android.content.Context;
import android.content.Intent;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import br.com.garvalin.estudecades.data.NoticiaCurtida;
import br.com.garvalin.estudecades.data.source.local.NoticiaCurtidaDao;

import com.orm.SugarRecord;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.NameValuePair;

public class LikedNewsSyncTask extends SyncTask {

    public LikedNewsSyncTask(Context appContext, Intent intent) {
        super(appContext, intent);
        // Sent as "tabela" so the request names the records it carries.
        this.tableName = "Noticias_curtidas";
    }

    @Override
    protected List<NameValuePair> appendData(List<NameValuePair> pairs) {
        List<NoticiaCurtida> likes = NoticiaCurtidaDao.getNaoSincronizados();
        // Null, not the empty list, is what makes sendAndFetch skip the upload.
        if (likes.isEmpty()) {
            return null;
        }

        String json = new Gson().toJson(likes);

        pairs.add(new BasicNameValuePair("dados", json));
        return pairs;
    }

    @Override
    protected void applyServerIds(JSONArray data) {
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject item = (JSONObject) data.get(i);
                // The local id arrives as a string and is parsed to Long; update() then writes the
                // server "_id" to that row.
                NoticiaCurtida n = SugarRecord.findById(NoticiaCurtida.class, Long.valueOf(item.getString("id")));
                n.setIdNoticiaCurtida(item.getString("_id"));
                n.update();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
