/*
 * Runs a note-reading drill: a random staff position is drawn on one of seven clefs, or only
 * played as a tone, and the player taps one of seven letter buttons to name it. Answers pass from
 * onClick through noteByName and noteCorrect. A correct one logs a timestamp, raises the streak
 * and calls newNote; a wrong one or a skip resets the streak, and a skip also reveals the answer
 * for two seconds. Fields m_note and m_clef hold the current question and are shared by the answer
 * check, the answer label and playNote, which builds a one-note MIDI file from a raw template.
 * Clef mode, note naming, sound mode, best streak and best time persist in default
 * SharedPreferences, and onResume decides whether the ad layout is shown.
 */
package music.notes.trainer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Also acts as the click listener for the eight answer buttons, which updateButtons wires to it.
 */
public class NoteActivity extends Activity implements OnClickListener {
	/**
	 * Staff position of the current note, 0 to 16, chosen in newNote; it indexes noteId and feeds
	 * the name and pitch formulas.
	 */
	private int m_note;
	/**
	 * Clef actually used for the current note, 0 to 6 as in clefId; in mixed modes it differs from
	 * m_chosenClef.
	 */
	private int m_clef;
	/**
	 * Clef mode picked in the menu and saved as "clef": 0 to 6 is a fixed clef, 8 to 10 mix clefs,
	 * and 11 plays the note without showing it.
	 */
	private int m_chosenClef;
	/**
	 * Column, 0 to 3, into the nameA to nameG arrays, saved as "noteNames"; any other value would
	 * index past the arrays.
	 */
	private int m_chosenNoteNames;
	/**
	 * 0 keeps silent unless the clef mode is 11, 2 plays each new note at once, and any other
	 * value plays only when the note image is tapped.
	 */
	private int m_soundMode;
	/**
	 * Millisecond timestamps of the latest correct answers, oldest first and at most 10; cleared
	 * when a streak ends or the clef changes.
	 */
	private List m_times;
	private int m_correctNotes = 0;
	/**
	 * Limits the "Highscore!" toast to once per streak; cleared together with the streak.
	 */
	private boolean m_highscoreCracked = false;
    /**
     * Set to false only when setupAdView gets a matching response.
     */
    boolean m_showAds=true; 
    /**
     * Two-second reveal task started by a skip; a later tap during the reveal cancels it.
     */
    private AsyncTask m_skipTask;

    /**
     * Handed to a GetJson task when back is pressed.
     */
    static List<ExitPropsBean> apps = new ArrayList<ExitPropsBean>();
    
    public Animation anim;
    
    /**
     * Ad object tied to this activity; it is forwarded onPause and onResume and asked to show an
     * ad whenever a menu item is chosen.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    
    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }
    
    @Override
    public void onBackPressed() {
    	// Starts a GetJson task on the static apps list instead of calling super, so back does not
    	// finish the activity here.
    	new GetJson(this).execute(apps);
    }
    
    /**
     * Locks the seven name buttons while a skipped answer is shown; button8 stays enabled so
     * tapping it can end the reveal early.
     */
    private void disableButtons() {
		Button button1 = (Button) findViewById(R.id.button1);
		button1.setEnabled(false);
		Button button2 = (Button) findViewById(R.id.button2);
		button2.setEnabled(false);
		Button button3 = (Button) findViewById(R.id.button3);
		button3.setEnabled(false);
		Button button4 = (Button) findViewById(R.id.button4);
		button4.setEnabled(false);
		Button button5 = (Button) findViewById(R.id.button5);
		button5.setEnabled(false);
		Button button6 = (Button) findViewById(R.id.button6);
		button6.setEnabled(false);
		Button button7 = (Button) findViewById(R.id.button7);
		button7.setEnabled(false);
    }
    
