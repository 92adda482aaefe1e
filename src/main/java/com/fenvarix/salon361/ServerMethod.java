package com.fenvarix.salon361;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

public class ServerMethod {

	/** GETs url and returns the body, or "" when the request fails. */
	public static String getSourceCode(String url) {
		try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		} catch (IOException e) {
			return "";
		}
	}
}
