// Stand-in for the sign-in service, which this app does not hold: everyone is the anonymous user.
package com.zalratec.control;

public class UCManager {

	public static String getUserId() {
		return "0";
	}
}
