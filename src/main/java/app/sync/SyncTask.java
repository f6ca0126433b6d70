/*
 * Base AsyncTask that uploads one table's unsynced local records to the sync endpoint and passes
 * the server's reply to the subclass. doInBackground calls sendAndFetch, which asks appendData for
 * the payload, appends session identity, platform and version fields, posts them URL-encoded as
 * UTF-8 and parses the body as a JSON array; a non-null array then goes to applyServerIds.
 * Subclasses set tableName in their constructor and override both hooks, since the base hooks
 * throw. Exceptions are logged rather than passed on.
 */
package app.sync;

import cz.msebera.android.httpclient.client.HttpClient;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;

import cz.msebera.android.httpclient.client.methods.HttpEntityEnclosingRequestBase;
import cz.msebera.android.httpclient.client.methods.HttpPost;

import cz.msebera.android.httpclient.util.EntityUtils;

import session.SessionStore;

import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class SyncTask extends AsyncTask<String, Integer, Integer> {

    /**
     * Set by each subclass constructor; sent as "tabela".
     */
    protected String tableName;
    protected String periodId;
    protected String companyCode;
    protected String studentId;
    private String appVersion;
    private String platform;

    public SyncTask(Context appContext, Intent intent) {
        HashMap<String, String> user = SessionStore.getUserDetails(appContext);
        // Identity fields are read from the session once, at construction, so a task keeps these
        // values even if the session changes later.
        this.companyCode = user.get("CodigoEmpresaCript");
        this.studentId = user.get("idAluno");
        this.periodId = user.get("idperiodo");
        this.platform = "android";
        this.appVersion = "24.03.26-121";
    }

    /**
     * applyServerIds runs only when sendAndFetch returns an array; its exceptions land in this
     * catch.
     */
    @Override
    protected Integer doInBackground(String... strings) {
        try {
            JSONArray rawjson = this.sendAndFetch();
            if (rawjson != null) {
                this.applyServerIds(rawjson);
            }
        } catch (Exception e) {
            Log.i("debug_app_", "Error doInBackground: " + e.getMessage());
        }
        // Returns 1 whatever the outcome, so the result cannot tell success from failure.
        return 1;
    }

    protected JSONArray sendAndFetch() {
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpEntityEnclosingRequestBase request = new HttpPost("https://api.escola.example" + "/portal" + "/sincronizar_banco_mobile"  + "/set_dados");
            
            // A fresh list is passed so the subclass's "dados" field comes first; a null return
            // means nothing to sync and skips the request.
            List<NameValuePair> pairs = this.appendData(new ArrayList<>());
            
            if (pairs != null) {
                pairs.add(new BasicNameValuePair("codigoEmpresa", this.companyCode));
                pairs.add(new BasicNameValuePair("tabela", this.tableName));
                pairs.add(new BasicNameValuePair("idAluno", this.studentId));
                pairs.add(new BasicNameValuePair("idPeriodo", this.periodId));
                pairs.add(new BasicNameValuePair("so", this.platform));
                pairs.add(new BasicNameValuePair("versao", this.appVersion));
                request.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
                Log.i("debug_app_", "sinservidor pairs: " + pairs.toString());
                cz.msebera.android.httpclient.HttpEntity response = httpClient.execute(request).getEntity();
                
                // Fallback used when the response has no entity; it is not a JSON array, so new
                // JSONArray throws and the catch returns null.
                String jsonData = "{\"NO DATA:\"NO DATA\"}";
                if (response != null) {
                    jsonData = EntityUtils.toString(response);
                }
                
                Log.i("debug_app_", "sinservidor response: " + jsonData);
                // A reply that is a JSON object rather than an array also throws here, yielding
                // null so applyServerIds is not called.
                return new JSONArray(jsonData);
            }
            return null;
        } catch (Exception e) {
            Log.i("debug_app_", "Error getDados: " + e.getMessage());
            return null;
        }
    }

    /**
     * Called only with a non-null reply array; subclasses must override, since this base version
     * throws.
     */
    protected void applyServerIds(JSONArray data) {
        // Override this method
        throw new NullPointerException();
    }

    /**
     * Receives an empty mutable list; subclasses add their payload and return it, or return null
     * to skip the upload.
     */
    protected List<NameValuePair> appendData(List<NameValuePair> pairs) {
        // Override this method
        throw new NullPointerException();
    }

}