    private void enableButtons() {
		Button button1 = (Button) findViewById(R.id.button1);
		button1.setEnabled(true);
		Button button2 = (Button) findViewById(R.id.button2);
		button2.setEnabled(true);
		Button button3 = (Button) findViewById(R.id.button3);
		button3.setEnabled(true);
		Button button4 = (Button) findViewById(R.id.button4);
		button4.setEnabled(true);
		Button button5 = (Button) findViewById(R.id.button5);
		button5.setEnabled(true);
		Button button6 = (Button) findViewById(R.id.button6);
		button6.setEnabled(true);
		Button button7 = (Button) findViewById(R.id.button7);
		button7.setEnabled(true);    	
    }
    
    Dialog dialog;
    
    /**
     * encode returns the MD5 digest of the input with the sixteen key characters appended, turned
     * into a String with the platform charset; null input passes through as null, and null also
     * results if MD5 is unavailable.
     */
    static class ResponseChecker { 
        static final char key0 = 209, key1 = 150, key2 = 111, key3 = 237, key4 = 74, key5 = 199, key6 = 247, key7 = 142;		
    	static final char key8 = 252, key9 = 48, keya = 170, keyb = 114, keyc = 160, keyd = 221, keye = 245, keyf = 100;
        static String encode(String value) {
            if(value!=null) {
                try{value = new String(MessageDigest.getInstance("MD5").digest((value+ key0 + key1 + key2 + key3 + key4 + key5 + key6 + key7 + key8 + key9 + keya + keyb + keyc + keyd + keye + keyf).getBytes()));}catch(NoSuchAlgorithmException e){value=null;}
            }
            return value;
        }   	
    }
    
    private void setupAdView() {
        // Ads are turned off when the ad-remover app answers the random challenge correctly
        byte[] key = new byte[32];
        // A fresh 32-byte random key goes into the URI on every call, so a response can only match
        // the URI built in this call.
        SecureRandom sr = new SecureRandom();
        sr.nextBytes(key);
    	String sandbox = "com.example.android.musictraineradremover";
    	String content = "content://" + sandbox + "/" + new String(key);
        try {
            // Throws NameNotFoundException when the ad-remover package is absent, which skips the
            // query and falls through to setupAds.
            getPackageManager().getApplicationInfo(sandbox, 0);
            Cursor response = getContentResolver().query(Uri.parse(content), new String[] { "response" }, null, null, null);
                                            
            if(response.moveToFirst()) {
                // The expected response is encode applied to the full content URI, key included,
                // and it is compared with the first column of the first row.
                String encoded = ResponseChecker.encode(content);
                if(encoded.equals(response.getString(0)))
                    m_showAds = false;
                else {
                    Toast.makeText(this, "Key check failed: wrong key\nDisplaying ads", Toast.LENGTH_SHORT).show();
                    setupAds();
                }
            }               
            else {
                Toast.makeText(this, "Key check failed: no key\nDisplaying ads", Toast.LENGTH_SHORT).show();
                setupAds();
            }
            // Runs whenever the package is installed, whether or not the key matched.
            findViewById(R.id.imageViewUp).setVisibility(View.GONE);
        } catch (PackageManager.NameNotFoundException e) {
		    setupAds();
        }
    }

	/**
	 * Only makes the ad layout visible; called when the package is missing or the response is
	 * absent or wrong.
	 */
	private void setupAds() {
		findViewById(R.id.adLayout).setVisibility(View.VISIBLE);
	}

    /**
     * Writes the current note's name into the hidden tvAnswer label so a skip can reveal it; it
     * uses the same formula as noteCorrect.
     */
    private void updateAnswer() {
    	TextView answerView = (TextView)findViewById(R.id.tvAnswer);
    	answerView.setText("" + nameByNote((m_note + 14 - 2 * m_clef) % 7));
    }
	
	/**
	 * Each array holds one letter in four naming schemes, indexed by m_chosenNoteNames. Within a
	 * column the seven names differ, so noteByName maps a button label back without ambiguity;
	 * column 1 uses H for B.
	 */
	private String[] nameA = { "A", "A", "La", "La" };
	private String[] nameB = { "B", "H", "Si", "Ti" };
	private String[] nameC = { "C", "C", "Do", "Do" };
	private String[] nameD = { "D", "D", "Re", "Re" };
	private String[] nameE = { "E", "E", "Mi", "Mi" };
	private String[] nameF = { "F", "F", "Fa", "Fa" };
	private String[] nameG = { "G", "G", "Sol", "Sol" };
	
