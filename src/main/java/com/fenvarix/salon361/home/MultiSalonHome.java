/*
 * Shows a splash layout, checks the server for a newer app version in the background, and after
 * two seconds swaps in a five-button chooser. Each button passes its index to startSalon, which
 * writes that location's content IDs, coordinates and name into static fields of Globals and
 * SpaHome and then opens SpaHome. Those screens therefore read the chosen salon from shared static
 * state, not from the Intent. init must run only after the chooser layout is set, because it looks
 * up buttons that exist only there.
 */
package com.fenvarix.salon361.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.fenvarix.salon361.R;
import com.fenvarix.salon361.ServerMethod;
import com.fenvarix.salon361.SpaHome;
import com.fenvarix.salon361.constants.Globals;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiSalonHome extends Activity {

	/**
	 * Static so that startSalon callers and CheckVersion can reach the activity; it is reassigned
	 * on each onCreate, so it refers to the most recently created instance.
	 */
	public static Context ctx;
	/**
	 * Created in onCreate on the main thread, so runnables posted to it run there; the Timer
	 * thread cannot touch views itself.
	 */
	Handler handler;
	Timer t;

	ImageButton salonButton0;
	ImageButton salonButton1;
	ImageButton salonButton2;
	ImageButton salonButton3;
	ImageButton salonButton4;
	ImageButton location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		ctx = this;
		// Runs alongside the two-second splash, so its result may arrive before or after the
		// chooser appears.
		new CheckVersion().execute();

		t = new Timer();
		handler = new Handler();
		TimerTask runTask = new TimerTask() {
			@Override
			public void run() {

				handler.post(new Runnable() {
					@Override
					public void run() {

						// Replacing the content view discards the splash views, so init has to
						// follow this call.
						setContentView(R.layout.multisalon_home);
						init();
					}
				});

			}

		};

		// Defines when to fire the task,
		// after 2 seconds
		t.schedule(runTask, 2000L);

		return;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A destroyed instance swaps in no chooser.
		t.cancel();
	}

	void init() {
		// The launching Intent may carry a message extra; if it is absent or empty, no alert is
		// shown.
		String msg = getIntent().getStringExtra("message");
		if (msg != null && msg.length() > 0)
			Globals.showAlert(this, "Alert", msg);

		salonButton0 = findViewById(R.id.imageButton0);
		salonButton1 = findViewById(R.id.imageButton1);
		salonButton2 = findViewById(R.id.imageButton2);
		salonButton3 = findViewById(R.id.imageButton3);
		salonButton4 = findViewById(R.id.imageButton4);

		salonButton0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 0 selects the first of the five hard-coded branches in startSalon; the
				// other buttons pass 1 to 4 in the same way.
				startSalon(ctx, 0);
			}
		});

		salonButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSalon(ctx, 1);
			}
		});

		salonButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSalon(ctx, 2);
			}
		});

		salonButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSalon(ctx, 3);
			}
		});

		salonButton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSalon(ctx, 4);
			}
		});
	}

	/**
	 * An index from 0 to 4 picks a branch. Any other value assigns nothing, so Globals keeps the
	 * previous salon's values (or its initial ones) and SpaHome still starts. Some IDs are shared
	 * between branches; for example, MENU_ID_5 is 4385 for both 0 and 1.
	 */
	public static void startSalon(Context c, int which) {

		if (which == 0) {
			// plaza
			Globals.SALON_ID = 531;
			Globals.APPT_ID = 5877;
			Globals.SPECIALS_ID = 5874;
			Globals.MENU_ID = 5876;
			Globals.MENU_ID_2 = 5903;
			Globals.MENU_ID_3 = 5904;
			Globals.MENU_ID_4 = 6004;
			Globals.MENU_ID_5 = 4385;
			Globals.MENU_ID_6 = 4386;
			Globals.CONTACT_ID = 6275;
			Globals.GALLERY_ID_1 = 6173;
			Globals.GALLERY_ID_2 = 5381;
			Globals.GALLERY_ID_3 = 7;
			Globals.GALLERY_ID_4 = 2719;
			Globals.GALLERY_ID_5 = 2993;
			Globals.EVENTS_ID = 4961;
			Globals.STAFF_ID_2 = 5875;
			Globals.LASTMIN_APPT_ID = 6172;
			// SpaHome reads its coordinates from these static strings, which are set alongside the
			// Globals IDs.
			SpaHome.lat = "40.700100";
			SpaHome.lon = "-73.900100";
			Globals.SALON_NAME = "Sample Salon - Plaza";
		} else if (which == 1) {

			// madison avenue
			Globals.SALON_ID = 532;
			Globals.APPT_ID = 5873;
			Globals.SPECIALS_ID = 5870;
			Globals.MENU_ID = 5872;
			Globals.MENU_ID_2 = 5920;
			Globals.MENU_ID_3 = 5921;
			Globals.MENU_ID_4 = 6007;
			Globals.MENU_ID_5 = 4385;
			Globals.MENU_ID_6 = 4386;
			Globals.CONTACT_ID = 6281;
			Globals.GALLERY_ID_1 = 6175;
			Globals.GALLERY_ID_2 = 5380;
			Globals.GALLERY_ID_3 = 7;
			Globals.GALLERY_ID_4 = 2719;
			Globals.GALLERY_ID_5 = 2993;
			Globals.EVENTS_ID = 4971;
			Globals.STAFF_ID_2 = 5871;
			Globals.LASTMIN_APPT_ID = 6174;
			SpaHome.lat = "40.700200";
			SpaHome.lon = "-73.900200";
			Globals.SALON_NAME = "Sample Salon - Madison Avenue";
		} else if (which == 2) {
			// flatiron
			Globals.SALON_ID = 533;
			Globals.APPT_ID = 5869;
			Globals.SPECIALS_ID = 5866;
			Globals.MENU_ID = 5867;
			Globals.MENU_ID_2 = 5916;
			Globals.MENU_ID_3 = 5917;
			Globals.MENU_ID_4 = 6010;
			Globals.MENU_ID_5 = 4407;
			Globals.MENU_ID_6 = 4408;
			Globals.CONTACT_ID = 6282;
			Globals.GALLERY_ID_1 = 6177;
			Globals.GALLERY_ID_2 = 30;
			Globals.GALLERY_ID_3 = 24;
			Globals.GALLERY_ID_4 = 2722;
			Globals.GALLERY_ID_5 = 2998;
			Globals.EVENTS_ID = 5945;
			Globals.STAFF_ID_2 = 5868;
			Globals.LASTMIN_APPT_ID = 6176;
			SpaHome.lat = "40.700300";
			SpaHome.lon = "-73.900300";
			Globals.SALON_NAME = "Sample Salon - Flatiron";
		} else if (which == 3) {
			// greenwich
			Globals.SALON_ID = 534;
			Globals.APPT_ID = 5865;
			Globals.SPECIALS_ID = 5862;
			Globals.MENU_ID = 5864;
			Globals.MENU_ID_2 = 5912;
			Globals.MENU_ID_3 = 5913;
			Globals.MENU_ID_4 = 6013;
			Globals.MENU_ID_5 = 4400;
			Globals.MENU_ID_6 = 4401;
			Globals.CONTACT_ID = 6283;
			Globals.GALLERY_ID_1 = 6181;
			Globals.GALLERY_ID_2 = 15;
			Globals.GALLERY_ID_3 = 14;
			Globals.GALLERY_ID_4 = 2722;
			Globals.GALLERY_ID_5 = 2998;
			Globals.EVENTS_ID = 5947;
			Globals.STAFF_ID_2 = 5863;
			Globals.LASTMIN_APPT_ID = 6178;
			SpaHome.lat = "40.700400";
			SpaHome.lon = "-73.900400";
			Globals.SALON_NAME = "Sample Salon - Greenwich";
		} else if (which == 4) {
			// east hampton
			Globals.SALON_ID = 535;
			Globals.APPT_ID = 5861;
			Globals.SPECIALS_ID = 5858;
			Globals.MENU_ID = 5859;
			Globals.MENU_ID_2 = 5907;
			Globals.MENU_ID_3 = 5908;
			Globals.MENU_ID_4 = 6017;
			Globals.MENU_ID_5 = 4400;
			Globals.MENU_ID_6 = 4401;
			Globals.CONTACT_ID = 6284;
			Globals.GALLERY_ID_1 = 6180;
			Globals.GALLERY_ID_2 = 15;
			Globals.GALLERY_ID_3 = 14;
			Globals.GALLERY_ID_4 = 2722;
			Globals.GALLERY_ID_5 = 2998;
			Globals.EVENTS_ID = 5949;
			Globals.STAFF_ID_2 = 5860;
			Globals.LASTMIN_APPT_ID = 6179;
			SpaHome.lat = "40.700500";
			SpaHome.lon = "-73.900500";
			Globals.SALON_NAME = "Sample Salon - East Hampton";
		}

		// Called after every assignment so it sees the newly chosen salon's values rather than the
		// previous ones.
		Globals.refreshStaticVariables();
		// Nothing is put in the Intent; the selection reaches SpaHome only through the static
		// fields set above.
		c.startActivity(new Intent(c, SpaHome.class));

	}

	class CheckVersion extends AsyncTask<Void, String, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Fetches the raw response text off the main thread; parsing happens on the main
			// thread in onPostExecute.
			return ServerMethod.getSourceCode(Globals.URL_CHECK_VERSION);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Expects a JSON object with a boolean status and, when that is true, a
				// current_version string. Malformed text or a missing key throws JSONException,
				// which is only logged, so no prompt appears.
				JSONObject resObj = new JSONObject(result);
				boolean status = resObj.getBoolean("status");
				if (status) {
					String versionStr = resObj.getString("current_version");

					try {
						// Versions compare part by part, so "1.10" counts as newer than "1.9".
						if (Globals.isNewer(ctx, versionStr)) {
							// The message uses SALON_NAME as it stands when the response arrives,
							// and startSalon changes it only once a salon has been picked.
							Globals.goPlayStore(
									ctx,
									Globals.SALON_NAME,
									"Please download latest " + Globals.SALON_NAME
											+ " app from google playstore. Do you want to continue to download app?");
						}

					} catch (NumberFormatException e) {

						// A version the comparison cannot parse as numbers ends the check without
						// a prompt.
						e.printStackTrace();
					}
				}

			} catch (JSONException e1) {

				e1.printStackTrace();
			}

		}
	}

}
