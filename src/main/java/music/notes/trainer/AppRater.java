package music.notes.trainer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the app's launches and asks for a rating once it has been launched LAUNCHES_UNTIL_PROMPT
 * times over at least DAYS_UNTIL_PROMPT days, until the user rates it or declines.
 */
public class AppRater {
    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 7;

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false))
            return;

        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (firstLaunch == 0) {
            firstLaunch = now;
            editor.putLong("date_firstlaunch", firstLaunch);
        }
        editor.commit();

        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && now >= firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L)
            showRateDialog(context, prefs);
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        // Rate and no end the prompts; remind only closes the dialog, so a later launch asks again.
        DialogInterface.OnClickListener end = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE)
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                prefs.edit().putBoolean("dontshowagain", true).commit();
            }
        };
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(context.getString(R.string.ifyouenjoy) + " " + context.getString(R.string.plsrate))
                .setPositiveButton(R.string.rate, end)
                .setNeutralButton(R.string.remind, null)
                .setNegativeButton(R.string.no, end)
                .show();
    }
}
