/*
 * Runs a landscape shooting game as one Activity that swaps between a shared RelativeLayout, which
 * holds the GameView and the banner ad, and three LinearLayout screens: tournament name entry,
 * continuous-mode name entry and background options. Each screen change goes through a
 * synchronized to* method. It sets GameConstants.gameStatus, resets the game thread's time, raises
 * or clears sound flags on GraphicsConstants, and ends with handleStatusChange, which posts a
 * Runnable that shows or hides the ad on the UI thread. Settings live in SharedPreferences between
 * launches (read in onCreate, written in onPause) and in a "Skeet" Bundle across recreation
 * (saveState and restoreState). onCreate must run doLayout before any restore or screen change,
 * because both use the widgets and gameView it builds.
 */
package com.lantador.justbest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.prilelix.framework.Highscore;
import com.prilelix.framework.Storage;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Skeet extends Activity implements DialogInterface.OnClickListener,
		View.OnClickListener, View.OnKeyListener, View.OnTouchListener {

	/**
	 * Created in doLayout. Nearly every screen change reaches into its gameThread, and
	 * actionScenarioSelection reaches into its helperThread.
	 */
	public GameView gameView;
	public OptionsView optionsView;
	public GraphicsConstants gc;
	/**
	 * Created empty in onCreate, filled by the do*Layout methods, and made the content view by
	 * toOptions, toNameEntry and toContNameEntry.
	 */
	public LinearLayout optionsLayout, nameEntryLayout, contEntryLayout;
	/**
	 * relativeLayout is the content view for the intro, game and after-game screens;
	 * relativeParams pins the ad to the top and is reused when the ad is added after the EULA is
	 * accepted.
	 */
	public RelativeLayout relativeLayout;
	public RelativeLayout.LayoutParams relativeParams;
	/**
	 * Stays null until the EULA is accepted and createAdView succeeds, so every use is guarded by
	 * a null check.
	 */
	public AdView adView;
	/**
	 * eula and about are built once and reused; update and rate are rebuilt on each show.
	 * onClick(DialogInterface, int) tells them apart by identity against these fields.
	 */
	private Dialog eula, update, rate, about;
	private SubMenu optionsMenu;
	/**
	 * Gates ad creation; it is persisted under the key "eula3Accepted" in both preferences and the
	 * saved Bundle.
	 */
	private boolean eulaAccepted;
	public Highscore highscore;
	public MenuItem musicMenu, sfxMenu;
	Spinner levelSpinner, contLevelSpinner;
	Button okButton, ok2Button;
	public ChangeStatus changeStatus;
	private VisibilityChange visibilityChange;
	private HardVisibilityChange hardVisibilityChange;
	private SubMenu aboutMenu;
	public Storage storage;
	/**
	 * Indexed by player slot 0 to MAX_NUMBER_OF_PLAYERS - 1, parallel to toggle,
	 * GameConstants.namePlayer and GameConstants.playerParticipates.
	 */
	EditText[] nameEdit;
	/**
	 * Name for continuous mode; an empty entry is replaced with the stranger text when ok2Button
	 * is pressed.
	 */
	public String playerName;
	ToggleButton[] toggle;
	EditText playerNameEdit;
	/**
	 * Read back from the saved Bundle; restoreState uses it to decide between resuming an
	 * after-game screen and returning to the intro.
	 */
	public boolean nameEntered;
	/**
	 * True only when onCreate runs without a saved instance state, that is, on a fresh start.
	 */
	public boolean checkUpdate = false;
	/**
	 * Starts at 1, so the first toAfterGame2 shows an interstitial. Trace: 1 is not below 1, so
	 * the counter resets to 0 and an ad shows; the next end raises 0 to 1; the end after that
	 * shows again. Ads therefore show on the 1st, 3rd, 5th and later odd game ends.
	 */
	private int gameEndsSinceInterstitial = 1;
	/**
	 * adFits is recomputed on every shouldDisplayAd call and only kept as a field.
	 */
	private boolean adFits, firstAd;
	/**
	 * Shared by the banner and the interstitial. It stays null if banner creation throws before
	 * the build, and then no interstitial is created.
	 */
	private AdRequest adRequest;
	private InterstitialAd interstitial;
	private DisplayInterstitial displayInterstitial;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only ACTION_DOWN events are offered to actionKeyCode; a true result consumes the key, so
		// super.onKeyDown never sees it.
		final int action = event.getAction();

		if (action == KeyEvent.ACTION_DOWN) {
			if (actionKeyCode(keyCode))
				return true;
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returning true for back on any non-intro screen swallows the key. On the intro it returns
	 * false, so the default back behaviour of the Activity runs.
	 */
	public boolean actionKeyCode(int keyCode) {
		Log.i("SKEET", "actionKeyCode");
		// Back key returns to the intro screen unless already there (IN_INTRO)
		if (GameConstants.gameStatus != GameConstants.IN_INTRO) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				toIntro();
				return true;
			}
		}
		Log.i("SKEET", "actionKeyCode returns false");
		return false;
	}

	/**
	 * Declines every key, so the view's own handling and the Activity's onKeyDown still get the
	 * event.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Forwards the event to the touched view's own onTouchEvent and reports that view's result as
	 * consumed or not.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		if (v.equals(gameView))
			return gameView.onTouchEvent(e);
		else if (v.equals(optionsView))
			return optionsView.onTouchEvent(e);
		else
			return false;
	}

	@Override
	public void onClick(View v) {
		// IN_NAME_ENTRY is the tournament name entry screen and IN_CONT_ENTRY the continuous mode
		// entry screen.
		// Button clicks do nothing on any other screen.
		if (GameConstants.gameStatus == GameConstants.IN_NAME_ENTRY
				|| GameConstants.gameStatus == GameConstants.IN_CONT_ENTRY) {
			if (v.equals(okButton)) {

				// players counts the checked toggles. Tournament play needs at least two.
				int players = 0;
				GameConstants.TOURNAMENT_LEVEL = levelSpinner
						.getSelectedItemPosition();

				// getSelectedItemPosition returns -1 when nothing is selected, so the level is
				// clamped to the first entry.
				if (GameConstants.TOURNAMENT_LEVEL == -1)
					GameConstants.TOURNAMENT_LEVEL = 0;
				// The derived tournament speed has to be recomputed whenever TOURNAMENT_LEVEL
				// changes.
				GameConstants.setTournamentSpeed();

				// Names and participation are written back for every slot, even when the start is
				// refused, so edits survive into onPause and saveState.
				for (int i = 0; i < GameConstants.MAX_NUMBER_OF_PLAYERS; i++) {
					GameConstants.playerParticipates[i] = toggle[i].isChecked();
					GameConstants.namePlayer[i] = nameEdit[i].getText()
							.toString();
					if (GameConstants.playerParticipates[i]) {
						players++;
						// An empty name for a player who takes part becomes the stranger text plus
						// the player's number, counted from 1 like the default names, so an empty
						// slot 2 becomes "<stranger> 3".
						if (GameConstants.namePlayer[i].length() == 0)
							GameConstants.namePlayer[i] = getRString(R.string.stranger)
									+ " " + String.valueOf(i + 1);
					}
				}
				// For example, with slots 0 and 2 checked players is 2 and the tournament starts;
				// with only slot 0 checked a toast appears and the screen stays open.
				if (players < 2) {
					showToast(getRString(R.string.atLeastTwo));
				} else {
					toGame(GameConstants.TOURNAMENT_MODE);
				}

			} else if (v.equals(ok2Button)) {
				// The continuous-mode button has no player count check; only the name and level
				// are taken.
				playerName = playerNameEdit.getText().toString();
				if (playerName.length() == 0)
					playerName = getRString(R.string.stranger);
				GameConstants.CONT_LEVEL = contLevelSpinner
						.getSelectedItemPosition();
				if (GameConstants.CONT_LEVEL == -1)
					GameConstants.CONT_LEVEL = 0;
				// The handicap is derived from CONT_LEVEL, so it must follow the assignment above.
				GameConstants.setContHandicap();
				toGame(GameConstants.CONTINUOUS_MODE);
			}
		}

	}

	/**
	 * Reverses saveState, so the keys read here must match the keys written there. Any missing key
	 * falls back to the default given in each get call.
	 */
	public void restoreState(Bundle inState) {

		GameConstants.gameStatus = inState.getInt("gameStatus", GameConstants.IN_INTRO);
		GameConstants.gameMode = inState.getInt("gameMode", 0);
		GameConstants.TOURNAMENT_LEVEL = inState.getInt("tournamentLevel", 0);
		// The tournament speed and continuous handicap are derived values, so they are recomputed
		// from the restored levels rather than stored.
		GameConstants.setTournamentSpeed();
		GameConstants.backgroundPic = inState.getInt("backgroundPic", 1);
		GameConstants.CONT_LEVEL = inState.getInt("contLevel", 0);
		GameConstants.setContHandicap();
		eulaAccepted = inState.getBoolean("eula3Accepted", false);
		playerName = inState.getString("playerName");
		GameConstants.playMusic = inState.getBoolean("playMusic", true);
		GameConstants.playSFX = inState.getBoolean("playSFX", true);

		for (int i = 0; i < GameConstants.MAX_NUMBER_OF_PLAYERS; i++) {
			String variableName = "playerName" + String.valueOf(i);
			String defaultName = getRString(R.string.player) + " "
					+ String.valueOf(i + 1);
			GameConstants.namePlayer[i] = inState.getString(variableName);
			// An empty stored name becomes "<player text> N", with N counted from 1. For example,
			// slot 0 becomes "<player> 1".
			if (GameConstants.namePlayer[i].length() == 0)
				GameConstants.namePlayer[i] = defaultName;

			variableName = "playerParticipates" + String.valueOf(i);
			GameConstants.playerParticipates[i] = inState.getBoolean(
					variableName, true);
		}
		// The highscore table and gameView each restore from their own nested Bundle, written by
		// their own saveState.
		highscore.restoreState(inState.getBundle("highscore"));
		Log.i("SKEET",
				"Restore State - Game Status: "
						+ String.valueOf(GameConstants.gameStatus));
		nameEntered = inState.getBoolean("nameEntered");
		gameView.restoreState(inState.getBundle("gameView"));

		// Widgets are refreshed from the restored values. They already exist because onCreate ran
		// doLayout first.
		levelSpinner.setSelection(GameConstants.TOURNAMENT_LEVEL);
		contLevelSpinner.setSelection(GameConstants.CONT_LEVEL);

		for (int i = 0; i < GameConstants.MAX_NUMBER_OF_PLAYERS; i++) {
			nameEdit[i].setText(GameConstants.namePlayer[i]);
			toggle[i].setChecked(GameConstants.playerParticipates[i]);
		}
		playerNameEdit.setText(playerName);

		// After-game screens are restored only while the name has not been entered;
		// otherwise the player goes back to the intro.
		if (GameConstants.gameStatus == GameConstants.IN_AFTER_GAME1
				|| GameConstants.gameStatus == GameConstants.IN_AFTER_GAME2) {
			if (!nameEntered) {
				// The root layout is reattached first, then the second after-game stage is entered
				// directly.
				toAfterGameAfterResume();
				toAfterGame2();
			} else {
				toIntro();
			}
		} else if (GameConstants.gameStatus == GameConstants.IN_GAME) {

			// IN_GAME resumes the running game without calling startGame, so the state restored
			// into gameView carries on.
			toGameAfterRestore();

		} else {
			// Every other status, including the options and entry screens, goes back to the intro.
			if (GameConstants.gameStatus == GameConstants.IN_INTRO)
				toIntro();
			else
				toIntro();
		}
	}

	/**
	 * Builds the Bundle that onSaveInstanceState stores under "Skeet". Every key here has a
	 * matching read in restoreState.
	 */
	public Bundle saveState() {
		Bundle map = new Bundle();

		map.putBundle("gameView", gameView.saveState());
		map.putInt("gameStatus", GameConstants.gameStatus);
		map.putInt("gameMode", GameConstants.gameMode);
		map.putInt("tournamentLevel", GameConstants.TOURNAMENT_LEVEL);
		map.putInt("contLevel", GameConstants.CONT_LEVEL);
		map.putInt("backgroundPic", GameConstants.backgroundPic);
		map.putBoolean("eula3Accepted", eulaAccepted);
		map.putString("playerName", playerName);
		map.putBoolean("playMusic", GameConstants.playMusic);
		map.putBoolean("playSFX", GameConstants.playSFX);

		for (int i = 0; i < GameConstants.MAX_NUMBER_OF_PLAYERS; i++) {
			String variableName = "playerName" + String.valueOf(i);
			map.putString(variableName, GameConstants.namePlayer[i]);

			variableName = "playerParticipates" + String.valueOf(i);
			map.putBoolean(variableName, GameConstants.playerParticipates[i]);
		}
		Log.i("SKEET",
				"Restore State - Game Status: "
						+ String.valueOf(GameConstants.gameStatus));

		map.putBundle("highscore", highscore.saveState());
		map.putBoolean("nameEntered", nameEntered);

		return map;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The game is paused every time the menu is about to open.
		gameView.pauseGame();

		super.onPrepareOptionsMenu(menu);
		return true;
	}

	/**
	 * The dialog is built lazily on the first call and reused. LinkMovementMethod makes links in
	 * the about text tappable.
	 */
	public void showAbout() {
		if (about == null) {
			TextView textView = new TextView(this);
			textView.setText(R.string.aboutText);

			textView.setMovementMethod(LinkMovementMethod.getInstance());

			about = new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon)
					.setTitle(getRString(R.string.about))
					.setPositiveButton("OK", null).setView(textView).create();
		}

		// Skips showing while the Activity is finishing, since the dialog would have no live
		// window.
		if (!isFinishing())
			about.show();
	}

	/**
	 * Opens the store's publisher page, either a fixed search or the stored publisher URI. If
	 * startActivity throws, for example when no app handles the market scheme, it opens the home
	 * URL instead; a second failure is ignored.
	 */
	public void moreGames() {
		Intent myIntent;

		try {
			myIntent = new Intent(Intent.ACTION_VIEW);
			if (storage.publisher == null)
				myIntent.setData(Uri
						.parse("market://search?q=pub:\"Sample Publisher\""));
			else
				myIntent.setData(Uri.parse(storage.publisher));

			startActivity(myIntent);
		} catch (Exception e) {
			try {
				myIntent = new Intent(Intent.ACTION_VIEW);
				myIntent.setData(Uri.parse(getRString(R.string.homeURL)));
				startActivity(myIntent);
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent myIntent = null;

		// The submenu headers have id 0 and reach the default case, which returns false so the
		// framework opens the submenu.
		switch (item.getItemId()) {
		case GameConstants.MENU_ABOUT:
			showAbout();
			break;
		case GameConstants.MENU_PRILELIX:
			myIntent = new Intent(Intent.ACTION_VIEW);
			myIntent.setData(Uri.parse(getRString(R.string.supportURL)));
			startActivity(myIntent);
			break;
		case GameConstants.MENU_MUSIC:
			// Turning music off asks gc to stop all sounds. Turning it on while on the intro asks
			// for the welcome sound to be replayed.
			GameConstants.playMusic = !GameConstants.playMusic;
			musicMenu.setChecked(GameConstants.playMusic);
			if (!GameConstants.playMusic) {
				gc.stopAllSounds = true;
			}
			if (GameConstants.gameStatus == GameConstants.IN_INTRO
					&& GameConstants.playMusic)
				gc.playWelcomeSound = true;
			break;
		case GameConstants.MENU_SFX:
			GameConstants.playSFX = !GameConstants.playSFX;
			sfxMenu.setChecked(GameConstants.playSFX);
			break;
		case GameConstants.MENU_MORE_GAMES:
			moreGames();
			break;
		default:
			return false;
		}

		return true;
	}

	/**
	 * Raises stopAllSounds and clears every pending play request, so a sound queued on the
	 * previous screen does not start after the switch. It shares the Activity's monitor with the
	 * synchronized to* methods.
	 */
	private synchronized void stopSounds() {
		gc.stopAllSounds = true;
		gc.playShotSound = false;
		gc.playCockSound = false;
		gc.playWelcomeSound = false;
		gc.playWonSound = false;
		gc.playLostSound = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Two submenus with empty titles show only their icons: info, with about and support, and
		// preferences, with the music and sound toggles.
		aboutMenu = menu
				.addSubMenu(1, 0, 0, "")
				.setIcon(android.R.drawable.ic_menu_info_details);
		aboutMenu.add(0, GameConstants.MENU_ABOUT, 0, R.string.about);
		aboutMenu.add(0, GameConstants.MENU_PRILELIX, 0, R.string.contactSupport);

		optionsMenu = menu
				.addSubMenu(1, 0, 0, "")
				.setIcon(android.R.drawable.ic_menu_preferences);
		musicMenu = optionsMenu.add(0, GameConstants.MENU_MUSIC, 0, getRString(R.string.musicOnOff));
		musicMenu.setCheckable(true);

		sfxMenu = optionsMenu.add(0, GameConstants.MENU_SFX, 0, getRString(R.string.sfxOnOff));
		sfxMenu.setCheckable(true);

		// Checkmarks are seeded from the current flags; onOptionsItemSelected keeps them in step
		// afterwards.
		musicMenu.setChecked(GameConstants.playMusic);
		sfxMenu.setChecked(GameConstants.playSFX);

		menu.add(0, GameConstants.MENU_MORE_GAMES, 0, getRString(R.string.moreGames));

		return true;
	}

	public void showToast(String text) {
		// Any failure while building or showing the toast is swallowed, so a toast never
		// interrupts the calling flow.
		try {
			Toast toast = Toast.makeText(this,
					text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, 0, 0);
			toast.show();
		} catch (Exception e) {
		}

	}

	/**
	 * Example: with control button 0 at a height of 120 and an ad 50 high, the ad fits; a height
	 * of 0, before sizes are known, also counts as fitting. If gc, its buttons or the ad are
	 * missing, adFits stays true.
	 */
	public boolean shouldDisplayAd() {
		adFits = true;
		// the ad must not cover the control buttons
		if (gc != null && gc.controlButton != null && adView != null) {
			adFits = (gc.controlButton[0].height() > adView.getHeight())
					|| (gc.controlButton[0].height() == 0);
		}
		// ads only on the intro, initial and after-game screens
		return (GameConstants.gameStatus == GameConstants.IN_INTRO || GameConstants.gameStatus == GameConstants.INITIAL
				|| GameConstants.gameStatus == GameConstants.IN_AFTER_GAME1 || GameConstants.gameStatus == GameConstants.IN_AFTER_GAME2)
				&& adFits;
	}

	/**
	 * Hides the ad whatever the current status is. Posting to relativeLayout runs the change on
	 * the UI thread, whatever thread calls this.
	 */
	public void handleHardChange() {
		if (hardVisibilityChange == null)
			hardVisibilityChange = new HardVisibilityChange();
		relativeLayout.post(hardVisibilityChange);
	}

	/**
	 * One VisibilityChange instance is reused, and its flag is set just before posting. If two
	 * calls land before the first post runs, both runs see the later flag.
	 */
	public void handleStatusChange() {
		if (visibilityChange == null)
			visibilityChange = new VisibilityChange();
		if (shouldDisplayAd()) {
			visibilityChange.visible = true;
			relativeLayout.post(visibilityChange);
		} else {
			visibilityChange.visible = false;
			relativeLayout.post(visibilityChange);
		}
	}

	/**
	 * Builds a header text and, below it, an OptionsView with weight 20 that takes the rest of the
	 * height. Its touches are routed through onTouch.
	 */
	public void doOptionsLayout() {
		TextView textMessage = new TextView(this);
		textMessage.setIncludeFontPadding(true);
		textMessage.setFocusable(false);
		textMessage.setClickable(false);
		textMessage.setText(getRString(R.string.selectBackground));
		textMessage.setTextColor(Color.WHITE);
		textMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		textMessage.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		textMessage.setPadding(gc.padding, gc.padding, gc.padding, gc.padding);
		textMessage.setGravity(Gravity.CENTER);
		textMessage.setBackgroundColor(Color.argb(150, 0, 0, 0));
		optionsLayout.addView(textMessage, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		optionsView = new OptionsView(this, this);
		optionsView.setOnTouchListener(this);
		optionsLayout.addView(optionsView, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 20));
		optionsLayout.setBackgroundColor(Color.argb(255, 100, 200, 200));
	}

	/**
	 * Builds, from top to bottom: header, name field, level label, level spinner and the OK
	 * button. The spinner position becomes CONT_LEVEL in onClick.
	 */
	public void doContinuousEntryLayout() {
		TextView textMessage = new TextView(this);
		textMessage.setIncludeFontPadding(true);
		textMessage.setFocusable(false);
		textMessage.setClickable(false);
		textMessage.setText(getRString(R.string.enterYourName));
		textMessage.setTextColor(Color.WHITE);
		textMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		textMessage.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		textMessage.setPadding(gc.padding, gc.padding, gc.padding, gc.padding);
		textMessage.setGravity(Gravity.CENTER);
		textMessage.setBackgroundColor(Color.argb(150, 0, 0, 0));
		contEntryLayout.addView(textMessage, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// The first filter rejects spaces and control characters, and the second caps the name at
		// MAX_HIGHSCORE_NAME_LENGTH.
		InputFilter[] filter = new InputFilter[2];

		filter[0] = new PrileLixInputFilter();
		filter[1] = new InputFilter.LengthFilter(GameConstants.MAX_HIGHSCORE_NAME_LENGTH);

		playerNameEdit = new EditText(this);
		playerNameEdit.setText(playerName);
		playerNameEdit.setFilters(filter);
		playerNameEdit.setMaxLines(1);
		playerNameEdit.setIncludeFontPadding(true);
		playerNameEdit.setFocusable(true);
		playerNameEdit.setClickable(true);
		playerNameEdit.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		playerNameEdit.setPadding(gc.padding, gc.padding, gc.padding,
				gc.padding);
		playerNameEdit.setGravity(Gravity.LEFT);
		contEntryLayout.addView(playerNameEdit, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		textMessage = new TextView(this);
		textMessage.setIncludeFontPadding(true);
		textMessage.setFocusable(false);
		textMessage.setClickable(false);
		textMessage.setText(getRString(R.string.selectLevel));
		textMessage.setTextColor(Color.WHITE);
		textMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		textMessage.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		textMessage.setPadding(gc.padding, gc.padding, gc.padding, gc.padding);
		textMessage.setGravity(Gravity.CENTER);
		textMessage.setBackgroundColor(Color.argb(150, 0, 0, 0));
		contEntryLayout.addView(textMessage, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		contLevelSpinner = new Spinner(this);
		contLevelSpinner.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		contLevelSpinner.setPrompt(getRString(R.string.selectLevel));
		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
				this, R.array.contLevel, android.R.layout.simple_spinner_item);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		contLevelSpinner.setAdapter(adapter1);
		contEntryLayout.addView(contLevelSpinner,
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));

		ok2Button = new Button(this);
		ok2Button.setIncludeFontPadding(false);
		ok2Button.setTypeface(Typeface.create("Arial", Typeface.BOLD));
		ok2Button.setText("O.K.");
		ok2Button.setEnabled(true);
		ok2Button.setVisibility(View.VISIBLE);
		ok2Button.setOnClickListener(this);
		ok2Button.setId(R.id.MENU_OK2_BUTTON);
		ok2Button.setGravity(Gravity.CENTER);
		contEntryLayout.addView(ok2Button, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Builds the tournament screen: a header, then each slot as a toggle above a name field, then
	 * the level spinner and the OK button. The one filter array is shared by every name field.
	 */
	public void doNameEntryLayout() {
		TextView textMessage = new TextView(this);
		textMessage.setIncludeFontPadding(true);
		textMessage.setFocusable(false);
		textMessage.setClickable(false);
		textMessage.setText(getRString(R.string.whosPlaying));
		textMessage.setTextColor(Color.WHITE);
		textMessage.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		textMessage.setPadding(gc.padding, gc.padding, gc.padding, gc.padding);
		textMessage.setGravity(Gravity.CENTER);
		textMessage.setBackgroundColor(Color.argb(150, 0, 0, 0));
		nameEntryLayout.addView(textMessage, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		nameEdit = new EditText[GameConstants.MAX_NUMBER_OF_PLAYERS];
		toggle = new ToggleButton[GameConstants.MAX_NUMBER_OF_PLAYERS];

		LinearLayout[] innerBox = new LinearLayout[GameConstants.MAX_NUMBER_OF_PLAYERS];
		LinearLayout[] innerLine = new LinearLayout[2];

		InputFilter[] filter = new InputFilter[2];

		filter[0] = new PrileLixInputFilter();
		filter[1] = new InputFilter.LengthFilter(GameConstants.MAX_HIGHSCORE_NAME_LENGTH);

		for (int i = 0; i < GameConstants.MAX_NUMBER_OF_PLAYERS; i++) {
			nameEdit[i] = new EditText(this);
			nameEdit[i].setText(GameConstants.namePlayer[i]);
			nameEdit[i].setFilters(filter);
			nameEdit[i].setMaxLines(1);
			nameEdit[i].setIncludeFontPadding(true);
			nameEdit[i].setFocusable(true);
			nameEdit[i].setClickable(true);
			nameEdit[i].setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			nameEdit[i].setPadding(gc.padding, gc.padding, gc.padding,
					gc.padding);
			nameEdit[i].setGravity(Gravity.LEFT);

			toggle[i] = new ToggleButton(this);
			toggle[i].setChecked(GameConstants.playerParticipates[i]);
			toggle[i].setFocusable(true);
			toggle[i].setClickable(true);
			toggle[i].setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			toggle[i].setPadding(gc.padding, gc.padding, gc.padding, gc.padding);
			// All toggle texts are emptied, so the state shows only through the toggle_button
			// drawable.
			toggle[i].setText("");
			toggle[i].setTextOn("");
			toggle[i].setTextOff("");
			toggle[i].setBackgroundResource(R.drawable.toggle_button);

			innerBox[i] = new LinearLayout(this);
			innerBox[i].setOrientation(LinearLayout.VERTICAL);
			innerBox[i]
					.setBackgroundColor(getResources().getColor(
							R.color.light_background));
			innerBox[i].addView(toggle[i], new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			innerBox[i].addView(nameEdit[i], new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// Row i holds slots 2i and 2i+1 with equal weight. Row 0 gets slots 0 and 1, and row 1
		// gets slots 2 and 3.
		for (int i = 0; i < 2; i++) {
			innerLine[i] = new LinearLayout(this);
			innerLine[i].setOrientation(LinearLayout.HORIZONTAL);
			innerLine[i].setBackgroundColor(getResources().getColor(
					R.color.extra_light_background));
			innerLine[i].addView(innerBox[2 * i],
					new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT, 1));
			innerLine[i].addView(innerBox[2 * i + 1],
					new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT, 1));
			nameEntryLayout.addView(innerLine[i],
					new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));

		}

		levelSpinner = new Spinner(this);
		levelSpinner.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		levelSpinner.setPrompt(getRString(R.string.selectLevel));
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.level, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		levelSpinner.setAdapter(adapter);
		nameEntryLayout.addView(levelSpinner, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		okButton = new Button(this);
		okButton.setIncludeFontPadding(false);
		okButton.setTypeface(Typeface.create("Arial", Typeface.BOLD));
		okButton.setText("O.K.");
		okButton.setEnabled(true);
		okButton.setVisibility(View.VISIBLE);
		okButton.setOnClickListener(this);
		okButton.setId(R.id.MENU_OK2_BUTTON);
		okButton.setGravity(Gravity.CENTER);
		nameEntryLayout.addView(okButton, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Posts to the UI thread; the single Runnable is created on the first call and reused.
	 */
	public void displayInterstitial() {
		if (displayInterstitial == null) {
			displayInterstitial = new DisplayInterstitial();
		}
		relativeLayout.post(displayInterstitial);
	}
	
	/**
	 * Creates a child-directed smart banner pinned to the top, using a local params object
	 * separate from the field. Any exception is logged and leaves adView null.
	 */
	public void createAdView()  {
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		adView=null;
		try {
			adView = new AdView(this);
			adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setBackgroundColor(0);
			adView.setLayoutParams(relativeParams);
			adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(adRequest);
		} catch (Exception e) {
			Log.e("SKEET","Exception in Ad Creation",e);
			e.printStackTrace();
		}
		
		// The interstitial reloads in onAdClosed, so a fresh ad is loading for the next
		// DisplayInterstitial as soon as one is dismissed.
		if (adRequest!=null) {
			interstitial = new InterstitialAd(this);
		    interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		    interstitial.setAdListener(new AdListener(){
		    	@Override
		    	public void onAdClosed() {
		    		interstitial.loadAd(adRequest);
		    	}
		    });			
		    interstitial.loadAd(adRequest);
		}		
	}

	/**
	 * Builds the root layout and every screen once; onCreate calls it after gc.init because the
	 * screens read gc.padding.
	 */
	public void doLayout() {
		relativeLayout = new RelativeLayout(this);
		relativeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		relativeLayout.setLayoutParams(relativeParams);

		// Without an accepted EULA no ad is made here. onClick(DialogInterface, int) creates and
		// adds it upon acceptance.
		if (eulaAccepted) {
			createAdView();
			Log.i("Skeet", "AdView Created");
		}		

		gameView = new GameView(this, this);
		gameView.setVisibility(View.VISIBLE);
		gameView.setWillNotDraw(true);
		gameView.setFocusable(true);
		gameView.setFocusableInTouchMode(true);
		gameView.setOnKeyListener(this);
		gameView.setOnClickListener(this);
		gameView.setClickable(false);
		gameView.setKeepScreenOn(true);
		relativeLayout.addView(gameView);
		if (adView!=null) {
			// The ad is added after gameView, so it is drawn on top of the game.
			relativeLayout.addView(adView, relativeParams);
			Log.i("Skeet", "AdView added to relative Layout");
		}
		Log.i("SKEET", "GameView Created");

		doNameEntryLayout();

		Log.i("SKEET", "nameEntryLayout Created");

		doContinuousEntryLayout();

		Log.i("SKEET", "continuosEntryLayout Created");

		doOptionsLayout();

		Log.i("SKEET", "OptionsLayout Created");

		// Key listeners on the entry and options screens route keys through onKey, which declines
		// them.
		nameEntryLayout.setOnKeyListener(this);
		contEntryLayout.setOnKeyListener(this);
		optionsLayout.setOnKeyListener(this);
	}

	/**
	 * Reattaches the root layout without changing gameStatus and clears gotSurface on the game
	 * thread, as every switch to the root layout does.
	 */
	public synchronized void toAfterGameAfterResume() {
		setContentView(relativeLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		gameView.gameThread.gotSurface = false;
		gameView.requestFocus();
	}

	public synchronized void toAfterGame1() {
		// In continuous mode the won or lost sound depends on lastScoreWasHighscore; in the
		// tournament the won sound always plays.
		GameConstants.gameStatus = GameConstants.IN_AFTER_GAME1;
		if (GameConstants.gameMode == GameConstants.CONTINUOUS_MODE) {
			gameView.showHighscoreAfterGame(GameConstants.CONT_LEVEL);
			if (GameConstants.lastScoreWasHighscore) {
				gc.playWonSound = true;
			} else
				gc.playLostSound = true;
		} else {
			gc.playWonSound = true;
		}

		gameView.gameThread.resetTime();

		handleStatusChange();

	}

	public synchronized void toAfterGame2() {
		GameConstants.gameStatus = GameConstants.IN_AFTER_GAME2;
		gameView.gameThread.resetTime();
		// The toast asks for a tap; the actual move on from this screen happens outside this
		// class.
		showToast(getRString(R.string.tapScreen));
	
		handleStatusChange();

		// show an interstitial every second game end
		if (gameEndsSinceInterstitial < 1)
			gameEndsSinceInterstitial++;
		else {
			gameEndsSinceInterstitial = 0;
			displayInterstitial();
		}
		
	}

	public synchronized void toOptions() {
		// Each entry or options switch stops sounds, swaps the content view and then sets the
		// status. The following handleStatusChange hides the ad because these statuses are not in
		// shouldDisplayAd's list.
		stopSounds();
		setContentView(optionsLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		optionsLayout.invalidate();
		GameConstants.gameStatus = GameConstants.IN_OPTIONS;
		Log.i("SKEET", "toOptions executed");
		handleStatusChange();

	}

	public synchronized void toContNameEntry() {
		stopSounds();
		setContentView(contEntryLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		contEntryLayout.invalidate();
		GameConstants.gameStatus = GameConstants.IN_CONT_ENTRY;
		Log.i("SKEET", "toContNameEntry executed");
		handleStatusChange();
	}

	public synchronized void toNameEntry() {
		stopSounds();
		setContentView(nameEntryLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		nameEntryLayout.invalidate();
		GameConstants.gameStatus = GameConstants.IN_NAME_ENTRY;
		Log.i("SKEET", "toNameEntry executed");
		handleStatusChange();
	}

	/**
	 * Besides switching to the intro, it may show the rate dialog once. rateCounter grows by one
	 * per onCreate from a stored 0, so it first exceeds 10 on the 11th launch. The shown flag is
	 * persisted in onPause.
	 */
	public synchronized void toIntro() {
		setContentView(relativeLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		GameConstants.gameStatus = GameConstants.IN_INTRO;
		gameView.gameThread.gotSurface = false;
		stopSounds();
		gameView.gameThread.resetTime();
		gc.playWelcomeSound = true;
		if ((GameConstants.rateCounter > 10) && (!GameConstants.rateDialogShown)) {
			GameConstants.rateDialogShown = true;
			showRateDialog();
		}

		handleStatusChange();

	}

	/**
	 * Starts a new game in mode m. Status and time are reset before startGame, and continuous mode
	 * then shows the highscore for its level.
	 */
	public synchronized void toGame(int m) {
		// Continuous play shows the highscore for CONT_LEVEL first; the tournament does not.
		if (m == GameConstants.CONTINUOUS_MODE)
			GameConstants.highscoreDisplayed = false;
		setContentView(relativeLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		gameView.gameThread.gotSurface = false;
		stopSounds();
		GameConstants.gameStatus = GameConstants.IN_GAME;
		gameView.gameThread.resetTime();
		gameView.startGame(m);
		System.gc();
		if (m == GameConstants.CONTINUOUS_MODE) {
			gameView.showHighscore(GameConstants.CONT_LEVEL);
		}
		handleStatusChange();

	}

	/**
	 * Like toGame, but without startGame, so the game state restored into gameView is kept.
	 */
	public synchronized void toGameAfterRestore() {
		setContentView(relativeLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		gameView.gameThread.gotSurface = false;
		stopSounds();
		GameConstants.gameStatus = GameConstants.IN_GAME;
		gameView.gameThread.resetTime();
		handleStatusChange();
	}

	/**
	 * Maps backgroundPic 1 to 4 onto the matching low-resolution picture for both entry screens;
	 * any other value leaves their backgrounds unchanged. It then asks the helper thread to switch
	 * the game background.
	 */
	public synchronized void actionScenarioSelection() {

		if (GameConstants.backgroundPic == 1) {
			contEntryLayout.setBackgroundResource(R.drawable.background1lo);
			nameEntryLayout.setBackgroundResource(R.drawable.background1lo);
		} else {
			if (GameConstants.backgroundPic == 2) {
				contEntryLayout.setBackgroundResource(R.drawable.background2lo);
				nameEntryLayout.setBackgroundResource(R.drawable.background2lo);
			} else {
				if (GameConstants.backgroundPic == 3) {
					contEntryLayout
							.setBackgroundResource(R.drawable.background3lo);
					nameEntryLayout
							.setBackgroundResource(R.drawable.background3lo);
				} else {
					if (GameConstants.backgroundPic == 4) {
						contEntryLayout
								.setBackgroundResource(R.drawable.background4lo);
						nameEntryLayout
								.setBackgroundResource(R.drawable.background4lo);
					}
				}
			}
		}
		if (gameView != null && gameView.helperThread != null)
			gameView.helperThread.changeBackground = 1;

	}

	/**
	 * The order matters here: preferences fill GameConstants, gc is initialised with the stored
	 * sizes, highscores load, doLayout builds the views, and only then is a screen entered or
	 * restored.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i("SKEET", "************************");
		Log.i("SKEET", "*** WELCOME TO SKEET ***");
		Log.i("SKEET", "************************");

		// Requests landscape when the current configuration is not landscape, which can lead the
		// system to recreate the Activity.
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// The window feature must be requested before any setContentView call, which happens later
		// in toIntro or restoreState.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Fresh arrays are made on each create, before preferences or the saved state fill them.
		GameConstants.namePlayer = new String[GameConstants.MAX_NUMBER_OF_PLAYERS];
		GameConstants.playerParticipates = new boolean[GameConstants.MAX_NUMBER_OF_PLAYERS];

		GameConstants.startGeneration = false;

		int old_width = 0;
		int old_height = 0;

		storage = new Storage();

		checkUpdate = (savedInstanceState == null);

		// getPreferences(0) opens the private preferences of this Activity; the keys read here
		// match those written in onPause.
		SharedPreferences settings = getPreferences(0);

		if (settings != null) {

			eulaAccepted = settings.getBoolean("eula3Accepted", false);
			playerName = settings.getString("playerName", "");
			GameConstants.playMusic = settings.getBoolean("playMusic", true);
			GameConstants.playSFX = settings.getBoolean("playSFX", true);
			GameConstants.backgroundPic = settings.getInt("backgroundPic", 2);
			GameConstants.rateDialogShown = settings.getBoolean(
					"rateDialogShown", false);
			GameConstants.rateCounter = settings.getInt("rateCounter", 0);
			// The launch counter stops at 100, so it cannot grow without bound.
			if (GameConstants.rateCounter < 100)
				GameConstants.rateCounter++;
			old_width = settings.getInt("old_width", 0);
			old_height = settings.getInt("old_height", 0);

			for (int i = 0; i < GameConstants.MAX_NUMBER_OF_PLAYERS; i++) {
				String variableName = "playerName" + String.valueOf(i);
				String defaultName = getRString(R.string.player) + " "
						+ String.valueOf(i + 1);
				GameConstants.namePlayer[i] = settings.getString(variableName,
						defaultName);

				variableName = "playerParticipates" + String.valueOf(i);
				GameConstants.playerParticipates[i] = settings.getBoolean(
						variableName, true);
			}

			GameConstants.TOURNAMENT_LEVEL = settings
					.getInt("tournamentLevel", 0);
			GameConstants.CONT_LEVEL = settings.getInt("contLevel", 0);

			// Storage reads its own keys, including the publisher value used by moreGames.
			storage.retrievePreferences(settings);

		} else {
			eulaAccepted = false;
			playerName = "";
			GameConstants.playMusic = true;
			GameConstants.playSFX = true;
			GameConstants.backgroundPic = 2;

			for (int i = 0; i < GameConstants.MAX_NUMBER_OF_PLAYERS; i++) {
				GameConstants.namePlayer[i] = getRString(R.string.player) + " "
						+ String.valueOf(i + 1);
				GameConstants.playerParticipates[i] = true;
			}
		}

		Log.i("SKEET", "Retrieved Preferences");

		gc = new GraphicsConstants();

		Log.i("SKEET", "GraphicsConstants Created");

		gc.init(this, old_width, old_height);

		Log.i("SKEET", "GraphicsConstants Inited");

		highscore = new Highscore(GameConstants.MAX_LEVEL, GameConstants.NUMBER_OF_HIGHSCORES);

		loadHighscores();

		Log.i("SKEET", "Highscores loaded");

		nameEntryLayout = new LinearLayout(this);
		contEntryLayout = new LinearLayout(this);
		optionsLayout = new LinearLayout(this);

		nameEntryLayout.setOrientation(LinearLayout.VERTICAL);
		contEntryLayout.setOrientation(LinearLayout.VERTICAL);
		optionsLayout.setOrientation(LinearLayout.VERTICAL);

		doLayout();

		// The spinners only exist after doLayout, so their selections are set here rather than
		// during the preference reads.
		levelSpinner.setSelection(GameConstants.TOURNAMENT_LEVEL);
		contLevelSpinner.setSelection(GameConstants.CONT_LEVEL);

		Log.i("SKEET", "Layout Completed");

		if (savedInstanceState == null) {
			gameView.gameThread.resetTime();
			toIntro();
		} else {
			gameView.gameThread.resetTime();
			// The state is nested under "Skeet", matching onSaveInstanceState. If the Bundle lacks
			// it, the intro is shown.
			Bundle map = savedInstanceState.getBundle("Skeet");
			if (map != null) {
				restoreState(map);
				Log.i("SKEET", "State Restored");
			} else
				toIntro();
		}
		Log.i("SKEET", "Restore Passed");

		// The EULA is shown after the first screen is set, and only when not yet accepted.
		showEula();
		actionScenarioSelection();
		Log.i("SKEET", "Scenario Selected");

		Log.i("SKEET", "onCreate() completed");
	}

	/**
	 * Overwrites the private highscore file with highscore.toString() in UTF-8. Any exception
	 * makes it return false.
	 */
	public boolean saveHighscores() {
		FileOutputStream fos;
		OutputStreamWriter osw;

		try {
			fos = openFileOutput(GameConstants.HIGHSCORE_FILE, MODE_PRIVATE);
			osw = new OutputStreamWriter(fos, "UTF-8");
			osw.write(highscore.toString());
			osw.close();
			fos.close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Only the first line of the file is read and handed to highscore.fromString. On the first run
	 * the file is missing, openFileInput throws, fis stays null, and it returns false.
	 */
	public boolean loadHighscores() {

		InputStreamReader isr;
		BufferedReader reader;
		FileInputStream fis = null;
		String s;

		try {
			fis = openFileInput(GameConstants.HIGHSCORE_FILE);
			isr = new InputStreamReader(fis, "UTF-8");
			reader = new BufferedReader(isr);
			s = reader.readLine();
			highscore.fromString(s);
			isr.close();
			fis.close();
		} catch (Exception e) {
			try {
				if (fis != null)
					fis.close();
			} catch (Exception closing) {
			}
			return false;
		}
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("GAME", "onStop() called");
		// Game threads stop whenever the Activity leaves the screen.
		gameView.stopThreads();
		Log.i("GAME", "onStop() Threads stopped");
	}

	@Override
	protected void onPause() {
		Log.i("GAME", "onPause() called");

		// Threads stop before super.onPause, so the game loop is halted before sounds are released
		// and settings are saved.
		gameView.stopThreads();

		Log.i("GAME", "onPause() Threads stopped");
		super.onPause();

		Log.i("GAME", "super.onPause() completed");

		// Sounds are stopped and released while paused.
		gc.stopSounds();
		gc.releaseSounds(false);

		SharedPreferences settings = getPreferences(0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("eula3Accepted", eulaAccepted);
		editor.putBoolean("playMusic", GameConstants.playMusic);
		editor.putBoolean("playSFX", GameConstants.playSFX);
		editor.putInt("backgroundPic", GameConstants.backgroundPic);
		editor.putBoolean("rateDialogShown", GameConstants.rateDialogShown);
		editor.putInt("rateCounter", GameConstants.rateCounter);
		editor.putInt("old_width", gc.old_width);
		editor.putInt("old_height", gc.old_height);

		for (int i = 0; i < GameConstants.MAX_NUMBER_OF_PLAYERS; i++) {
			String variableName = "playerName" + String.valueOf(i);
			String variableName2 = "playerParticipates" + String.valueOf(i);

			editor.putString(variableName, GameConstants.namePlayer[i]);
			editor.putBoolean(variableName2, GameConstants.playerParticipates[i]);
		}

		editor.putString("playerName", playerName);
		editor.putInt("tournamentLevel", GameConstants.TOURNAMENT_LEVEL);
		editor.putInt("contLevel", GameConstants.CONT_LEVEL);

		storage.storePreferences(editor);

		// commit writes synchronously, so the settings are stored before the pause returns.
		editor.commit();

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("GAME", "onResume()");
		// Threads are restarted on every resume, matching the stops in onPause and onStop.
		gameView.startThreads(this);
		Log.i("GAME", "onResume() - Thread started");
		// ChangeStatus is created only once; onDestroy clears it.
		if (changeStatus == null)
			changeStatus = new ChangeStatus();
		if (GameConstants.gameStatus == GameConstants.IN_INTRO
				&& GameConstants.playMusic)
			gc.playWelcomeSound = true;

	}

	@Override
	protected synchronized void onDestroy() {
		// Teardown order: stop sounds, stop threads, then release graphics and the options view's
		// resources.
		super.onDestroy();

		gc.stopSounds();
		gameView.stopThreads();
		gc.releaseAll();
		if (optionsView != null)
			optionsView.releaseAll();

		contEntryLayout.setBackgroundColor(Color.BLACK);
		nameEntryLayout.setBackgroundColor(Color.BLACK);
		contEntryLayout = null;
		nameEntryLayout = null;
		changeStatus = null;
		System.gc();

		Log.i("SKEET", "***********************");
		Log.i("SKEET", "*** SKEET DESTROYED ***");
		Log.i("SKEET", "***********************");
	}

	@Override
	protected synchronized void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Threads stop before the snapshot, so the game state saved by gameView is taken while
		// nothing is updating it.
		gameView.stopThreads();
		savedInstanceState.putBundle("Skeet", saveState());
	}

	public String getRString(int id) {
		return super.getString(id);
	}

	/**
	 * A positive answer to the EULA accepts it and attaches a newly created ad. A positive answer
	 * to the update or rate dialog opens this app's store page, with the matching web URL as a
	 * fallback. A negative answer finishes the Activity only for the EULA.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (dialog == eula) {
				eulaAccepted = true;
				createAdView();
				if (adView!=null) {
					relativeLayout.addView(adView, relativeParams);
				}
			} else if (dialog == update || dialog == rate) {
				try {
					Intent myIntent = new Intent(Intent.ACTION_VIEW);
					myIntent.setData(Uri
							.parse("market://details?id=com.lantador.justbest"));
					startActivity(myIntent);
				} catch (Exception e) {
					try {
						Intent myIntent = new Intent(Intent.ACTION_VIEW);
						if (dialog == update)
							myIntent.setData(Uri
									.parse(getRString(R.string.updateURL)));
						else
							myIntent.setData(Uri
									.parse(getRString(R.string.rateURL)));
						startActivity(myIntent);
					} catch (Exception ex) {
					}
				}
			}
		} else {
			if (dialog == eula) {
				finish();
			}
		}
	}

	/**
	 * Maps 1 to 5 onto their level strings; every other value, including 0, negatives and values
	 * above 5, gives level0. For example, 3 gives level3.
	 */
	public String levelString(int n) {
		return (n == 5) ? getRString(R.string.level5)
				: (n == 4) ? getRString(R.string.level4) : (n == 3) ? getRString(R.string.level3)
						: (n == 2) ? getRString(R.string.level2) : (n == 1) ? getRString(R.string.level1)
								: getRString(R.string.level0);
	}

	/**
	 * The dialog cannot be cancelled, so only its two buttons close it, and both go to
	 * onClick(DialogInterface, int).
	 */
	public void showEula() {

		if (!eulaAccepted) {
			if (eula == null) {
				TextView textView = new TextView(this);
				textView.setText(R.string.eula_text);
				textView.setMovementMethod(LinkMovementMethod.getInstance());

				eula = new AlertDialog.Builder(this)
						.setIcon(R.drawable.icon)
						.setTitle(getRString(R.string.eula))
						.setPositiveButton(getRString(R.string.accept), this)
						.setNegativeButton(getRString(R.string.no_accept), this)
						.setCancelable(false).setView(textView).create();
			}

			if (!isFinishing())
				eula.show();
		}
	}

	/**
	 * Rebuilt on each call and stored in update, so onClick can recognise which dialog was
	 * answered.
	 */
	public void showUpdateDialog() {

		update = new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle(getRString(R.string.update))
				.setPositiveButton(getRString(R.string.updateNow), this)
				.setNegativeButton(getRString(R.string.noUpdate), this)
				.setCancelable(false).setMessage(getRString(R.string.updateText))
				.create();

		if (!isFinishing())
			update.show();
	}

	/**
	 * Called only from toIntro, once rateCounter has passed 10 and rateDialogShown was still
	 * false.
	 */
	public void showRateDialog() {

		rate = new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle(getRString(R.string.rateTheGame))
				.setPositiveButton(getRString(R.string.rateNow), this)
				.setNegativeButton(getRString(R.string.noRate), this)
				.setCancelable(false).setMessage(getRString(R.string.whyRate))
				.create();

		if (!isFinishing())
			rate.show();
	}

	class HardVisibilityChange implements Runnable {
		@Override
		public void run() {
			// Sets the ad INVISIBLE, without removing it from the layout, so a later
			// VisibilityChange can show it again.
			if (adView!=null) {
				adView.setVisibility(View.INVISIBLE);
				if (GameConstants.SHOW_LOG)
					Log.i("Skeet", "Ad Hard-Changed to invisible!");
			}
		}
	}

	class DisplayInterstitial implements Runnable {
		@Override
		public void run() {
			// If the interstitial has not finished loading, this display chance is skipped with no
			// retry.
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			}
		}
	}

	class VisibilityChange implements Runnable {
		public boolean visible;

		@Override
		public void run() {
			if (adView!=null) {
				// isShown is false whenever the ad or any of its ancestors is hidden or not
				// attached. A visible request therefore sets VISIBLE, and a hide request acts only
				// when the ad is actually on screen.
				if ((visible && !adView.isShown()) || (firstAd)) {
					adView.setVisibility(View.VISIBLE);
					if (firstAd) {
						adView.loadAd(adRequest);
						firstAd = false;
					}
					if (GameConstants.SHOW_LOG)
						Log.i("Skeet", "Ad Changed to visible!");
				} else {
					if (adView.isShown()) {
						adView.setVisibility(View.INVISIBLE);
						if (GameConstants.SHOW_LOG)
							Log.i("Skeet", "Ad Changed to not visible!");
					}
				}
			}
		}
	}

	public class ChangeStatus implements Runnable {
		@Override
		public void run() {
			if (GameConstants.desiredGameStatus != GameConstants.gameStatus) {
				if (GameConstants.desiredGameStatus == GameConstants.IN_AFTER_GAME2) {
					toAfterGame2();
				} else if (GameConstants.desiredGameStatus == GameConstants.IN_AFTER_GAME1) {
					toAfterGame1();
				} else if (GameConstants.desiredGameStatus == GameConstants.IN_INTRO) {
					toIntro();
				} else if (GameConstants.desiredGameStatus == GameConstants.IN_GAME) {
					toGame(GameConstants.gameMode);
				}
				// The desired status is synced to the actual one after every pass. This stops a
				// request from firing again, and a requested status other than these four is
				// dropped without any transition.
				GameConstants.desiredGameStatus = GameConstants.gameStatus;
			}
		}
	}

	/**
	 * Rejects a whole typed or pasted chunk if any of its characters is below '!'. For example,
	 * pasting "Ann Lee" inserts nothing because of the space, while "AnnLee" is accepted.
	 */
	public class PrileLixInputFilter implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			boolean textIsLegal = true;

			// reject input containing spaces or control characters
			for (int i = 0; i < source.length(); i++) {
				if (source.charAt(i) < '!')
					textIsLegal = false;
			}

			// Returning "" replaces the inserted text with nothing, and returning null keeps the
			// source unchanged.
			if (!textIsLegal)
				return "";
			else
				return null;
		}

	}
}
