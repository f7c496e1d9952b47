/*
 * Tests the BatMan MIDlet end to end inside MicroEmulator's headless host. Before each test, start
 * launches the game and fills the shared app, game and display fields that every helper and test
 * reads. Input goes in through DisplayAccess, and flush then waits until the host has handed it
 * on, so state checks right after a tap or key see its effect. Frame-driven changes are instead
 * polled with waitFor, which gives up after five seconds. The tests also set fields of the player,
 * missiles and overlay directly to force a situation in fewer frames.
 */
package batman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import unnamed.Constants;
import unnamed.Fence;
import unnamed.GameState;
import unnamed.Missile;
import unnamed.Player;
import unnamed.Sprite;

/** Each test starts the MIDlet afresh in MicroEmulator's headless host and drives it as the host does. */
public class BatManTest {

	BatMan app;
	GameState game;
	DisplayAccess display;

	@Before
	public void start() {
		// The host is started with a resizable 240 by 320 device, so the round's reset positions
		// below are measured against a screen 240 pixels wide.
		Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "batman.BatMan"});
		app = (BatMan) MIDletBridge.getCurrentMIDlet();
		game = app.player.game;
		display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		// The MIDlet starts on its own thread, so the canvas and its UI may not exist yet when
		// main returns; every helper that reads them depends on this wait.
		waitFor("the canvas", () -> display.getCurrent() != null && display.getCurrentUI() != null);
	}

	/** Returns once the host has handed on all input sent so far. */
	void flush() {
		CountDownLatch done = new CountDownLatch(1);
		// callSerially queues the countdown behind the events already waiting on the display, so
		// the latch opens only once those have been handled.
		display.getDisplay().callSerially(done::countDown);
		try {
			assertTrue(done.await(5, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Polls the condition every 10 ms and throws with the given label once five seconds have
	 * passed without it holding.
	 */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			sleep(10);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	void tap(int x, int y) {
		display.pointerPressed(x, y);
		flush();
	}

	void key(int gameAction) {
		// The device maps a game action such as UP or FIRE to its own key code, and that code is
		// what the canvas receives.
		display.keyPressed(((Canvas) display.getCurrent()).getKeyCode(gameAction));
		flush();
	}

	void tapPlay() {
		// The offset of 5 lands just inside the button's top-left corner;
		// playButtonOpensTheHelpScreen checks that 5 pixels outside on either axis does nothing.
		tap(app.overlay.playX + 5, app.overlay.playY + 5);
	}

	/** Menu, help screen, then a new round. */
	void startRound() {
		tapPlay();
		tap(100, 100);
		assertEquals(Constants.STATE_PLAYING, game.state);
	}

	/** Presses until the player leaves the ground: a press that comes while the loop draws the player may be cleared unread. */
	void jump(Runnable press) {
		// At most 20 presses 60 ms apart, about 1.2 seconds, before the assertion fails.
		for (int i = 0; i < 20 && app.player.standing; i++) {
			press.run();
			sleep(60);
		}
		assertFalse(app.player.standing);
	}

	/** Sends both missiles far to the right, out of the round's first seconds. */
	void missilesAway() {
		// 3000 is far beyond the 240-pixel screen, so neither missile can reach the player during
		// the test.
		app.missile1.x = 3000;
		app.missile2.x = 3000;
	}

	/** Puts the first missile on the standing player, which it hits on the next frame. */
	void missileOnPlayer() {
		app.missile1.y = app.player.y;
		app.missile1.x = app.player.x;
	}

	void waitForDeathDone() {
		waitFor("the death effect to end", () -> game.state == Constants.STATE_DEAD && app.player.deathDone);
	}

	Command command(String label) {
		// Looks up the command among those the current screen's UI carries; a missing label fails
		// the test instead of returning null.
		for (Object ui : display.getCurrentUI().getCommandsUI()) {
			Command c = ((CommandUI) ui).getCommand();
			if (c.getLabel().equals(label)) {
				return c;
			}
		}
		throw new AssertionError("no command " + label);
	}

	@Test
	public void startsInTheMenuWithNoBestScore() throws Exception {
		assertSame(app, MIDletBridge.getCurrentMIDlet());
		assertTrue(display.getCurrent().isShown());
		assertEquals(Constants.STATE_MENU, game.state);
		assertEquals(0, app.bestScore);
		assertFalse(app.storage.hasRecords());
	}

	@Test
	public void playButtonOpensTheHelpScreen() {
		tap(app.overlay.playX - 5, app.overlay.playY + 5);
		tap(app.overlay.playX + 5, app.overlay.playY - 5);
		assertEquals(Constants.STATE_MENU, game.state);
		tapPlay();
		assertEquals(Constants.STATE_READY, game.state);
	}

	@Test
	public void tapOnHelpStartsAResetRound() {
		tapPlay();
		// Dirty every value the new round must reset, so each assertion below shows a reset that
		// really happened.
		app.player.y = 250;
		app.player.score = 7;
		app.player.standing = false;
		app.missile1.x = 12;
		app.missile2.x = 34;
		app.overlay.newRecordShown = true;
		tap(100, 100);
		assertEquals(Constants.STATE_PLAYING, game.state);
		assertEquals(30, app.player.x);
		assertEquals(80, app.player.y);
		assertEquals(0, app.player.score);
		assertTrue(app.player.standing);
		assertEquals(240, app.missile1.x);
		assertEquals(240 + 289, app.missile2.x);
		assertFalse(app.overlay.newRecordShown);
	}

	@Test
	public void tapJumpsAndMissilesMoveOnlyAfterTheFirstJump() {
		startRound();
		sleep(300);
		assertEquals(240, app.missile1.x);
		assertEquals(80, app.player.y);
		jump(() -> tap(100, 100));
		waitFor("the jump", () -> app.player.y < 80);
		waitFor("the missiles to move", () -> app.missile1.x < 240 && app.missile2.x < 240 + 289);
	}

	@Test
	public void missilePassingThePlayerScoresOnce() {
		startRound();
		missilesAway();
		// Missile one starts at y 300 and x 0, on the side already past the player, which stands
		// at x 30. The waits then check that it scores a point and that 300 ms later the score is
		// still 1.
		app.missile1.y = 300;
		app.missile1.x = 0;
		jump(() -> tap(100, 100));
		waitFor("a point", () -> app.player.score == 1);
		sleep(300);
		assertEquals(1, app.player.score);
	}

	@Test
	public void fenceKillsWithBloodAndANewBestIsKeptAndStored() throws Exception {
		startRound();
		missilesAway();
		app.player.score = 3;
		jump(() -> tap(100, 100));
		waitFor("the death", () -> game.state == Constants.STATE_DEAD);
		assertEquals(Constants.DEATH_BLOOD, app.player.deathType);
		waitForDeathDone();
		waitFor("the best score", () -> app.bestScore == 3);
		assertTrue(app.overlay.newRecordShown);
		// The start reads the best score back this way.
		assertTrue(app.storage.hasRecords());
		assertEquals("3", app.storage.readRecord());
	}

	@Test
	public void missileKillsWithAnExplosionAndALowerScoreKeepsTheBest() throws Exception {
		// The best is set before the round starts, so the lower score of 2 must leave it at 5 and
		// write no record.
		app.bestScore = 5;
		startRound();
		app.player.score = 2;
		missileOnPlayer();
		waitFor("the death", () -> game.state == Constants.STATE_DEAD);
		assertEquals(Constants.DEATH_EXPLOSION, app.player.deathType);
		waitForDeathDone();
		// Gives any late store of the score time to happen before the checks that nothing changed.
		sleep(200);
		assertEquals(5, app.bestScore);
		assertFalse(app.overlay.newRecordShown);
		assertFalse(app.storage.hasRecords());
	}

	@Test
	public void gameOverPlayWaitsForTheEffectThenExitEnds() {
		startRound();
		missileOnPlayer();
		waitFor("the death", () -> game.state == Constants.STATE_DEAD);
		// A tap on Play while the death effect still runs is ignored; only after deathDone does it
		// lead to the help screen.
		tapPlay();
		assertEquals(Constants.STATE_DEAD, game.state);
		waitForDeathDone();
		tapPlay();
		assertEquals(Constants.STATE_READY, game.state);

		tap(100, 100);
		missileOnPlayer();
		waitForDeathDone();
		// No flush here: Exit ends the MIDlet, so the test polls until the host's current MIDlet
		// is no longer this one.
		display.pointerPressed(app.overlay.exitX + 5, app.overlay.exitY + 5);
		waitFor("the end", () -> MIDletBridge.getCurrentMIDlet() != app);
	}

	@Test
	public void keysPlayARound() {
		key(Canvas.UP);
		assertEquals(Constants.STATE_READY, game.state);
		key(Canvas.FIRE);
		assertEquals(Constants.STATE_PLAYING, game.state);
		missilesAway();
		jump(() -> key(Canvas.UP));
		waitFor("the death", () -> game.state == Constants.STATE_DEAD);
		key(Canvas.FIRE);
		assertEquals(Constants.STATE_READY, game.state);
	}

	@Test
	public void starLeavesTheMenu() {
		// KEY_STAR is sent as a raw key code, not through a game action.
		display.keyPressed(Canvas.KEY_STAR);
		flush();
		assertEquals(Constants.STATE_READY, game.state);
	}

	@Test
	public void pauseStopsTheFramesResumeGoesOnExitEnds() {
		display.commandAction(command("Pause"), display.getCurrent());
		// Lets a frame already in progress finish before the fence position is sampled; the fence
		// must then stay put for 300 ms.
		sleep(100);
		int x = app.leftFence.x;
		sleep(300);
		assertEquals(x, app.leftFence.x);
		display.commandAction(command("Resume"), display.getCurrent());
		waitFor("the fence to scroll", () -> app.leftFence.x != x);
		display.commandAction(command("Exit"), display.getCurrent());
		// Exit is expected to end the MIDlet before commandAction returns, so no wait is used.
		assertNotSame(app, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void missileHeightsComeFromTheTable() {
		tapPlay();
		for (int i = 0; i < 60; i++) {
			tap(100, 100);
			// Each pass starts a fresh round, and both new missile heights must lie between 20 and
			// 200 in steps of 20.
			for (int y : new int[] {app.missile1.y, app.missile2.y}) {
				assertTrue("height " + y, y >= 20 && y <= 200 && y % 20 == 0);
			}
			// Putting the state straight back to READY lets the next tap start another round
			// without going through a death.
			game.state = Constants.STATE_READY;
		}
	}

	static byte hit(Player player, Sprite sprite, int x, int y) {
		sprite.x = x;
		sprite.y = y;
		return player.collide(sprite);
	}

	@Test
	public void collideHonoursEdgesAndMargins() {
		Player p = new Player(game, 100, 100, 0, 0);
		Missile m = new Missile(game, 0, 0, 0, 0);
		Fence f = new Fence(game, 0, 0, 0, 0);
		// The 40x40 player against a 40x16 missile: 10 pixels of margin on each side.
		assertEquals(p.HIT_BOTTOM, hit(p, m, 100, 110));
		// Vertical range of a hit: y 94 to 130, so 93 and 131 miss.
		assertEquals(p.HIT_BOTTOM, hit(p, m, 100, 94));
		assertEquals(p.HIT_NONE, hit(p, m, 100, 93));
		assertEquals(p.HIT_TOP, hit(p, m, 100, 130));
		assertEquals(p.HIT_NONE, hit(p, m, 100, 131));
		// Horizontal range of a hit: x 70 to 130, that is, 30 pixels either way of the player's x
		// 100, or the 40-pixel width less the 10-pixel margin.
		assertEquals(p.HIT_BOTTOM, hit(p, m, 130, 110));
		assertEquals(p.HIT_NONE, hit(p, m, 131, 110));
		assertEquals(p.HIT_BOTTOM, hit(p, m, 70, 110));
		assertEquals(p.HIT_NONE, hit(p, m, 69, 110));
		// Against the 240x50 fence, which is tall enough to hold the player: 5 pixels of margin.
		assertEquals(p.HIT_INSIDE, hit(p, f, 135, 100));
		assertEquals(p.HIT_NONE, hit(p, f, 136, 100));
		assertEquals(p.HIT_LEFT, hit(p, f, -135, 100));
		assertEquals(p.HIT_NONE, hit(p, f, -136, 100));
	}

	@Test
	public void readRecordGivesTheNewestRecord() {
		// Several records are written in turn; readRecord must give the last one written each
		// time.
		app.storage.writeRecord("7");
		app.storage.writeRecord("123456");
		assertEquals("123456", app.storage.readRecord());
		app.storage.writeRecord("9");
		assertEquals("9", app.storage.readRecord());
	}
}
