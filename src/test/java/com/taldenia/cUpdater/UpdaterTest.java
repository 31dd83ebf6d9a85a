/*
 * Runs the updater end to end without a display. A local HTTP server answers every request as the
 * proxy, a mocked GL lets textures and sprite batches be made, and headless file access reads and
 * writes the working folder. Before each test, files from earlier runs are deleted and the
 * updater's static state is reset, because screens keep their state in static fields. Tests either
 * start a headless application and wait on its loop thread, or call the check task, icon menu and
 * downloaders directly, then check the files written and the status text.
 */
package com.taldenia.cUpdater;

import static org.junit.Assert.*;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.sun.net.httpserver.HttpServer;
import com.taldenia.combustion.Files;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.IntBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The updater run without a display, in the scratch folder surefire runs in, against an update server on this machine. */
public class UpdaterTest {

	/**
	 * Request paths under which the tests serve the remote version text and the game build.
	 */
	private static final String VERSION = "/gamefile/ver/Pixel_Smash.php", BUILD = "/gamefile/jars/Pixel.exe";
	/**
	 * Body for each request path; concurrent because the server thread reads it while tests fill
	 * it.
	 */
	private static final Map<String, byte[]> served = new ConcurrentHashMap<>();
	/**
	 * When set, sent as a Content-Disposition header on every response.
	 */
	private static String disposition;
	/**
	 * Added to the announced length, so with cut = 1 a 5-byte body is announced as 6 and the
	 * client gets fewer bytes than promised.
	 */
	private static int cut;
	/**
	 * The headless application's main loop thread, saved by start so tests can join it.
	 */
	private static Thread loop;

