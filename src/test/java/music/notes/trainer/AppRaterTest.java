/*
 * Drives AppRater through successive NoteActivity launches under Robolectric. It seeds the
 * "apprater" preferences, builds activities one after another, and reads back the latest
 * AlertDialog and the intent its button starts. A second test checks that both ad views are
 * visible.
 */
package music.notes.trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    @Test
    public void asksForARatingAfterTheSetLaunchesUntilRated() {
        // Backdating the first launch by four days clears the three-day wait, so only the launch
        // count decides when the prompt appears.
        long fourDaysAgo = System.currentTimeMillis() - 4 * 24 * 60 * 60 * 1000L;
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putLong("date_firstlaunch", fourDaysAgo).commit();
        // Launches 1 to 6 stay below the seven needed, so no dialog has been shown yet.
        for (int launch = 1; launch < 7; launch++)
            Robolectric.buildActivity(NoteActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The seventh launch reaches the count and shows the prompt.
        NoteActivity activity = Robolectric.buildActivity(NoteActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's click work is posted to the main looper, so it must run before the started
        // intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=music.notes.trainer", store.getDataString());

        // Clears the recorded dialog so the null check below sees only what the eighth launch
        // shows; rating stored dontshowagain, so no prompt appears.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(NoteActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void adsShowWithoutTheAdRemover() {
        NoteActivity activity = Robolectric.buildActivity(NoteActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewUp).getVisibility());
    }
}
