package app.sync;

import a7.j_2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import b8.l_2;

import c7.a_2;

import d7.e_2;
import d7.h_2;

import f8.f_2;

import session.SessionStore;

import u7.k_2;

import y6.y_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Base for the table uploads. A subclass sets tableName and overrides appendData and
 * applyServerIds.
 */
public class SyncTask extends AsyncTask<String, Integer, Integer> {

    protected String tableName;
    protected String periodId;
    protected String companyCode;
    protected String studentId;
    private String appVersion;
    private String platform;

    public SyncTask(Context appContext, Intent intent) {
        // The session keys CodigoEmpresaCript, idAluno and idperiodo feed every request, and the
        // intent is not read.
        HashMap<String, String> user = SessionStore.getUserDetails(appContext);
        this.companyCode = user.get("CodigoEmpresaCript");
        this.studentId = user.get("idAluno");
        this.periodId = user.get("idperiodo");
        this.platform = "android";
        this.appVersion = "24.03.26-121";
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            JSONArray rawjson = this.sendAndFetch();
            // A null result, meaning nothing to send or a failure, skips applyServerIds.
            if (rawjson != null) {
                this.applyServerIds(rawjson);
            }
        } catch (Exception e) {
            Log.i("debug_app_", "Error doInBackground: " + e.getMessage());
        }
        // Always returns 1, so the result cannot distinguish success from failure.
        return 1;
    }

    protected JSONArray sendAndFetch() {
        try {
            j_2 httpClient = new k_2();
            e_2 request = new h_2("https://api.escola.example" + "/portal" + "/sincronizar_banco_mobile"  + "/set_dados");
            
            // The subclass data is added first and the common fields after it, all in one request.
            List<y_2> pairs = this.appendData(new ArrayList<>());
            
            // Null from appendData means nothing is pending, so no request is made and null is
            // returned.
            if (pairs != null) {
                pairs.add(new l_2("codigoEmpresa", this.companyCode));
                pairs.add(new l_2("tabela", this.tableName));
                pairs.add(new l_2("idAluno", this.studentId));
                pairs.add(new l_2("idPeriodo", this.periodId));
                pairs.add(new l_2("so", this.platform));
                pairs.add(new l_2("versao", this.appVersion));
                request.w(new a_2(pairs, "UTF-8"));
                Log.i("debug_app_", "sinservidor pairs: " + pairs.toString());
                y6.k_2 response = httpClient.a(request).c();
                
                String jsonData = "{\"NO DATA:\"NO DATA\"}";
                if (response != null) {
                    jsonData = f_2.c(response);
                }
                
                Log.i("debug_app_", "sinservidor response: " + jsonData);
                // The response must be a JSON array. Anything else throws, is logged, and yields
                // null.
                return new JSONArray(jsonData);
            }
            return null;
        } catch (Exception e) {
            Log.i("debug_app_", "Error getDados: " + e.getMessage());
            return null;
        }
    }

    /**
     * Subclasses must override both hooks. The base versions throw, and the callers' catch blocks
     * turn that into a null or ignored result.
     */
    protected void applyServerIds(JSONArray data) {
        // Override this method
        throw new NullPointerException();
    }

    protected List<y_2> appendData(List<y_2> pairs) {
        // Override this method
        throw new NullPointerException();
    }

}
