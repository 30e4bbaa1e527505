/*
 * Checks the dialog that a back press shows, filled from a JSON list fetched over HTTP. Each test
 * serves a folder through a local ExitServer on a free loopback port and points the exit.url
 * system property at its exit.json. The After step stops the server and clears the property, so no
 * test sees another's server.
 */
package music.notes.trainer;

import static music.notes.trainer.NoteActivityTest.finishBackgroundTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import exitserver.ExitServer;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    ExitServer server;
    NoteActivity activity;

    @Before
    public void start() throws Exception {
        // The path is relative to the working directory, so the run must start where
        // stubs/exitserver resolves.
        server = new ExitServer(Paths.get("stubs/exitserver"));
        System.setProperty("exit.url", server.url() + "/exit.json");
        activity = Robolectric.buildActivity(NoteActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("exit.url");
    }

    /**
     * The first round waits for the list fetch and runs its UI step, which may queue more tasks
     * such as the LoaderImageView picture loads. The second round waits for those, so the
     * drawables checked below are set.
     */
    Dialog back() throws InterruptedException {
        activity.onBackPressed();
        finishBackgroundTasks();
        finishBackgroundTasks();
        // Null when no dialog has been shown in this test.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backShowsTheServedAppsAndExitOrCancel() throws Exception {
        Dialog dialog = back();
        assertTrue(dialog.isShowing());
        int[] apps = { R.id.app1, R.id.app2, R.id.app3, R.id.app4 };
        int[] names = { R.id.app1name, R.id.app2name, R.id.app3name, R.id.app4name };
        // The served exit.json must list at least four apps, named "Sample app 1" to "Sample app
        // 4", each with a picture that loads.
        for (int i = 0; i < 4; i++) {
            assertEquals("Sample app " + (i + 1), ((TextView) dialog.findViewById(names[i])).getText().toString());
            assertNotNull(((LoaderImageView) dialog.findViewById(apps[i])).getDrawable());
        }

        dialog.findViewById(R.id.app3).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The started intent opens the link the served list gives for the third app.
        assertEquals("https://apps.example/app3", view.getDataString());

        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only dismisses the dialog; the activity keeps running.
        assertFalse(activity.isFinishing());

        // A second back press fetches the list again and builds a new dialog, and its exit button
        // finishes the activity.
        dialog = back();
        dialog.findViewById(R.id.exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheServerDownBackShowsNothing() throws Exception {
        // With nothing listening the fetch fails, so back shows no dialog and does not close the
        // activity.
        server.stop();
        assertNull(back());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aListTooShortForTheDialogShowsNoDialog() throws Exception {
        server.stop();
        Path folder = Files.createTempDirectory("exit");
        Files.write(folder.resolve("exit.json"), "[{\"name\": \"Only app\"}]".getBytes(StandardCharsets.UTF_8));
        // A second server on its own folder and port; exit.url changes after the activity is
        // built, and the next back press reads the new list.
        server = new ExitServer(folder);
        System.setProperty("exit.url", server.url() + "/exit.json");
        assertNull("a dialog without its buttons' listeners can't be closed", back());
    }
}
