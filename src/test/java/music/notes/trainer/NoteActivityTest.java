/*
 * Exercises NoteActivity's quiz under Robolectric by tapping its views and reading back texts,
 * drawable resource ids, toasts, stored preferences and the MIDI file written for playback.
 * Helpers find the right answer button from the hidden tvAnswer text. They open option menu items
 * through a RoboMenu and pick from the list dialog that follows. Shown pictures are matched
 * against the NOTES and CLEFS resource tables. finishBackgroundTasks lets timed work queued on
 * AsyncTask's serial executor finish before assertions run.
 */
package music.notes.trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {
    /**
     * Only the seven answer buttons; button8 is skip and is left out so button() matches answers
     * alone.
     */
    static final int[] BUTTONS = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7 };
    /**
     * Index i here matches treblePitch[i] in the sound test, so a shown note's index gives its
     * expected pitch.
     */
    static final int[] NOTES = { R.drawable.n0, R.drawable.n1, R.drawable.n2, R.drawable.n3, R.drawable.n4, R.drawable.n5, R.drawable.n6,
            R.drawable.n7, R.drawable.n8, R.drawable.n9, R.drawable.n10, R.drawable.n11, R.drawable.n12, R.drawable.n13, R.drawable.n14,
            R.drawable.n15, R.drawable.n16 };
    /**
     * Ordered like the clef menu's first seven choices: picking choice k draws CLEFS[k].
     */
    static final int[] CLEFS = { R.drawable.treble, R.drawable.soprano, R.drawable.mezzosoprano, R.drawable.alto, R.drawable.tenor,
            R.drawable.baritone, R.drawable.bass };

    NoteActivity activity;

    @Before
    public void start() {
        // The host's part: Robolectric's MediaPlayer plays any data source it is handed.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo());
        activity = Robolectric.buildActivity(NoteActivity.class).setup().get();
    }

    /** Waits for the AsyncTasks queued so far, then runs what they posted to the UI thread. */
    static void finishBackgroundTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in queue order, so this marker runs only
        // after every task queued before it; the ten-second bound fails the test instead of
        // hanging it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Then the UI-thread steps those tasks posted, such as onPostExecute, run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int drawn(int imageViewId) {
        // Compares pictures by the resource id they were created from, not by drawable object.
        return shadowOf(((ImageView) activity.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Matches by label, so it works under any note naming scheme.
     */
    View button(String label) {
        for (int id : BUTTONS)
            if (text(id).equals(label))
                return activity.findViewById(id);
        throw new AssertionError("no button " + label);
    }

    /**
     * tvAnswer holds the correct label even while invisible, so the button with that label is
     * always the right answer.
     */
    void answerRight() {
        button(text(R.id.tvAnswer)).performClick();
    }

    /**
     * menuItem is the options menu position (0 clef, 1 note names, 2 sound, as used here); choice
     * is the item position in the list dialog it opens.
     */
    void pick(int menuItem, int choice) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.getItem(menuItem));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
    }

    SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    File playedFile() {
        return new File(activity.getCacheDir() + "curnote.mid");
    }

    @Test
    public void firstScreenShowsButtonsScoresAndANote() {
        for (int i = 0; i < 7; i++)
            assertEquals("ABCDEFG".substring(i, i + 1), text(BUTTONS[i]));
        assertEquals("skip", text(R.id.button8));
        assertTrue(text(R.id.textView2).startsWith("Correct notes: 0"));
        assertEquals(R.drawable.treble, drawn(R.id.imageView2));
        // The shown note must be one of the 17 note drawables.
        assertNotEquals(-1, indexOf(NOTES, drawn(R.id.imageView1)));
    }

    @Test
    public void rightAnswersCountAndKeepHighscoreAndBestTime() {
        int note = drawn(R.id.imageView1);
        answerRight();
        assertTrue(text(R.id.textView2).startsWith("Correct notes: 1\n"));
        // The first right answer beats the stored highscore of 0, so it is toasted and stored as
        // 1.
        assertEquals("Highscore!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, settings().getInt("highscore", 0));
        assertNotEquals(note, drawn(R.id.imageView1));

        // Nine more make a streak of ten, by which point a best time has been stored and toasted.
        for (int i = 0; i < 9; i++)
            answerRight();
        assertEquals("Best time!", ShadowToast.getTextOfLatestToast());
        float best = settings().getFloat("highscoreTime", -1);
        assertTrue(best >= 0);
        assertEquals("Highscore: 10\nHighscore: " + best + " s", text(R.id.textView3));
    }

    @Test
    public void wrongAnswerVibratesToastsAndResetsTheStreak() {
        answerRight();
        String right = text(R.id.tvAnswer);
        // Chooses a wrong label: "A", or "B" when A is right.
        button(right.equals("A") ? "B" : "A").performClick();
        assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // The toast reports the streak of 1 reached before the miss, while the screen drops back
        // to 0 and the stored highscore keeps 1.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Wrong!\nCorrect notes: 1\nTime for 1: "));
        assertTrue(text(R.id.textView2).startsWith("Correct notes: 0\n"));
        assertEquals(1, settings().getInt("highscore", 0));
    }

    @Test
    public void skipShowsTheAnswerThenMovesOn() throws InterruptedException {
        answerRight();
        int note = drawn(R.id.imageView1);
        activity.findViewById(R.id.button8).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvAnswer).getVisibility());
        // The answer buttons stay disabled while the answer shows.
        assertFalse(activity.findViewById(R.id.button1).isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Skipped!\nCorrect notes: 1\n"));

        // A tap on skip while the answer shows moves on at once.
        activity.findViewById(R.id.button8).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tvAnswer).getVisibility());
        assertTrue(activity.findViewById(R.id.button7).isEnabled());
        assertNotEquals(note, drawn(R.id.imageView1));

        // Otherwise the answer shows for two seconds.
        note = drawn(R.id.imageView1);
        activity.findViewById(R.id.button8).performClick();
        // Waits out the two-second display, which runs as a background task; afterwards a new note
        // is shown and the skipped streak has reset to 0.
        finishBackgroundTasks();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tvAnswer).getVisibility());
        assertTrue(activity.findViewById(R.id.button1).isEnabled());
        assertNotEquals(note, drawn(R.id.imageView1));
        assertTrue(text(R.id.textView2).startsWith("Correct notes: 0\n"));
    }

    @Test
    public void clefMenuSetsTheClefsDrawnAndIsStored() {
        answerRight();
        // Re-picking the current treble mode leaves the streak at 1.
        pick(0, 0);
        assertTrue("the current mode keeps the streak", text(R.id.textView2).startsWith("Correct notes: 1\n"));

        // drawnByMode[m] lists the CLEFS indexes mode m may draw; modes 7 to 10 mix several clefs.
        int[][] drawnByMode = { { 0 }, { 1 }, { 2 }, { 3 }, { 4 }, { 5 }, { 6 }, { 0, 1, 2, 3, 4, 5, 6 }, { 0, 6 }, { 0, 3, 6 },
                { 1, 2, 3, 4, 5 } };
        for (int mode = 0; mode < drawnByMode.length; mode++) {
            // For mode 0 the first pick moves off treble, so the second is a real change; for
            // later modes the first pick is the change from the previous mode and the second
            // re-picks it. Either way the streak is 0.
            pick(0, mode == 0 ? 1 : mode);
            pick(0, mode);
            assertTrue(text(R.id.textView2).startsWith("Correct notes: 0\n"));
            assertEquals(mode, settings().getInt("clef", -1));
            Set<Integer> expected = new HashSet<>(), seen = new HashSet<>();
            for (int clef : drawnByMode[mode])
                expected.add(CLEFS[clef]);
            // 80 answers are sampled to meet every clef a mode mixes in; any clef outside the
            // mode's set fails the equality check.
            for (int i = 0; i < 80; i++) {
                seen.add(drawn(R.id.imageView2));
                answerRight();
            }
            assertEquals("mode " + mode, expected, seen);
        }

        // Choice 11 plays by ear: a speaker replaces the clef, a question mark replaces the note,
        // and the note's file is written.
        pick(0, 11);
        assertEquals(R.drawable.speaker, drawn(R.id.imageView2));
        assertEquals(R.drawable.question, drawn(R.id.imageView1));
        assertTrue("by ear plays each note", playedFile().exists());
    }

    @Test
    public void noteNamesMenuRelabelsAndJudgesInTheNewNames() {
        pick(1, 1);
        assertEquals("H", text(R.id.button2));
        pick(1, 3);
        String[] names = { "La", "Ti", "Do", "Re", "Mi", "Fa", "Sol" };
        for (int i = 0; i < 7; i++)
            assertEquals(names[i], text(BUTTONS[i]));
        assertEquals(3, settings().getInt("noteNames", -1));
        assertTrue(java.util.Arrays.asList(names).contains(text(R.id.tvAnswer)));
        answerRight();
        assertTrue(text(R.id.textView2).startsWith("Correct notes: 1\n"));
    }

    @Test
    public void soundModesPlayTheShownNote() throws Exception {
        // MIDI note numbers for NOTES[0] to NOTES[16] in treble clef, from 57 (A3) up the white
        // keys to 84 (C6).
        int[] treblePitch = { 57, 59, 60, 62, 64, 65, 67, 69, 71, 72, 74, 76, 77, 79, 81, 83, 84 };
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Keeps each created player's shadow so its final state can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity.findViewById(R.id.imageView1).performClick();
        assertFalse("mode 0 is silent", playedFile().exists());

        pick(2, 1);
        assertEquals(1, settings().getInt("soundMode", -1));
        activity.findViewById(R.id.imageView1).performClick();
        byte[] midi = Files.readAllBytes(playedFile().toPath());
        // The shown note's pitch, looked up through its index in NOTES, must appear at offset 90
        // and again at 95.
        assertEquals(treblePitch[indexOf(NOTES, drawn(R.id.imageView1))], midi[90]);
        assertEquals(midi[90], midi[95]);
        assertEquals(48, midi[91]);
        // Advancing the main looper ten seconds lets playback complete, and completion must
        // release the player, leaving it in END.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("a played note frees its player", ShadowMediaPlayer.State.END, players.get(0).getState());
        // Removing the file lets the next check tell whether a new one is written.
        assertTrue(playedFile().delete());
        answerRight();
        assertFalse("mode 1 plays only on a tap", playedFile().exists());

        // Mode 2 plays each new note without a tap, so answering alone writes the file.
        pick(2, 2);
        answerRight();
        midi = Files.readAllBytes(playedFile().toPath());
        assertEquals(treblePitch[indexOf(NOTES, drawn(R.id.imageView1))], midi[90]);
    }

    @Test
    public void settingsAndScoresSurviveARestart() {
        answerRight();
        pick(0, 6);
        pick(1, 1);
        pick(2, 2);
        // A best time stored earlier; 0.29 is one whose float times 100.0 falls short of 29.
        settings().edit().putFloat("highscoreTime", 0.29f).commit();

        // A freshly built activity must restore clef, naming, sound mode and scores from the
        // stored preferences.
        activity = Robolectric.buildActivity(NoteActivity.class).setup().get();
        assertEquals(R.drawable.bass, drawn(R.id.imageView2));
        assertEquals("H", text(R.id.button2));
        assertEquals(2, settings().getInt("soundMode", -1));
        // The best time must read back as 0.29; a conversion that truncated the float times 100
        // would show 0.28.
        assertEquals("Highscore: 1\nHighscore: 0.29 s", text(R.id.textView3));
    }

    /**
     * Linear search; -1 when the id is absent.
     */
    static int indexOf(int[] ids, int id) {
        for (int i = 0; i < ids.length; i++)
            if (ids[i] == id)
                return i;
        return -1;
    }
}