	@BeforeClass
	public static void serveAndFakeGl() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = served.get(exchange.getRequestURI().getPath());
			if (disposition != null) exchange.getResponseHeaders().add("Content-Disposition", disposition);
			// A length of -1 tells HttpServer there is no body, which is used for the 404 when
			// nothing is served at the path.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length + cut);
			if (body != null) exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Port 0 let the system choose a free port; making it the HTTP proxy sends every http URL,
		// whatever its host, to this server, which matches on path alone.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		// GL that makes textures and compiles the SpriteBatch's shaders
		Gdx.gl = Gdx.gl20 = mock(GL20.class, call -> {
			Object[] args = call.getArguments();
			// Three-argument queries with an IntBuffer, such as shader and program status, report
			// 1 for compile and link status and 0 otherwise, so SpriteBatch's shader builds.
			if (args.length == 3 && args[2] instanceof IntBuffer) {
				((IntBuffer) args[2]).put(0, args[1].equals(GL20.GL_COMPILE_STATUS) || args[1].equals(GL20.GL_LINK_STATUS) ? 1 : 0);
			}
			// glCreate calls return handle 1 so new GL objects look valid; everything else gets
			// Mockito defaults.
			return call.getMethod().getName().startsWith("glCreate") ? 1 : RETURNS_DEFAULTS.answer(call);
		});
		GdxNativesLoader.load();
		Gdx.files = new HeadlessFiles();
	}

	@Before
	public void newRun() throws Exception {
		// Removes the version file, the installed build and the marker the fake game writes, so
		// each test starts from nothing.
		for (String name : new String[] {"ver.dat", "Pixel.exe", "started"}) new File(name).delete();
		served.clear();
		disposition = null;
		cut = 0;
		UpdaterGame.remoteVersion = "0.0";
		UpdateScreen.iconMenu = null;
		UpdateScreen.statusText = UpdateScreen.percentText = "";
		UpdateScreen.downloading = false;
		// These two fields are private, so they are reset through reflection.
		for (String name : new String[] {"launching", "launchTicks"}) {
			Field field = UpdateScreen.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("launching") ? (Object) false : 0);
		}
	}

	@Test
	public void firstStartTicksItsScreenAndStartsTheUpToDateGame() throws Exception {
		installGame("1.0");
		served.put(VERSION, "1.0".getBytes());
		UpdaterGame game = start();
		// Waits at most 10 seconds; a finished loop thread shows the updater exited by itself.
		loop.join(10000);
		assertFalse("closes by itself", loop.isAlive());
		assertEquals("1.0", read("ver.dat"));
		// More than 30 ticks at 60 a second means the screen ran over half a second of frame time.
		assertTrue(UpdateScreen.iconMenu.tickCount > 30);
		// The fake game writes its version and arguments to started, showing the updater ran it
		// with param1 param2.
		await(() -> read("started").equals("1.0 param1 param2\n"));
		assertIconsDone(game);
		assertFalse(UpdateScreen.downloading);
		assertEquals("Launching Game..", UpdateScreen.statusText);
	}

	@Test
	public void newerVersionIsDownloadedInstalledAndStarted() throws Exception {
		installGame("1.0");
		Files.generateVersionNumber("1.0");
		served.put(VERSION, "1.1".getBytes());
		served.put(BUILD, game("1.1"));
		UpdaterGame game = start();
		loop.join(10000);
		assertFalse("closes by itself", loop.isAlive());
		assertEquals(new String(game("1.1")), read("Pixel.exe"));
		await(() -> read("started").equals("1.1 param1 param2\n"));
		await(() -> read("ver.dat").equals("1.1"));
		assertTrue(UpdateScreen.downloading);
		assertEquals("100", UpdateScreen.percentText);
		assertIconsDone(game);
		assertEquals("Launching Game..", UpdateScreen.statusText);
	}

	@Test
	public void failedDownloadIsReportedWithoutPercentageAndLeavesTheVersion() throws Exception {
		Files.generateVersionNumber("1.0");
		served.put(VERSION, "1.1".getBytes());
		// No build is served, so the download gets a 404.
		assertEquals("Failed (404),Running current version", statusOnceChecked());
		assertFalse(UpdateScreen.downloading);
		assertEquals("1.0", read("ver.dat"));
		served.put(BUILD, game("1.1"));
		// The build now arrives one byte short; the check runs on this thread, and neither failure
		// reports a download or changes ver.dat.
		cut = 1;
		new UpdateCheckTask(null).run();
		assertFalse(UpdateScreen.downloading);
		assertEquals("1.0", read("ver.dat"));
	}

	@Test
	public void failedCheckRunsTheCurrentGameAndReportsItMissing() throws Exception {
		Files.generateVersionNumber("1.0");
		// Nothing is served at VERSION, so the version check itself fails.
		assertEquals("Game Missing! this can't be right", statusOnceChecked());
		assertEquals("1.0", read("ver.dat"));
	}

	@Test
	public void iconsPulseInTurnWrapAroundAndStopWhenDone() {
		UpdaterGame game = new UpdaterGame();
		game.textures = new UpdaterTextures();
		IconMenu menu = new IconMenu(game);
		MenuIcon first = menu.icons.get(0);
		// After 8 ticks the first icon has grown from 32 to 48; after 26 in all it is back to 32
		// and the next icon is selected, so three more 26-tick turns bring the selection back to
		// 0.
		tick(menu, 8);
		assertEquals(48, first.width, 0);
		tick(menu, 18);
		assertEquals(32, first.width, 0);
		assertEquals(1, menu.selectedIndex);
		tick(menu, 3 * 26);
		assertEquals(0, menu.selectedIndex);
		// Five ticks leave an icon mid-pulse, so markAllDone must reset it to the done texture and
		// width 32.
		tick(menu, 5);
		UpdateScreen.iconMenu = menu;
		menu.markAllDone();
		tick(menu, 5);
		assertIconsDone(game);
	}

	@Test
	public void versionFileHoldsExactlyTheLastVersionWritten() {
		// Writing 1.1 after 1.10 shows the write replaces the file instead of leaving a trailing
		// 0.
		Files.generateVersionNumber("1.10");
		Files.generateVersionNumber("1.1");
		assertEquals("1.1", Files.checkGameVersion());
	}

	@Test
	public void downloadIsNamedByItsHeaderElseItsUrlAndDotsAreRefused() throws Exception {
		String url = "http://updates.example/files/build.bin";
		new File("downloads").mkdir();
		served.put("/files/build.bin", "build".getBytes());
		FileDownloader.download(url, "downloads");
		assertEquals("build", read("downloads/build.bin"));
		disposition = "attachment; filename=\"folder/named.bin\"";
		FileDownloader.download(url, "downloads");
		assertEquals("build", read("downloads/named.bin"));
		// Only the last segment of the header's filename is used, as named.bin shows; . or .. must
		// throw IOException.
		for (String name : new String[] {".", ".."}) {
			disposition = "attachment; filename=\"folder/" + name + "\"";
			assertThrows(IOException.class, () -> FileDownloader.download(url, "downloads"));
		}
	}

	@Test
	public void httpDownloaderSavesItsFileAndEndsNormally() throws Exception {
		// Without drive letters, E:/Download is a relative folder, created so the save can
		// succeed.
		new File("E:/Download").mkdirs();
		served.put("/download/postgresql-9.2-1002.jdbc4.jar", "driver".getBytes());
		HttpDownloader.main(new String[0]);
		assertEquals("driver", read("E:/Download/postgresql-9.2-1002.jdbc4.jar"));
		// With nothing served the second run gets a 404 and must still return normally.
		served.clear();
		HttpDownloader.main(new String[0]);
	}

	private static UpdaterGame start() {
		UpdaterGame game = new UpdaterGame();
		// The instance initializer of this anonymous subclass stores the protected mainLoopThread
		// once the application has started it.
		new HeadlessApplication(game) {{ loop = mainLoopThread; }};
		return game;
	}

	/** Runs the updater until its check has marked the icons done and the screen has ticked on; gives the status then. */
	private static String statusOnceChecked() throws InterruptedException {
		UpdaterGame game = start();
		await(() -> UpdateScreen.iconMenu != null && UpdateScreen.iconMenu.allDone);
		int ticks = UpdateScreen.iconMenu.tickCount;
		// Ten more ticks after allDone give the screen time to set its final status.
		await(() -> UpdateScreen.iconMenu.tickCount > ticks + 10);
		assertIconsDone(game);
		Gdx.app.exit();
		loop.join();
		return UpdateScreen.statusText;
	}

	private static byte[] game(String version) {
		// A shell script that writes its version and arguments to started; installGame marks it
		// executable.
		return ("#!/bin/sh\necho " + version + " \"$@\" > started\n").getBytes();
	}

	private static void installGame(String version) {
		Gdx.files.local("Pixel.exe").writeBytes(game(version), false);
		new File("Pixel.exe").setExecutable(true);
	}

	private static String read(String name) {
		FileHandle file = Gdx.files.local(name);
		// A missing file reads as an empty string, so await can poll before it exists.
		return file.exists() ? file.readString() : "";
	}

	private static void tick(IconMenu menu, int ticks) {
		for (int i = 0; i < ticks; i++) menu.thinkMe();
	}

	private static void assertIconsDone(UpdaterGame game) {
		for (MenuIcon icon : UpdateScreen.iconMenu.icons) {
			assertSame(game.textures.doneTexture, icon.texture);
			assertEquals(32, icon.width, 0);
		}
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 100 ms for about 10 seconds, then asserts once more so a timeout fails the
		// test.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(100);
		assertTrue(done.getAsBoolean());
	}
}
