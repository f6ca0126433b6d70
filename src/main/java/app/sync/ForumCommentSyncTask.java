/*
 * Uploads unsynced forum comments and stores the server id on each local row. The base SyncTask
 * drives the flow: appendData supplies the "dados" JSON array, or null when nothing is pending so
 * no request is made, and applyServerIds receives the parsed reply array.
 */
package app.sync;

import android.content.Context;
import android.content.Intent;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import br.com.garvalin.estudecades.data.ComentarioForum;
import br.com.garvalin.estudecades.data.source.local.ComentarioForumDao;

import com.orm.SugarRecord;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.NameValuePair;

public class ForumCommentSyncTask extends SyncTask {

    public ForumCommentSyncTask(Context appContext, Intent intent) {
        super(appContext, intent);
        // Becomes the "tabela" field of the upload request.
        this.tableName = "Forum_Comentarios";
    }

    @Override
    protected List<NameValuePair> appendData(List<NameValuePair> pairs) {
        List<ComentarioForum> comentarios = ComentarioForumDao.getNaoSincronizados();
        if (comentarios.isEmpty()) {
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
                // The reply's "id" is the local row id as a string and "_id" the server id; unlike
                // some sibling tasks, save() is used to persist it.
                ComentarioForum c = SugarRecord.findById(ComentarioForum.class, Long.valueOf(item.getString("id")));
                c.setIdComentario(item.getString("_id"));
                c.save();
            } catch (JSONException e) {
                // Only this item is skipped; the remaining items are still processed.
                e.printStackTrace();
            }
        }
    }
}
