/*
 * Downloads a JSON list of app entries in the background and stores it in NoteActivity's static
 * apps list. When at least four entries arrive, it posts an exit dialog to the UI thread. The
 * dialog shows the first four entries as named, animated icons that open each entry's url. It also
 * has an exit icon that finishes the activity and a cancel icon that only closes the dialog. The
 * activity passed to the constructor supplies the UI thread, the inflater and the animation.
 */
package music.notes.trainer;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

class GetJson extends AsyncTask {

    /**
     * The activity that hosts the dialog; it is set only by the constructor and read from both the
     * background thread and the UI thread.
     */
    NoteActivity context;

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            // The address comes from the exit.url system property, or the default when that
            // property is unset; a malformed value lands in the MalformedURLException handler
            // below.
            URL url = new URL(System.getProperty("exit.url", "https://apps.example/exit.json"));

            URLConnection connection = url.openConnection();
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(
                            connection.getInputStream()));

            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ExitPropsBean objects rather than untyped maps.
            java.lang.reflect.Type collectionType = new TypeToken<List<ExitPropsBean>>() {
            }.getType();

            // The list is assigned before the runnable is posted, so the runnable below reads the
            // parsed list. Closing the reader closes the connection's stream too.
            try {
                NoteActivity.apps = gson.fromJson(in, collectionType);
            } finally {
                in.close();
            }
            // The dialog needs four entries; for fewer, as for a failed download, none is shown.
            if (NoteActivity.apps == null || NoteActivity.apps.size() < 4)
                return null;

            // Views may be touched only on the main thread, so the dialog work is posted there,
            // and this method returns without waiting for it.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        final LayoutInflater inflater = context.getLayoutInflater();
                        builder.setView(inflater.inflate(R.layout.exit_layout, null));

                        // With cancelling disabled, back presses and outside touches leave the
                        // dialog open, so only the exit and cancel icons close it.
                        builder.setCancelable(false);
                        final AlertDialog d = builder.create();
                        d.show();

                        // These lookups come after show(), because the dialog sets up the inflated
                        // layout only when it is shown; before that they would find nothing.
                        final LoaderImageView app1 = (LoaderImageView) d.findViewById(R.id.app1);
                        final LoaderImageView app2 = (LoaderImageView) d.findViewById(R.id.app2);
                        final LoaderImageView app3 = (LoaderImageView) d.findViewById(R.id.app3);
                        final LoaderImageView app4 = (LoaderImageView) d.findViewById(R.id.app4);
                        final ImageView exit = (ImageView) d.findViewById(R.id.exit);
                        final ImageView cancel = (ImageView) d.findViewById(R.id.cancel);
                        final TextView name1 = (TextView) d.findViewById(R.id.app1name);
                        final TextView name2 = (TextView) d.findViewById(R.id.app2name);
                        final TextView name3 = (TextView) d.findViewById(R.id.app3name);
                        final TextView name4 = (TextView) d.findViewById(R.id.app4name);

                        // Indices 0 to 3 need at least four entries, which doInBackground checked
                        // before posting this.
                        name1.setText(NoteActivity.apps.get(0).getName());
                        name2.setText(NoteActivity.apps.get(1).getName());
                        name3.setText(NoteActivity.apps.get(2).getName());
                        name4.setText(NoteActivity.apps.get(3).getName());

                        // Each entry's image string is passed to LoaderImageView unchanged.
                        app1.setImageDrawable(NoteActivity.apps.get(0).getImage());
                        app2.setImageDrawable(NoteActivity.apps.get(1).getImage());
                        app3.setImageDrawable(NoteActivity.apps.get(2).getImage());
                        app4.setImageDrawable(NoteActivity.apps.get(3).getImage());

                        // All four icons start the same animation object taken from the activity.
                        app1.startAnimation(context.anim);
                        app2.startAnimation(context.anim);
                        app3.startAnimation(context.anim);
                        app4.startAnimation(context.anim);

                        app1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The list is read when the icon is clicked, so the link comes
                                // from whatever the static field holds at that moment.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NoteActivity.apps.get(0).getUrl())));
                            }
                        });

                        app2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NoteActivity.apps.get(1).getUrl())));
                            }
                        });

                        app3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NoteActivity.apps.get(2).getUrl())));
                            }
                        });

                        app4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NoteActivity.apps.get(3).getUrl())));
                            }
                        });


                        exit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // finish() only schedules the activity to close, so the dismiss on
                                // the next line still runs.
                                context.finish();
                                d.dismiss();
                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes only the dialog and leaves the activity running.
                                d.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        // Any failure while building the dialog, such as a missing view or one of
                        // another type, is printed here and goes no further.
                        e.printStackTrace();
                    }
                }
            });

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // A failed connection or read is printed, and no dialog appears.
            e.printStackTrace();
        }
        // The task result is always null; its only effects are the static list and the dialog.
        return null;
    }

    /**
     * Pass the activity that will show the dialog; the task needs it before it runs.
     */
    GetJson(NoteActivity cont) {
        context = cont;
    }
}