	/**
	 * Labels button1 to button7 as A to G in the current scheme. onClick relies on the literal
	 * "skip" on button8 to recognise a skip.
	 */
	private void updateButtons() {
		Button button1 = (Button) findViewById(R.id.button1);
		button1.setText(nameA[m_chosenNoteNames]);
		button1.setOnClickListener(this);
		
		Button button2 = (Button) findViewById(R.id.button2);
		button2.setText(nameB[m_chosenNoteNames]);
		button2.setOnClickListener(this);
		
		Button button3 = (Button) findViewById(R.id.button3);
		button3.setText(nameC[m_chosenNoteNames]);
		button3.setOnClickListener(this);
		
		Button button4 = (Button) findViewById(R.id.button4);
		button4.setText(nameD[m_chosenNoteNames]);
		button4.setOnClickListener(this);
		
		Button button5 = (Button) findViewById(R.id.button5);
		button5.setText(nameE[m_chosenNoteNames]);
		button5.setOnClickListener(this);
		
		Button button6 = (Button) findViewById(R.id.button6);
		button6.setText(nameF[m_chosenNoteNames]);
		button6.setOnClickListener(this);
		
		Button button7 = (Button) findViewById(R.id.button7);
		button7.setText(nameG[m_chosenNoteNames]);
		button7.setOnClickListener(this);

		Button button8 = (Button) findViewById(R.id.button8);
		button8.setText("skip");
		button8.setOnClickListener(this);
	}

