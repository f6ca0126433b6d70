/*
 * Splash screen that creates the notification channel, waits two seconds, then opens Login when
 * the session's login, user name and period are all empty, and the home screen otherwise.
 * Finishing before starting the next screen keeps the splash out of the back stack.
 */
package br.com.garvalin.estudecades;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import br.com.garvalin.estude_cades_publico.R;

import java.util.HashMap;

import session.SessionStore;
import app.util.NotificationHelper;

public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        NotificationHelper.createNotificationChannel(getApplicationContext());

        Handler homeScreenHandler = new Handler();
        // The Handler is bound to the main looper here, so navigateNext runs on the UI thread
        // after 2000 ms.
        homeScreenHandler.postDelayed(() -> navigateNext(), 2000);
    }

    public void navigateNext(){
        HashMap<String, String> userData = SessionStore.getUserDetails(this);

        String nomeUsuario = userData.get("NomeUsuario");
        // Students are identified by Login and every other group by cpf_resp.
        String userRuleColumn = userData.get("grupo_usuario").equals("ALUNO") ? "Login" : "cpf_resp";
        String login = userData.get(userRuleColumn);
        String idPeriodo = userData.get("idperiodo");

        // Login is chosen only when all three values are empty; any one non-empty value opens the
        // home screen.
        if(login.equals("") && nomeUsuario.equals("") && idPeriodo.equals("")){
            finish();
            startActivity(new Intent(this, Login.class));
        }else{
            finish();
            startActivity(new Intent(this, NovaHome.class));
        }
    }

}
