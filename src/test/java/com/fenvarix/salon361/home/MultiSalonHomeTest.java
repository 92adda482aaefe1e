/*
 * Drives MultiSalonHome under Robolectric against a local HTTP server that answers /check_version
 * with whatever the static answer holds. The tests cover the start screen's wait, the
 * launch-message alert, tapping a salon into SpaHome, and the version prompt. The server is built
 * once and shared by all tests, and serve repoints Globals.SERVER at its port before each one. The
 * last test stops the server and nulls it, so the next serve builds a fresh one.
 */
package com.fenvarix.salon361.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvarix.salon361.R;
import com.fenvarix.salon361.SpaHome;
import com.fenvarix.salon361.constants.Globals;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MultiSalonHomeTest {

	/** The salon server's answer to the version check. */
	static String answer;
	static HttpServer server;

	@Before
	public void serve() throws Exception {
		// Reset before every test so a newer-version answer set by one test never leaks into the
		// next; a false status should bring no prompt.
		answer = "{\"status\":false}";
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
			server.createContext("/check_version", e -> {
				// The length passed is answer.length(), which matches the byte count only because
				// every answer here is plain ASCII.
				e.sendResponseHeaders(200, answer.length());
				e.getResponseBody().write(answer.getBytes());
				e.close();
			});
			server.start();
		}
		Globals.SERVER = "http://localhost:" + server.getAddress().getPort() + "/";
		// Globals built URL_CHECK_VERSION from the old SERVER in its static initializer, so the
		// URL must be rebuilt after SERVER changes or the check would miss this server.
		Globals.refreshStaticVariables();
	}

	/**
	 * Passes message as the launch extra and returns only once the chooser buttons exist.
	 */
	static MultiSalonHome start(String message) throws Exception {
		MultiSalonHome home = Robolectric.buildActivity(MultiSalonHome.class,
				new Intent().putExtra("message", message)).setup().get();
		RunApp.waitForChooser(home);
		return home;
	}

	@Test
	public void startScreenStaysTwoSecondsThenChooser() throws Exception {
		long started = System.currentTimeMillis();
		MultiSalonHome home = Robolectric.buildActivity(MultiSalonHome.class).setup().get();
		// Right after setup the start screen shows with no chooser buttons, and at least 2000 ms
		// of real time pass before they appear.
		assertNull(home.findViewById(R.id.imageButton0));
		RunApp.waitForChooser(home);
		assertTrue(System.currentTimeMillis() - started >= 2000);
	}

	@Test
	public void launchMessageAlertsUnlessEmpty() throws Exception {
		start("Closed today");
		assertEquals("Alert: Closed today", RunApp.text(ShadowAlertDialog.getLatestAlertDialog()));
		ShadowAlertDialog.reset();
		// ShadowAlertDialog.reset clears the first alert, so a null here shows that an empty
		// message raises none.
		start("");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tappedSalonReachesSpaHomeAndCheckUrl() throws Exception {
		MultiSalonHome home = start(null);
		// Salon 2 is tapped last, so the coordinates and salon_id 533 checked below belong to it.
		for (View b : new View[] { home.salonButton0, home.salonButton1, home.salonButton3, home.salonButton4,
				home.salonButton2 }) {
			b.performClick();
			// The word on the button names the salon that opens.
			assertEquals("Sample Salon - " + ((TextView) ((ViewGroup) b.getParent()).getChildAt(1)).getText(),
					Robolectric.buildActivity(SpaHome.class, shadowOf(home).getNextStartedActivity()).setup().get()
							.getTitle());
		}
		assertEquals("40.700300 -73.900300", SpaHome.lat + " " + SpaHome.lon);
		assertTrue(Globals.URL_CHECK_VERSION.endsWith("check_version?salon_id=533"));
		// Outside 0 to 4 nothing is assigned, and SpaHome opens with the last salon.
		MultiSalonHome.startSalon(home, 5);
		assertNotNull(shadowOf(home).getNextStartedActivity());
		assertEquals("Sample Salon - Flatiron", Globals.SALON_NAME);
	}

	@Test
	public void newerVersionOffersStoreAndYesOpensIt() throws Exception {
		// The prompt appears only if 1.1 compares newer than the app's versionName, part by part.
		answer = "{\"status\":true,\"current_version\":\"1.1\"}";
		MultiSalonHome home = start(null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(RunApp.text(prompt).startsWith(Globals.SALON_NAME + ": Please download latest"));
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The Yes click posts the store intent, and idling the main looper lets it start before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.fenvarix.salon361", store.getDataString());
	}

	@Test
	public void sameVersionFalseStatusOrNoAnswerOfferNothing() throws Exception {
		// Built without waiting for the chooser; each case runs CheckVersion directly instead.
		MultiSalonHome home = Robolectric.buildActivity(MultiSalonHome.class).setup().get();
		for (String a : new String[] { "{\"status\":true,\"current_version\":\"1.0\"}",
				"{\"status\":false,\"current_version\":\"9\"}", null }) {
			answer = a;
			// With the server stopped the request fails, getSourceCode returns "", and no alert
			// should follow.
			if (a == null) {
				server.stop(0);
				server = null;
			}
			// get() blocks until the background task ends, and idling then runs whatever it posted
			// to the main looper.
			home.new CheckVersion().execute().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
	}
}
