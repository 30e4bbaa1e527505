/*
 * Fetches a picture over the network on an AsyncTask and hands it to the view on the UI thread
 * once it arrives.
 */
package music.notes.trainer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView whose picture is loaded from a url off the UI thread and shown when it arrives.
 */
public class LoaderImageView extends ImageView {

    public LoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageDrawable(String imageUrl) {
        new AsyncTask<String, Void, Drawable>() {
            @Override
            protected Drawable doInBackground(String... urls) {
                // try-with-resources closes the stream whether decoding returns or throws.
                try (InputStream in = new URL(urls[0]).openStream()) {
                    return Drawable.createFromStream(in, urls[0]);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Drawable image) {
                // The argument is a Drawable, so this resolves to ImageView's own overload, not
                // this String one, and does not recurse; a failed load passes null here and clears
                // the picture.
                setImageDrawable(image);
            }
        }.execute(imageUrl);
    }
}
