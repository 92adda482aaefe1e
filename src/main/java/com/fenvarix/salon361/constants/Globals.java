package com.fenvarix.salon361.constants;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class Globals {

	// The chosen salon's IDs, set by MultiSalonHome.startSalon.
	public static int SALON_ID, APPT_ID, SPECIALS_ID, MENU_ID, MENU_ID_2, MENU_ID_3, MENU_ID_4, MENU_ID_5,
			MENU_ID_6, CONTACT_ID, GALLERY_ID_1, GALLERY_ID_2, GALLERY_ID_3, GALLERY_ID_4, GALLERY_ID_5,
			EVENTS_ID, STAFF_ID_2, LASTMIN_APPT_ID;
	public static String SALON_NAME = "Sample Salon";

	/** The salon server, set by the "salon.server" property. */
	public static String SERVER = System.getProperty("salon.server", "http://localhost:8361/");
	public static String URL_CHECK_VERSION;

	static {
		refreshStaticVariables();
	}

	/** Rebuilds the URLs from the current salon's IDs. */
	public static void refreshStaticVariables() {
		URL_CHECK_VERSION = SERVER + "check_version?salon_id=" + SALON_ID;
	}

	public static void showAlert(Context c, String title, String msg) {
		new AlertDialog.Builder(c).setTitle(title).setMessage(msg).setPositiveButton("OK", null).show();
	}

	/** Whether version is newer than the installed one, part by part; none installed counts as 0. */
	public static boolean isNewer(Context c, String version) {
		String[] a = version.split("\\."), b = {};
		try {
			b = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName.split("\\.");
		} catch (PackageManager.NameNotFoundException e) {
		}
		for (int i = 0; i < a.length || i < b.length; i++) {
			int d = (i < a.length ? Integer.parseInt(a[i]) : 0) - (i < b.length ? Integer.parseInt(b[i]) : 0);
			if (d != 0)
				return d > 0;
		}
		return false;
	}

	/** Asks whether to open this app's store page, and opens it on Yes. */
	public static void goPlayStore(final Context c, String title, String msg) {
		new AlertDialog.Builder(c).setTitle(title).setMessage(msg)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
								+ c.getPackageName())));
					}
				}).setNegativeButton("No", null).show();
	}
}