	/**
	 * Saves the streak as "highscore" when it beats the stored one. It saves the time as
	 * "highscoreTime" when at least 10 notes are correct and the time is below the stored value; a
	 * default of 1000000000 lets the first run of 10 always win. It then refreshes the record
	 * label.
	 */
	public void checkHighscores() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		if (m_correctNotes > settings.getInt("highscore", 0)) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("highscore", m_correctNotes);
			editor.commit();
			if (!m_highscoreCracked)
				showToast("Highscore!");
			m_highscoreCracked = true;
		}
		float highscoreTime = getTimeFor10();
		if (m_correctNotes>=10 && highscoreTime < settings.getFloat("highscoreTime", 1000000000)) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putFloat("highscoreTime", highscoreTime);
			editor.commit();
			showToast("Best time!");
		}
		updateScores();
	}

	/**
	 * Maps clef indexes 0 to 6 to drawables; the order matters because the name formula shifts two
	 * letters per index.
	 */
	public int clefId(int clef) {
		switch (clef) {
		case 0:
			return R.drawable.treble;

		case 1:
			return R.drawable.soprano;

		case 2:
			return R.drawable.mezzosoprano;
			
		case 3:
			return R.drawable.alto;

		case 4:
			return R.drawable.tenor;
			
		case 5:
			return R.drawable.baritone;
			
		case 6:
			return R.drawable.bass;
		default:
			return -1;
		}
	}

	/**
	 * Semitones above A for letter indexes 0 to 6 (A, B, C, D, E, F, G); playNote uses it to turn
	 * a letter into a MIDI pitch.
	 */
	byte expandNote(int note) {
		switch (note) {
		case 0:
			return 0;
		case 1:
			return 2;
		case 2:
			return 3;
		case 3:
			return 5;
		case 4:
			return 7;
		case 5:
			return 8;
		case 6:
			return 10;
		default:
			return 0;
		}
	}

	/**
	 * Takes the span of m_times in milliseconds, scales it by 10 over the entry count,
	 * integer-divides by 10, then divides by 100 to give seconds cut to hundredths. Example: 5
	 * entries from 0 to 8000 ms give 8000 × 10/5 = 16000, then 1600, then 16.0 s. With fewer than
	 * two entries it returns 0.
	 */
	public float getTimeFor10() {
		long seconds = 0;
		if (m_times.size() >= 2) {
			seconds = (long) (((Long) m_times.get(m_times.size() - 1)
					- (Long) m_times.get(0)) * (10.0 / m_times
					.size()));
		}
		return seconds / 10 / 100.0f;
	}

	/**
	 * Inverse of noteByName: letter index 0 to 6 gives the name in the current scheme, and
	 * anything else gives "Err".
	 */
	public String nameByNote(int note) {
		switch (note) {
		case 0:
			return nameA[m_chosenNoteNames];
		case 1:
			return nameB[m_chosenNoteNames];
		case 2:
			return nameC[m_chosenNoteNames];
		case 3:
			return nameD[m_chosenNoteNames];
		case 4:
			return nameE[m_chosenNoteNames];
		case 5:
			return nameF[m_chosenNoteNames];
		case 6:
			return nameG[m_chosenNoteNames];
		default:
			return "Err";
		}
	}

	/**
	 * Draws the next question, shows it and updates the hidden answer; each call also saves the
	 * chosen clef mode.
	 */
	public void newNote() {
		Random r = new Random();
		int note = m_note;
		int clef = m_chosenClef;

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("clef", clef);
		editor.commit();
		
		// Choices above 6 are mixed modes that pick a clef at random
		if (clef > 6) {
		// Mode 8 picks treble or bass (0 or 6), 9 picks treble, alto or bass (0, 3 or 6), 10 picks
		// any of 1 to 5, and 11 or any other value above 6 picks any of 0 to 6.
		switch (clef) {
		case 8:
			clef = r.nextInt(2);
			if(clef==1)
				clef=6;
			break;

		case 9:
			clef = r.nextInt(3);
			if(clef==1)
				clef=3;
			else if(clef==2)
				clef=6;
			break;
			
		case 10:
			clef = r.nextInt(5)+1;
			break;

		case 11:
			clef = r.nextInt(7);
			break;

		default:
			clef = r.nextInt(7);
			break;
		}
		}
		
		// Redraws while both position and clef equal the previous question, so the same note never
		// shows twice in a row; m_clef still holds the previous clef here.
		do
			note = 0 + r.nextInt(17);
		while ((note == m_note) && (m_clef == clef));
		m_clef = clef;
		m_note = note;
		
		// In every mode except 11 the clef and note images are shown, and tapping either one plays
		// the note.
		if (m_chosenClef!=11) {
			ImageView noteImage = (ImageView) findViewById(R.id.imageView2);
			noteImage.setImageDrawable(getResources().getDrawable(clefId(m_clef)));
			noteImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					playNote();
				}
			});

			noteImage = (ImageView) findViewById(R.id.imageView1);
			noteImage.setImageDrawable(getResources().getDrawable(noteId(m_note)));
			noteImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					playNote();
				}
			});
			
		}
		else {
			// Mode 11 is ear-only: a speaker and a question mark replace the staff, and the note
			// is always played below.
			ImageView noteImage = (ImageView) findViewById(R.id.imageView2);
			noteImage.setImageDrawable(getResources().getDrawable(R.drawable.speaker));
			noteImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					playNote();
				}
			});
			noteImage = (ImageView) findViewById(R.id.imageView1);
			noteImage.setImageDrawable(getResources().getDrawable(R.drawable.question));
			noteImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					playNote();
				}
			});
		}
		updateAnswer();
		// Sound mode 2 and ear-only mode play the note as soon as it appears.
		if (m_soundMode == 2 || m_chosenClef==11)
			playNote();
	}

	/**
	 * Returns the letter index 0 to 6 for a button label, testing A to G in order, or -1 for any
	 * other text such as "skip".
	 */
	public int noteByName(CharSequence s) {
		return s.equals(nameA[m_chosenNoteNames]) ? 0 : s
				.equals(nameB[m_chosenNoteNames]) ? 1 : s
				.equals(nameC[m_chosenNoteNames]) ? 2 : s
				.equals(nameD[m_chosenNoteNames]) ? 3 : s
				.equals(nameE[m_chosenNoteNames]) ? 4 : s
				.equals(nameF[m_chosenNoteNames]) ? 5 : s
				.equals(nameG[m_chosenNoteNames]) ? 6 : -1;
	}

	/**
	 * The staff position plus 14, minus two letters per clef index, modulo 7 gives the letter;
	 * adding 14 keeps the value non-negative because 2 × 6 = 12. Example: position 0 on treble (0)
	 * gives 14 % 7 = 0, A; on bass (6) it gives 2, C. An answer of -1 never matches.
	 */
	public boolean noteCorrect(int answeredNote) {
		return (answeredNote == ((m_note + 14 - 2 * m_clef) % 7));
	}

	/**
	 * Staff positions 0 to 16 map to drawables n0 to n16; any other value gives -1.
	 */
	public int noteId(int note) {
		switch (note) {
		case 0:
			return R.drawable.n0;

		case 1:
			return R.drawable.n1;

		case 2:
			return R.drawable.n2;

		case 3:
			return R.drawable.n3;

		case 4:
			return R.drawable.n4;

		case 5:
			return R.drawable.n5;

		case 6:
			return R.drawable.n6;

		case 7:
			return R.drawable.n7;

		case 8:
			return R.drawable.n8;

		case 9:
			return R.drawable.n9;

		case 10:
			return R.drawable.n10;

		case 11:
			return R.drawable.n11;

		case 12:
			return R.drawable.n12;

		case 13:
			return R.drawable.n13;

		case 14:
			return R.drawable.n14;

		case 15:
			return R.drawable.n15;

		case 16:
			return R.drawable.n16;

		default:
			return -1;
		}
	}

	/**
	 * While an answer is revealed, any tap ends the reveal. Otherwise the button label decides
	 * between a right answer, a wrong one and a skip.
	 */
	@Override
	public void onClick(View v) {
		Button button = (Button) v;
		boolean noteWasAnswered=true;
		TextView answerView=(TextView)findViewById(R.id.tvAnswer);
		// During a reveal only button8 is enabled, so this path is reached by tapping skip again.
		// Cancelling the timer stops it from calling newNote a second time.
		if (answerView.getVisibility()==View.VISIBLE) {
			m_skipTask.cancel(true);
			answerView.setVisibility(View.INVISIBLE);
			enableButtons();
			newNote();
			return;
		}
		// A skip then falls into the wrong-answer branch, because "skip" maps to -1 and never
		// matches.
		if (button.getText().equals("skip")) {
			noteWasAnswered = false;
			answerView.setVisibility(View.VISIBLE);
			disableButtons();
		}
		if (noteCorrect(noteByName(button.getText()))) {
			long milliseconds = System.currentTimeMillis();
			// Keeps only the last 10 timestamps, so the reported time covers the latest correct
			// notes.
			m_times.add(milliseconds);
			if (m_times.size() > 10)
				m_times.remove(0);
			m_correctNotes++;
			updateScoreBoard();

			checkHighscores();

			newNote();
		} else {
			// A wrong tap keeps the same note on screen and vibrates for 100 ms; skips do not
			// vibrate.
			if(noteWasAnswered) {
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(100);
			}
			// Shows how many timestamps lie behind the reported time, capped at 10.
			String timesize = "10";
			if (m_times.size() < 10) {
				timesize = "" + m_times.size();
			}
			String recorddisplay = "";
			if (m_highscoreCracked)
				recorddisplay = "\nHighscore!";
			if(noteWasAnswered) {
				showToast("Wrong!\nCorrect notes: " + m_correctNotes
						+ "\nTime for " + timesize + ": " + getTimeFor10()
						+ " s" + recorddisplay);
			}
			else {
				if(m_correctNotes>0)
					showToast("Skipped!\nCorrect notes: " + m_correctNotes
						+ "\nTime for " + timesize + ": " + getTimeFor10()
						+ " s" + recorddisplay);
				if (answerView.getVisibility()==View.VISIBLE) {

					// Show the answer for two seconds, then move on
					m_skipTask=new AsyncTask() {
						// Sleeps off the UI thread; cancel(true) interrupts the sleep, and a
						// cancelled task does not reach onPostExecute.
						@Override
						protected Object doInBackground(Object... params) {
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							return null;
						}
						// Runs on the UI thread, so it can change the views.
						@Override
						protected void onPostExecute(Object t) {
							super.onPostExecute(t);
							answerView.setVisibility(View.INVISIBLE);
							enableButtons();
							newNote();
						}			
					};
					m_skipTask.execute();
				}
				else
				{
					enableButtons();
					newNote();
				}
			}
			// Every wrong answer and skip ends the streak, after the toast above has read the old
			// values.
			m_correctNotes = 0;
			m_highscoreCracked = false;
			m_times.clear();
			updateScoreBoard();
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // Initialises the ad SDK, shows its splash screen and preloads an interstitial.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.showSplash(this, savedInstanceState);
        startAppAd.loadAd();
        
        // Pulses a view between full and 90 % size about its centre, 300 ms each way, repeating
        // forever and reversing on each repeat.
        anim = new ScaleAnimation(
                1f, 0.9f, // Start and end values for the X axis scaling
                1f, 0.9f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        anim.setDuration(300);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        
        AppRater.app_launched(this);

		findViewById(R.id.linearLayout3).setBackgroundColor(Color.WHITE);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Restores clef mode, naming and sound mode, each defaulting to 0.
		m_chosenClef = settings.getInt("clef", 0);
		m_chosenNoteNames = settings.getInt("noteNames", 0);
		m_soundMode = settings.getInt("soundMode", 0);

		updateButtons();
		updateScores();

		TextView textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setTextColor(Color.BLACK);
		textView2.setBackgroundColor(Color.WHITE);

		TextView textView3 = (TextView) findViewById(R.id.textView3);
		textView3.setTextColor(Color.BLACK);
		textView3.setBackgroundColor(Color.WHITE);

		// Must be created before updateScoreBoard and newNote, both of which read m_times.
		m_times = new LinkedList<Long>();

		updateScoreBoard();
		newNote();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The titles also serve as identifiers: onOptionsItemSelected compares against these exact
		// strings.
		menu.add("Clef");
		menu.add("Note names");
		menu.add("Sound mode");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=true;
		// Every menu choice shows an interstitial and loads the next one before its dialog opens.
		startAppAd.showAd();
		startAppAd.loadAd();
		if (item.getTitle().equals("Clef")) {

			AlertDialog.Builder clefChooser = new AlertDialog.Builder(this);

			clefChooser.setItems(R.array.Clefs,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Picking the current clef again keeps the streak. Any other choice
							// resets count and times and shows a new note, and newNote saves the
							// clef.
							if (which == m_chosenClef)
								return;
							m_chosenClef = which;
							m_correctNotes = 0;
							m_times.clear();
							TextView scoreBoard = (TextView) findViewById(R.id.textView2);
							scoreBoard
									.setText("Correct notes: 0\nTime for 10: 0 s");
							newNote();
						}
					});
			AlertDialog dialog = clefChooser.create();
			dialog.show();
		} 
		else

		if (item.getTitle().equals("Note names")) {

			AlertDialog.Builder noteNameChooser = new AlertDialog.Builder(this);

			noteNameChooser.setItems(R.array.NoteNames,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == m_chosenNoteNames)
								return;
							// Relabels the buttons and the answer without resetting the streak.
							m_chosenNoteNames = which;
							updateButtons();

							SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(NoteActivity.this);
							SharedPreferences.Editor editor = settings.edit();
							editor.putInt("noteNames", m_chosenNoteNames);
							editor.commit();

							updateAnswer();
						}
					});
			AlertDialog dialog = noteNameChooser.create();
			dialog.show();
		} else

		if (item.getTitle().equals("Sound mode")) {

			AlertDialog.Builder soundModeChooser = new AlertDialog.Builder(this);

			soundModeChooser.setItems(R.array.SoundModes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Saved with no other effect; it is read by the next playNote or
							// newNote.
							m_soundMode = which;
							SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(NoteActivity.this);
							SharedPreferences.Editor editor = settings.edit();
							editor.putInt("soundMode", m_soundMode);
							editor.commit();
						}
					});
			AlertDialog dialog = soundModeChooser.create();
			dialog.show();
		}
		
		else
			result=false;
		// False only for unknown titles, leaving them to the system.
		return result;
	}

    @Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
		// The ad check runs on every resume, so installing or removing the ad-remover takes effect
		// when the user returns.
		setupAdView();
	}

	public void playNote() {
		// Plays only when sound is on or in ear-only mode.
		if (m_soundMode != 0 || m_chosenClef == 11)
		{
			// Uses the same shifted index as noteCorrect: its letter gives semitones above A, 33
			// is A1 in MIDI numbering, and each full 7 steps adds an octave. Example: treble
			// position 0 gives nn 14 and pitch 33, then 45, then 57 (A3); the highest index, nn
			// 30, gives 36 + 48 = 84.
			int nn = m_note + 14 - 2 * m_clef;
			byte note = (byte) (expandNote(nn % 7) + 33);
			while (nn >= 7) {
				nn -= 7;
				note += 12;
			}
			// Reads the template once into a 1024-byte buffer; if the read returns no bytes,
			// nothing is played.
			InputStream in = getResources().openRawResource(R.raw.note_template);
			 byte[] midiSong = new byte[1024]; // Should be big enough
			    try {
			         int read = in.read(midiSong);
			         in.close();
			         if (read > 0) {
			              // Patch pitch and velocity into the MIDI template
			              midiSong[90] = note;
			              midiSong[91] = 48;
			              midiSong[95] = note;
			              // The same cache file is overwritten on each play. The read stream is
			              // closed and the player released when playback completes.
			              FileOutputStream fos = new FileOutputStream(getCacheDir() + "curnote.mid");
			              fos.write(midiSong);
			              fos.close();
			              
			              // Creates a new player for each note; the completion listener below
			              // frees it.
			              MediaPlayer mp = new MediaPlayer();

			              final FileInputStream fis = new FileInputStream(new File(getCacheDir() + "curnote.mid"));
			              
			              mp.setDataSource(fis.getFD());
			              mp.prepare();
			              mp.start();
			              mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
							@Override
							public void onCompletion(MediaPlayer player) {
								try {
									fis.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								player.release();
							}
			            	  
			              });
			         }
			    } catch (IOException e){
			         // Any read, write or playback error is only logged, and the note stays
			         // silent.
			         e.printStackTrace();
			    }
			}
	}

	/**
	 * Shows short toasts at the top of the screen.
	 */
	public void showToast(String s) {
		Toast toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.show();
	}

	/**
	 * Shows the streak and the time from getTimeFor10. While fewer than 10 times exist, the time
	 * is shown as "(proj. … s)" because it is scaled up from fewer notes.
	 */
	public void updateScoreBoard() {
		TextView scoreBoard = (TextView) findViewById(R.id.textView2);
		String what = "";
		String ende = "";
		if (m_times.size() < 10) {
			what = "(proj. ";
			ende = ")";
		}
		scoreBoard.setText("Correct notes: " + m_correctNotes
				+ "\nTime for 10: "
				+ what
				+ getTimeFor10()
				+ " s"
				+ ende
				);
	}

	public void updateScores() {
		// Reads the record streak and best time that checkHighscores writes, for display in
		// textView3.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		TextView scoreBoard = (TextView) findViewById(R.id.textView3);
		float highscoreTime=settings.getFloat("highscoreTime", 0);
		// Rounds the stored time, already cut to hundredths, to two decimals. It shows 0 while none
		// has been stored.
		highscoreTime=Math.round(highscoreTime * 100.0)/100.f;
		scoreBoard.setText("Highscore: " + settings.getInt("highscore", 0) + "\nHighscore: "+highscoreTime+" s");
	}

}
