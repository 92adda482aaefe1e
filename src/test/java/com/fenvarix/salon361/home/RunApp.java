/*
 * Runs MultiSalonHome as a user would and prints what appears on screen. It prints the start
 * screen's texts, then the chooser's once it shows, then each dialog shown as "title: message".
 * When -Dsalon is set, it taps that button and builds SpaHome from the started intent.
 * waitForChooser, text and show are also used by MultiSalonHomeTest.
 */
package com.fenvarix.salon361.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvarix.salon361.R;
import com.fenvarix.salon361.SpaHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: the README's start. Runs the app from its launcher activity with the -Dmessage extra,
 * taps the -Dsalon button and prints what a user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		MultiSalonHome home = Robolectric.buildActivity(MultiSalonHome.class,
				new Intent().putExtra("message", System.getProperty("message"))).setup().get();
		show(home.findViewById(android.R.id.content));
		waitForChooser(home);
		show(home.findViewById(android.R.id.content));
		for (Dialog d : ShadowDialog.getShownDialogs())
			System.out.println(text((AlertDialog) d));
		String salon = System.getProperty("salon");
		if (salon != null) {
			// getIdentifier turns "imageButton" plus the -Dsalon value into a view id.
			home.findViewById(home.getResources().getIdentifier("imageButton" + salon, "id", home.getPackageName()))
					.performClick();
			// SpaHome is built from the intent the tap started, and the static lat and lon are
			// read after that tap.
			Activity spa = Robolectric.buildActivity(SpaHome.class, shadowOf(home).getNextStartedActivity()).setup().get();
			System.out.println(spa.getTitle() + " at " + SpaHome.lat + ", " + SpaHome.lon);
		}
	}

	/** The chooser comes from a java.util.Timer, which Robolectric's clock doesn't drive: wait for real. */
	static void waitForChooser(Activity home) throws InterruptedException {
		// Polls every 100 ms, idling the main looper so posted view changes apply; there is no
		// timeout, so it loops until imageButton0 exists.
		while (home.findViewById(R.id.imageButton0) == null) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String text(AlertDialog d) {
		return shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage();
	}

	static void show(View v) {
		// Walks the view tree depth-first and prints only TextView texts, which include button
		// labels.
		if (v instanceof TextView)
			System.out.println(((TextView) v).getText());
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				show(((ViewGroup) v).getChildAt(i));
	}
}
