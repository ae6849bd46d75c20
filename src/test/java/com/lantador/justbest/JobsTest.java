/*
 * Runs Skeet end to end through Host, with the test as user: touches land on rectangles that
 * GraphicsConstants holds, dialogs are found by title and clicked, and menu items are picked by
 * id. Several tests start the activity more than once, and what survives between starts
 * (preferences under "Skeet", the highscore file, static GameConstants) is asserted on the later
 * start. Status values are checked as plain numbers: 2 after the intro, 3 in a game, 4 while the
 * waits name the game over, 5 for the tap-screen wait, and 6, 7 and 8 after the tournament, arcade
 * and options buttons. After each test finishAll ends every host still alive, and stopServer ends
 * the version server and clears the proxy properties.
 */
package com.lantador.justbest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** One test a job, each run through Skeet from its start, with the test as user and host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class JobsTest {
	/**
	 * Every Host a test starts, so finishAll can end all of them and the next test starts from
	 * none alive.
	 */
	private final List<Host> hosts = new ArrayList<>();

	private Host start() {
		Host host = new Host();
		hosts.add(host);
		return host;
	}

	@After
	public void finishAll() {
		// Skips hosts the test already destroyed, by finishing them or by recreating them.
		for (Host host : hosts)
			if (!host.skeet.isDestroyed())
				host.finish();
	}

	private static void click(Dialog dialog, int which) {
		((AlertDialog) dialog).getButton(which).performClick();
		// The click posts work to the main looper; running it once lets that work happen before
		// the test asserts.
		Host.run(0);
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}


	/** A new start, then the arcade entry: name, level, O.K. */
	private Host arcade(String name, int level) {
		return enterArcade(start().withSurface(), name, level);
	}

	/** Arcade entry from the intro: name, level, O.K. */
	private static Host enterArcade(Host host, String name, int level) {
		// The first game-mode button opens the arcade entry; name, level and O.K. are then set on
		// its views.
		host.touch(host.skeet.gc.gameModeButton[0]);
		host.skeet.playerNameEdit.setText(name);
		host.skeet.contLevelSpinner.setSelection(level);
		host.skeet.ok2Button.performClick();
		Host.run(0);
		return host;
	}

	/** O.K. on the highscore dialog of the given level. */
	private static Dialog closeHighscores(int level) {
		// The title is the highscores string, " - " and the level's name, found by adding the
		// level to R.string.level0; this needs the level strings to have consecutive ids.
		Dialog dialog = Host.dialog(string(R.string.highscores) + " - " + string(R.string.level0 + level));
		dialog.findViewById(302).performClick();
		Host.run(0);
		return dialog;
	}

	/** Shoots where no clay flies until the arcade game is over. */
	private static void shootUntilOver(Host host) {
		// The check runs once per looper round: each round while status is 3 shoots 10 pixels in
		// from the top right corner, and waiting ends when status reads 4.
		Host.waitFor("game over", () -> {
			if (GameConstants.gameStatus == 3)
				host.touch(Host.WIDTH - 10, 10);
			return GameConstants.gameStatus == 4;
		});
	}

	/**
	 * Waits for the "tap the screen" status and a frame the game thread drew in it: from then on it
	 * asks for no more status changes, and those it asked for before have been carried out.
	 */
	private static void awaitTapScreen(Host host) {
		// Both values must be 5: the status alone can be set before the game thread has drawn a
		// frame with it.
		Host.waitFor("tap the screen", () -> GameConstants.gameStatus == 5
				&& (int) ReflectionHelpers.getField(host.skeet.gameView.gameThread, "lastPaintedStatus") == 5);
		Host.run(0);
	}

	/**
	 * Depth-first search of the view tree for any TextView whose text contains the given text.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	private static void back(Host host) {
		host.skeet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.run(0);
	}

	/**
	 * After the surface exists the intro is up, all three game threads run, the background is
	 * scaled to the screen width, and the licence dialog is shown.
	 */
	@Test
	public void job1_startShowsIntroAndLicence() {
		Host host = start().withSurface();
		assertEquals(2, GameConstants.gameStatus);
		assertTrue(host.skeet.gameView.gameThread.isAlive());
		assertTrue(host.skeet.gameView.helperThread.isAlive());
		assertTrue(host.skeet.gameView.soundThread.isAlive());
		assertEquals(Host.WIDTH, host.skeet.gc.backImage.getWidth());
		assertNotNull(Host.dialog(string(R.string.eula)));
	}

	@Test
	public void job2_licenceAcceptKeptAndDeclineCloses() {
		Host host = start();
		// No ad view exists before the licence is accepted; accepting creates it and adds it to
		// relativeLayout.
		assertNull(host.skeet.adView);
		click(Host.dialog(string(R.string.eula)), DialogInterface.BUTTON_POSITIVE);
		assertSame(host.skeet.relativeLayout, host.skeet.adView.getParent());
		host.finish();

		// The second start finds acceptance stored, shows no licence and adds the ad view at once.
		host = start();
		assertNull(Host.dialog(string(R.string.eula)));
		assertSame(host.skeet.relativeLayout, host.skeet.adView.getParent());
	}

	@Test
	public void job2_licenceDeclineFinishes() {
		Host host = start();
		click(Host.dialog(string(R.string.eula)), DialogInterface.BUTTON_NEGATIVE);
		// Declining the licence finishes the activity.
		assertTrue(host.skeet.isFinishing());
	}

	@Test
	public void job3_introControlButtons() {
		Host host = start().withSurface();
		GraphicsConstants gc = host.skeet.gc;
		// The menu is opened first, and each later switch is checked both in GameConstants and in
		// the checked state of its menu item.
		assertNotNull(host.openMenu());

		// Control buttons 1 and 2 switch music and sound effects, 3 shows the about dialog, 4
		// starts a market search and 5 opens the options layout in status 8.
		host.touch(gc.controlButton[1]);
		assertFalse(GameConstants.playMusic);
		assertFalse(host.skeet.musicMenu.isChecked());
		host.touch(gc.controlButton[2]);
		assertFalse(GameConstants.playSFX);
		assertFalse(host.skeet.sfxMenu.isChecked());
		host.touch(gc.controlButton[1]);
		assertTrue(GameConstants.playMusic);
		assertTrue(host.skeet.musicMenu.isChecked());

		host.touch(gc.controlButton[3]);
		assertNotNull(Host.dialog(string(R.string.about)));

		host.touch(gc.controlButton[4]);
		Intent intent = shadowOf(host.skeet).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:\"Sample Publisher\"", intent.getDataString());

		host.touch(gc.controlButton[5]);
		assertEquals(8, GameConstants.gameStatus);
		assertSame(host.skeet.optionsView.getParent(), host.skeet.optionsLayout);
		assertTrue(host.skeet.optionsLayout.isAttachedToWindow());
	}

	@Test
	public void job4_optionsChooseBackground() {
		Host host = start().withSurface();
		host.touch(host.skeet.gc.controlButton[5]);
		OptionsView options = host.skeet.optionsView;
		// Until layout the width is 0, so every touch would fail the x < width / 2 test and fall
		// into column 1.
		Host.waitFor("options laid out", () -> options.getWidth() > 0);

		long now = SystemClock.uptimeMillis();
		// A quarter of the width and three quarters of the height give column 0 and row 1, so
		// backgroundPic = 1 * 2 + 0 + 1 = 3.
		options.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				options.getWidth() / 4f, options.getHeight() * 3 / 4f, 0));
		assertEquals(2, GameConstants.gameStatus);
		assertEquals(3, GameConstants.backgroundPic);
		// The helper thread swaps the background image; its bitmap description must name the third
		// background.
		Host.waitFor("new background", () -> host.skeet.gc.oldBackgroundPic == 3
				&& host.skeet.gameView.helperThread.changeBackground == 0);
		String picture = ((ShadowLegacyBitmap) Shadow.extract(host.skeet.gc.backImage)).getDescription();
		assertTrue(picture, picture.contains("background3"));
		host.finish();

		// The choice survives a new start.
		start();
		assertEquals(3, GameConstants.backgroundPic);
	}

	@Test
	public void job5_arcadeEntry() {
		Host host = start().withSurface();
		host.touch(host.skeet.gc.gameModeButton[0]);
		assertEquals(7, GameConstants.gameStatus);

		EditText name = host.skeet.playerNameEdit;
		// Typed spaces are dropped, and a 26-letter name is cut to its first 20 letters.
		for (char c : "Ann Lee".toCharArray())
			name.getText().append(c);
		assertEquals("AnnLee", name.getText().toString());
		name.setText("abcdefghijklmnopqrstuvwxyz");
		assertEquals("abcdefghijklmnopqrst", name.getText().toString());

		// An empty name becomes the stranger string; O.K. enters status 3 in mode 1 at level 2 and
		// shows that level's highscores.
		name.setText("");
		host.skeet.contLevelSpinner.setSelection(2);
		host.skeet.ok2Button.performClick();
		Host.run(0);
		assertEquals(string(R.string.stranger), host.skeet.playerName);
		assertEquals(3, GameConstants.gameStatus);
		assertEquals(1, GameConstants.gameMode);
		assertEquals(2, GameConstants.CONT_LEVEL);
		assertNotNull(closeHighscores(2));
	}

	@Test
	public void job6_arcadePlay() {
		Host host = arcade("Ann", 0);
		closeHighscores(0);
		ContinuousMechanics game = host.skeet.gameView.cgame;
		// The first touch only starts the heat, keeping START_SHELLS; the second is a shot and
		// costs one shell.
		host.touch(Host.WIDTH - 10, 10);
		assertTrue(game.heatActive);
		assertEquals(GameConstants.START_SHELLS, game.shells);
		host.touch(Host.WIDTH - 10, 10);
		assertEquals(GameConstants.START_SHELLS - 1, game.shells);

		shootUntilOver(host);
		// The score becomes rank 0 of level 0, is written to the highscore file and is shown in
		// the level 0 dialog as "your score: n".
		assertTrue(game.finalScore > 0);
		assertEquals("Ann", host.skeet.highscore.getName(0, 0));
		assertEquals(game.finalScore, host.skeet.highscore.getScore(0, 0));
		assertTrue(host.skeet.getFileStreamPath("skeet_highscores2.txt").exists());
		Dialog after = Host.dialog(string(R.string.highscores) + " - " + string(R.string.level0));
		assertTrue(shows(after.getWindow().getDecorView(), string(R.string.yourScore) + ": " + game.finalScore));
		after.dismiss();

		// After the dialog closes the game waits for a tap; a touch then starts a new game in
		// status 3 with full shells.
		awaitTapScreen(host);
		assertTrue(ShadowToast.showedToast(string(R.string.tapScreen)));
		host.touch(Host.WIDTH / 2, Host.HEIGHT / 2);
		assertEquals(3, GameConstants.gameStatus);
		assertEquals(GameConstants.START_SHELLS, game.shells);
	}

	@Test
	public void job7_tournamentEntry() {
		Host host = start().withSurface();
		host.touch(host.skeet.gc.gameModeButton[1]);
		assertEquals(6, GameConstants.gameStatus);
		// Switching off players 2 to 4 leaves one, so O.K. only shows a toast and the entry stays
		// open.
		for (int i = 1; i < 4; i++)
			host.skeet.toggle[i].performClick();
		host.skeet.okButton.performClick();
		assertTrue(ShadowToast.showedToast(string(R.string.atLeastTwo)));
		assertEquals(6, GameConstants.gameStatus);

		// With player 3 back on and an empty name, that player is named stranger plus " 3", the
		// number being index 2 plus one; level 3 gives a first-set speed of 200.
		host.skeet.toggle[2].performClick();
		host.skeet.nameEdit[2].setText("");
		host.skeet.levelSpinner.setSelection(3);
		host.skeet.okButton.performClick();
		Host.run(0);
		assertEquals(string(R.string.stranger) + " 3", GameConstants.namePlayer[2]);
		assertEquals(3, GameConstants.gameStatus);
		assertEquals(2, GameConstants.gameMode);
		assertEquals(3, GameConstants.TOURNAMENT_LEVEL);
		assertEquals(200, GameConstants.SET_SPEED[0]);
	}

	/**
	 * While a set waits, the player's name stands at the size fitted to it, centred above the
	 * sign, on the later frames too and not only on the first that fitted it.
	 */
	private static void assertNameCentred(Host host) {
		// Runs 300 ms so the last frame is later than the first one that fitted the name size.
		Host.run(300);
		float size = ReflectionHelpers.getField(host.skeet.gameView.gameThread, "centerSignFontSize");
		// The name's line of height size and the sign below it, with padding, are centred: top =
		// round((HEIGHT - sign height - padding - size) / 2), and the text baseline is expected at
		// top + size + padding.
		int top = Math.round((Host.HEIGHT - host.skeet.gc.signImage.getHeight() - host.skeet.gc.padding - size) / 2f);
		ShadowLegacyCanvas frame = Shadow.extract(host.holder().lastFrame);
		for (int i = 0; i < frame.getTextHistoryCount(); i++)
			if (frame.getDrawnTextEvent(i).text.equals(GameConstants.namePlayer[0])) {
				assertEquals(top + size + host.skeet.gc.padding, frame.getDrawnTextEvent(i).y, 0.01f);
				return;
			}
		fail("no name drawn");
	}

	/**
	 * Only players 1 and 3 (indexes 0 and 2) stay on, at level 3; the loop lets the game run until
	 * it leaves status 3 or 240 seconds pass.
	 */
	@Test
	public void job8_tournamentPlay() {
		Host host = start().withSurface();
		host.touch(host.skeet.gc.gameModeButton[1]);
		host.skeet.toggle[1].performClick();
		host.skeet.toggle[3].performClick();
		host.skeet.levelSpinner.setSelection(3);
		host.skeet.okButton.performClick();
		Host.run(0);
		TournamentMechanics game = host.skeet.gameView.tgame;
		int width = host.skeet.gc.objectBitmap[0].getWidth(), height = host.skeet.gc.objectBitmap[0].getHeight();

		List<String> turns = new ArrayList<>();
		boolean[] shot = { false };
		long deadline = System.currentTimeMillis() + 240000;
		while (GameConstants.gameStatus == 3 && System.currentTimeMillis() < deadline) {
			// No heat running means a set waits for its player's touch; the set/player pair is
			// recorded once per turn and the centre touch starts it.
			if (!game.heatActive) {
				// a set waits for its player's touch: the turn is settled
				String turn = game.currentSet + "/" + game.currentPlayer;
				if (turns.isEmpty())
					assertNameCentred(host);
				if (turns.isEmpty() || !turns.get(turns.size() - 1).equals(turn))
					turns.add(turn);
				host.touch(Host.WIDTH / 2, Host.HEIGHT / 2);
			} else if (!shot[0]) {
				Object clay = ReflectionHelpers.getField(game, "skeet1");
				if (clay != null) {
					int x = ReflectionHelpers.getField(clay, "x"), y = ReflectionHelpers.getField(clay, "y");
					host.touch(x + width / 2, y + height / 2);
					shot[0] = true;
				}
			}
			Host.run(0);
		}
		assertEquals(4, GameConstants.gameStatus);
		// Turns alternate between players 0 and 2 over four sets.
		assertEquals(List.of("0/0", "0/2", "1/0", "1/2", "2/0", "2/2", "3/0", "3/2"), turns);
		// Only the one clay that was shot holds 1; every other entry of players 0 and 2 holds 2
		// and the disabled players hold 0, and the scores are 1, 0, 0, 0.
		assertEquals(1, game.hit[0][0][0][0]);
		for (int player = 0; player < 4; player++)
			for (int set = 0; set < 4; set++)
				for (int heat = 0; heat < 5; heat++)
					for (int clay = 0; clay < 2; clay++)
						if (player != 0 || set + heat + clay != 0)
							assertEquals(player % 2 == 0 ? 2 : 0, game.hit[player][set][heat][clay]);
		assertArrayEquals(new int[] { 1, 0, 0, 0 }, game.score);

		// job 12: the result screen, recreated, keeps its hits and its scores, so its winner
		Host recreated = host.recreate();
		hosts.add(recreated);
		TournamentMechanics after = recreated.skeet.gameView.tgame;
		// Recreation builds a new TournamentMechanics, so its values must come from saved state,
		// while the old object keeps its own.
		assertTrue(after != game);
		assertEquals(1, after.hit[0][0][0][0]);
		assertArrayEquals(new int[] { 1, 0, 0, 0 }, after.score);
		assertArrayEquals(new int[] { 1, 0, 0, 0 }, game.score);
	}

	@Test
	public void job9_optionsMenu() {
		Host host = arcade("Ann", 0);
		closeHighscores(0);
		host.touch(Host.WIDTH - 10, 10);
		assertTrue(host.skeet.gameView.cgame.heatActive);
		// Opening the menu stops the running heat.
		Menu menu = host.openMenu();
		assertFalse(host.skeet.gameView.cgame.heatActive);

		// Menu ids 4 to 8: about dialog, support link, music switch, sound switch and the
		// publisher search.
		shadowOf(host.skeet).clickMenuItem(4);
		assertNotNull(Host.dialog(string(R.string.about)));
		shadowOf(host.skeet).clickMenuItem(5);
		assertEquals(string(R.string.supportURL), shadowOf(host.skeet).getNextStartedActivity().getDataString());
		shadowOf(host.skeet).clickMenuItem(6);
		assertFalse(GameConstants.playMusic);
		assertFalse(menu.findItem(6).isChecked());
		shadowOf(host.skeet).clickMenuItem(7);
		assertFalse(GameConstants.playSFX);
		assertFalse(menu.findItem(7).isChecked());
		shadowOf(host.skeet).clickMenuItem(8);
		assertEquals("market://search?q=pub:\"Sample Publisher\"",
				shadowOf(host.skeet).getNextStartedActivity().getDataString());
	}

	@Test
	public void job10_backKeyReturnsToIntro() {
		Host host = start().withSurface();
		GraphicsConstants gc = host.skeet.gc;
		Rect[] entries = { gc.gameModeButton[0], gc.gameModeButton[1], gc.controlButton[5] };
		// Each entry screen replaces the game view; the back key restores status 2 and the game
		// view.
		for (Rect entry : entries) {
			host.touch(entry);
			assertFalse(host.skeet.gameView.isAttachedToWindow());
			back(host);
			assertEquals(2, GameConstants.gameStatus);
			assertTrue(host.skeet.gameView.isAttachedToWindow());
		}
		// Back also leaves a running arcade game for the intro.
		host.touch(gc.gameModeButton[0]);
		host.skeet.ok2Button.performClick();
		assertEquals(3, GameConstants.gameStatus);
		back(host);
		assertEquals(2, GameConstants.gameStatus);
	}

	@Test
	public void job11_settingsAndHighscoresLast() {
		Host host = start().withSurface();
		// Stores licence acceptance, a tournament entry (name, player 4 off, level 2) and an
		// arcade game at level 4 with its score; finish writes preferences and highscores.
		click(Host.dialog(string(R.string.eula)), DialogInterface.BUTTON_POSITIVE);
		host.touch(host.skeet.gc.gameModeButton[1]);
		host.skeet.nameEdit[0].setText("Bob");
		host.skeet.toggle[3].performClick();
		host.skeet.levelSpinner.setSelection(2);
		host.skeet.okButton.performClick();
		back(host);
		enterArcade(host, "Ann", 4);
		closeHighscores(4);
		host.touch(Host.WIDTH - 10, 10);
		shootUntilOver(host);
		long score = host.skeet.gameView.cgame.finalScore;
		host.finish();

		// The next start shows no licence and fills every entry view from what was stored;
		// rateCounter reads 2 and the highscore is rank 0 of level 4.
		Skeet again = start().skeet;
		assertNull(Host.dialog(string(R.string.eula)));
		assertEquals("Bob", GameConstants.namePlayer[0]);
		assertEquals("Bob", again.nameEdit[0].getText().toString());
		assertFalse(again.toggle[3].isChecked());
		assertEquals(2, again.levelSpinner.getSelectedItemPosition());
		assertEquals("Ann", again.playerNameEdit.getText().toString());
		assertEquals(4, again.contLevelSpinner.getSelectedItemPosition());
		assertEquals(2, GameConstants.rateCounter);
		assertEquals("Ann", again.highscore.getName(4, 0));
		assertEquals(score, again.highscore.getScore(4, 0));
	}

	@Test
	public void job12_recreationRestoresTheGamePaused() {
		Host host = arcade("Ann", 2);
		closeHighscores(2);
		// The first touch starts the heat and the second shoots; waiting for a strike leaves
		// misses, shells and objects in the air to compare.
		host.touch(Host.WIDTH - 10, 10);
		host.touch(Host.WIDTH - 10, 10);
		ContinuousMechanics before = host.skeet.gameView.cgame;
		Host.waitFor("a strike", () -> before.misses > 0);
		String highscores = host.skeet.highscore.toString();

		Host recreated = host.recreate();
		hosts.add(recreated);
		Skeet again = recreated.skeet;
		ContinuousMechanics after = again.gameView.cgame;
		assertTrue(again != host.skeet);
		// The recreated activity returns to the same game, paused, with shells, misses, level,
		// moving objects and highscores as they were.
		assertEquals(3, GameConstants.gameStatus);
		assertEquals(1, GameConstants.gameMode);
		assertFalse(after.heatActive);
		assertEquals(before.shells, after.shells);
		assertEquals(before.misses, after.misses);
		assertEquals(before.currentLevel, after.currentLevel);
		assertTrue(after.objectsOnTheMove() > 0);
		assertEquals(before.objectsOnTheMove(), after.objectsOnTheMove());
		assertEquals(highscores, again.highscore.toString());
	}

	private Process versionServer(String games) throws Exception {
		// Writes the answer lines the server serves to a temporary file.
		File data = File.createTempFile("games", ".txt");
		Files.writeString(data.toPath(), games);
		int port;
		// Port 0 makes the system pick a free port; the socket is closed at once so the server can
		// bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// A separate JVM runs the stub server from its source file with the port and the data
		// file.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/version-server/VersionServer.java", String.valueOf(port), data.getPath())
				.redirectErrorStream(true).start();
		// Blocks until the server prints its first line, so requests are not sent before it
		// listens.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		// All HTTP requests of the app now go to the stub server as proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return server;
	}

	private Process server;

	@After
	public void stopServer() {
		// Runs after every test, so a failing test leaves no server behind and no proxy set.
		if (server != null)
			server.destroy();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void job13_updateCheck() throws Exception {
		// An answer with version 11 shows the update dialog, whose positive button opens the store
		// page of this package.
		versionServer("skeet 11 50 market://details?id=sample.other\n");
		Host host = start();
		Host.waitFor("update dialog", () -> Host.dialog(string(R.string.update)) != null);
		click(Host.dialog(string(R.string.update)), DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.lantador.justbest",
				shadowOf(host.skeet).getNextStartedActivity().getDataString());
		host.finish();
		server.destroy();

		// An answer with version 10 matches the log line "versionCode=10 / StorageVersion=10" and
		// shows no dialog.
		versionServer("skeet 10 30 market://developer?id=Sample+Publisher\n");
		host = start();
		Host.waitFor("version answer", () -> ShadowLog.getLogsForTag("Skeet").stream()
				.anyMatch(log -> log.msg.equals("versionCode=10 / StorageVersion=10")));
		Host.run(0);
		assertNull(Host.dialog(string(R.string.update)));
		host.finish();
		stopServer();

		// With no server running, menu item 8 still opens the link carried by the last answer, so
		// that link was stored.
		host = start();
		shadowOf(host.skeet).clickMenuItem(8);
		assertEquals("market://developer?id=Sample+Publisher",
				shadowOf(host.skeet).getNextStartedActivity().getDataString());
	}

	@Test
	public void job14_rateDialogOnce() {
		// A stored rateCounter of 10 makes the next start show the rate dialog; after the positive
		// button the following start does not show it.
		RuntimeEnvironment.getApplication().getSharedPreferences("Skeet", 0).edit()
				.putInt("rateCounter", 10).commit();
		Host host = start();
		click(Host.dialog(string(R.string.rateTheGame)), DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.lantador.justbest",
				shadowOf(host.skeet).getNextStartedActivity().getDataString());
		host.finish();

		start();
		assertNull(Host.dialog(string(R.string.rateTheGame)));
	}

	@Test
	public void job15_sounds() {
		Host host = start().withSurface();
		MediaPlayer welcome = ReflectionHelpers.getField(host.skeet.gc.welcomeSound, "mediaPlayer");
		// The welcome music plays on the intro.
		Host.waitFor("welcome music", welcome::isPlaying);

		enterArcade(host, "Ann", 0);
		closeHighscores(0);
		// The menu is opened before the heat starts; the first touch starts the heat and the
		// second shot must play the shot3 sound.
		host.openMenu();
		host.touch(Host.WIDTH - 10, 10);
		ShadowSoundPool pool = shadowOf(host.skeet.gc.soundPool);
		host.touch(Host.WIDTH - 10, 10);
		Host.waitFor("shot", () -> pool.wasResourcePlayed(R.raw.shot3));

		// After the sound switch is turned off, the shot's sound request is cleared without
		// playing shot3.
		shadowOf(host.skeet).clickMenuItem(7);
		host.touch(Host.WIDTH - 10, 10);
		pool.clearPlayed();
		host.touch(Host.WIDTH - 10, 10);
		Host.waitFor("shot handled", () -> !host.skeet.gc.playShotSound);
		assertFalse(pool.wasResourcePlayed(R.raw.shot3));
	}

	@Test
	public void job16_ads() {
		// Licence acceptance is preset, so the banner exists and shows on the intro.
		RuntimeEnvironment.getApplication().getSharedPreferences("Skeet", 0).edit()
				.putBoolean("eula3Accepted", true).commit();
		Host host = start().withSurface();
		View banner = host.skeet.adView;
		Host.waitFor("banner on the intro", banner::isShown);

		// The first game starts from the arcade entry and the second by a tap on the waiting
		// screen; the banner is hidden during each game and shown after it.
		for (int game = 0; game < 2; game++) {
			if (game == 0)
				enterArcade(host, "Ann", 0);
			else
				host.touch(Host.WIDTH / 2, Host.HEIGHT / 2);
			closeHighscores(0);
			Host.waitFor("banner hidden in game", () -> !banner.isShown());
			host.touch(Host.WIDTH - 10, 10);
			shootUntilOver(host);
			Host.waitFor("banner after the game", banner::isShown);
			awaitTapScreen(host);
		}
		// Across both games exactly one log line under the tag "Ads" starts with "Interstitial".
		assertEquals(1, ShadowLog.getLogsForTag("Ads").stream()
				.filter(log -> log.msg.startsWith("Interstitial")).count());
	}

	@Test
	public void switchesLastAfterRestart() {
		Host host = start().withSurface();
		// Music off by control button 1 and sound off by menu item 7; after a restart both stay
		// off, the menu items are unchecked, and the welcome request is handled without playing.
		host.openMenu();
		host.touch(host.skeet.gc.controlButton[1]);
		shadowOf(host.skeet).clickMenuItem(7);
		host.finish();

		Host again = start().withSurface();
		assertFalse(GameConstants.playMusic);
		assertFalse(GameConstants.playSFX);
		Menu menu = again.openMenu();
		assertFalse(menu.findItem(6).isChecked());
		assertFalse(menu.findItem(7).isChecked());
		MediaPlayer welcome = ReflectionHelpers.getField(again.skeet.gc.welcomeSound, "mediaPlayer");
		Host.waitFor("welcome request handled", () -> !again.skeet.gc.playWelcomeSound);
		assertFalse(welcome.isPlaying());
	}
}
