/*
 * Runtime permission helpers for an activity. requestPermission and requestNotificationPermission
 * start the system prompt only when something is not yet granted, using request codes 1 and 0. The
 * activity must forward its own onRequestPermissionsResult here. That method shows a dialog for
 * each permission that is still denied and that the system will no longer prompt for, and the
 * dialog's positive button opens this app's settings page.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import br.com.garvalin.estude_cades_publico.R;

import androidx.core.app.ActivityCompat;

public class PermissionHelper {
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS
    };

    /**
     * Has the DialogInterface.OnClickListener shape so the positive button can call it. The
     * "package" URI makes the settings intent open this app's own details page.
     */
    private static void openAppSettings(Context context, DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        String packageName = context.getPackageName();
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Returns true only if every permission is already granted. Otherwise it asks for all of them
     * in one request with request code 1 and returns false. The answer arrives later in
     * onRequestPermissionsResult.
     */
    public static boolean requestPermission(Activity activity, String... permissions) {
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                int requestCode = 1;
                // With no permissions passed, the loop never runs and the method returns true.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }

        return true;
    }

    public static void requestNotificationPermission(Activity activity) {
        final String[] NOTIFICATIONS_PERMISSIONS = {
                Manifest.permission.POST_NOTIFICATIONS};
        int permissionCheck = ContextCompat.checkSelfPermission(activity, NOTIFICATIONS_PERMISSIONS[0]);
        // Nothing is requested when the permission is already granted. Request code 0 keeps this
        // request apart from requestPermission's 1.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    NOTIFICATIONS_PERMISSIONS,
                    0
            );
        }

    }


    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (String permission : permissions) {
            // A false rationale flag for a permission that is still denied means the system will
            // not show its prompt again, so the user is sent to settings instead. One dialog is
            // shown for each such permission.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDeniedDialog(activity, permission);
                }
            }
        }
    }

    private static void showPermissionDeniedDialog(Context context, String permission) {

        PackageManager packageManager = context.getPackageManager();
        // Keeps this value when the permission or its group cannot be found, so the dialog texts
        // are then formatted without a group label.
        CharSequence permissionGroup = "";
        try {
            PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, 0);
            PermissionGroupInfo permissionGroupInfo = packageManager.getPermissionGroupInfo(permissionInfo.group, 0);
            permissionGroup = permissionGroupInfo.loadLabel(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.permissao_alerta_titulo, permissionGroup));
        builder.setMessage(context.getString(R.string.permissao_alerta_mensagem, permissionGroup));
        builder.setPositiveButton(context.getString(R.string.permissao_alerta_botao_positivo), (dialogInterface, i) -> openAppSettings(context, dialogInterface, i));
        // A null listener means the neutral button only dismisses the dialog.
        builder.setNeutralButton(R.string.permissao_alerta_botao_neutro, null);
        builder.create().show();

    }
}
