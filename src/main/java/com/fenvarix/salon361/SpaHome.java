package com.fenvarix.salon361;

import android.app.Activity;
import android.os.Bundle;

import com.fenvarix.salon361.constants.Globals;

/** The chosen salon's home screen; the rest of it is not in this part of the program. */
public class SpaHome extends Activity {

	public static String lat;
	public static String lon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(Globals.SALON_NAME);
	}
}
