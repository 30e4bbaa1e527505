package music.notes.trainer;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts NoteActivity as Android would, and this prints its first screen.
 * Named so that surefire does not take it for a test; run it with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        NoteActivity activity = Robolectric.buildActivity(NoteActivity.class).setup().get();
        int[] buttons = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8 };
        StringBuilder labels = new StringBuilder("Buttons:");
        for (int id : buttons)
            labels.append(' ').append(((TextView) activity.findViewById(id)).getText());
        System.out.println(labels);
        System.out.println(((TextView) activity.findViewById(R.id.textView2)).getText());
        System.out.println(((TextView) activity.findViewById(R.id.textView3)).getText());
    }
}
