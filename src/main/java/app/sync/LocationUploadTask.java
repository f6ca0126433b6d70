/*
 * For each student in SalvarPosicaoService.users, posts the distance from the device's current
 * position to that student's stop point, the stop coordinates and the stored on-the-way status,
 * and collects the server's aCaminho value. It runs off the main thread as an AsyncTask; each
 * result Item pairs the enrollment number (name) with that value (count). Any exception ends the
 * loop, so the list holds only students processed before the failure, and onPostExecute shows a
 * connection toast when nothing was processed while users remain.
 */
package app.sync;

import cz.msebera.android.httpclient.client.HttpClient;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import br.com.garvalin.estudecades.data.Usuario;
import br.com.garvalin.estudecades.services.SalvarPosicaoService;

import com.google.android.gms.maps.model.LatLng;

import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;

import cz.msebera.android.httpclient.client.methods.HttpEntityEnclosingRequestBase;
import cz.msebera.android.httpclient.client.methods.HttpPost;

import app.model.Item;
import session.SessionStore;
import app.util.LocationUtils;
import app.util.UiHelper;

import cz.msebera.android.httpclient.util.EntityUtils;

import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationUploadTask extends AsyncTask<String, Integer, ArrayList<Item>> {

    private Context context;
    /**
     * Holds the list object SalvarPosicaoService.users referred to at construction; both
     * doInBackground and onPostExecute read it.
     */
    private ArrayList<Usuario> users;
    private String guardianId;
    private String companyCode;

    public LocationUploadTask(Context appContext, Intent intent) {
        // Both extras come from the starting intent and are sent unchanged in every student's
        // request.
        this.companyCode = intent.getStringExtra("codigoEmpresa");
        this.guardianId = intent.getStringExtra("idResponsavel");
        this.users = SalvarPosicaoService.users;
        this.context = appContext;
    }

    @Override
    protected ArrayList<Item> doInBackground(String... strings) {
        ArrayList<Item> results = new ArrayList<>();
        try {
            // Read once before the loop, so every student's distance is measured from the same
            // fix.
            LatLng mylatLng = LocationUtils.getCurrentLocation(this.context);
            Iterator<Usuario> it = this.users.iterator();
            while (it.hasNext()) {
                Usuario usuario = it.next();
                Item item = new Item();
                item.name = usuario.getMatricula();
                Map<String, String> dados = LocationUtils.buildStopParams(usuario);
                String latStr = dados.get("pontoParadaLatitude");
                String lngStr = dados.get("pontoParadaLongitude");
                // Double.valueOf throws on a missing or non-numeric coordinate, which aborts the
                // remaining students through the outer catch.
                LatLng stopLatLng = new LatLng(Double.valueOf(latStr), Double.valueOf(lngStr));
                double senderDistance = LocationUtils.distanceMeters(mylatLng, stopLatLng);
                int aCaminho;
                // A new client and POST are built for each student, so there is one request per
                // student.
                HttpClient httpClient = new DefaultHttpClient();
                HttpEntityEnclosingRequestBase httpReq = new HttpPost("https://api.escola.example" + "/portal" + "/localizacao_mobile"  + "/salvar_localizacao_responsavel");
                List<BasicNameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("codigoEmpresa", this.companyCode));
                params.add(new BasicNameValuePair("MatriculaAluno", usuario.getMatricula()));
                params.add(new BasicNameValuePair("idResponsavel", this.guardianId));
                params.add(new BasicNameValuePair("distancia", String.valueOf(senderDistance)));
                params.add(new BasicNameValuePair("aCaminho", SessionStore.getOnTheWayStatus(this.context, usuario.getMatricula())));
                params.add(new BasicNameValuePair("pontoParadaLatitude", latStr));
                params.add(new BasicNameValuePair("pontoParadaLongitude", lngStr));
                httpReq.setEntity(new UrlEncodedFormEntity(params));
                cz.msebera.android.httpclient.HttpEntity resp = httpClient.execute(httpReq).getEntity();
                if (resp != null) {
                    // The reply is read as a JSON array whose first object carries "situacao" and,
                    // on success, "retorno.aCaminho".
                    JSONArray arr = new JSONArray(EntityUtils.toString(resp));
                    JSONObject json = (JSONObject) arr.get(0);
                    if (json.getString("situacao").compareTo("sucesso") == 0) {
                        // The cast needs aCaminho to be a JSON integer; any other type throws
                        // ClassCastException and ends the loop.
                        aCaminho = (Integer) json.getJSONObject("retorno").get("aCaminho");
                    } else {
                        // -10 marks a reply without "sucesso" or an empty body; the item is still
                        // added, so such students keep the result non-empty.
                        aCaminho = -10;
                    }
                } else {
                    aCaminho = -10;
                }
                item.count = aCaminho;
                results.add(item);
            }
        } catch (Exception e) {
            // Items added before the failure are kept and returned.
            e.printStackTrace();
        }
        return results;
    }

    @Override
    protected void onPostExecute(ArrayList<Item> itemArrayList) {
        // Empty after a failure on the first user shows the toast; with no users left to upload
        // (all cancelled by a swipe) there is nothing to report.
        if (itemArrayList.size() == 0 && !this.users.isEmpty()) {
            UiHelper.showToast(this.context, "PaiNaPorta: Sem conex\u00e3o com servidor!!! Verifique a internet e inicie novamente.");
        }
    }
}
