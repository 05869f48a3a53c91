/*
 * Stands in for the sign-in service (Firebase UI Auth), which can't be had here: the e-mail typed
 * is taken as the signed-in account; no password and no server.
 */
package com.book.signin;

public class SignInService {

	/** Returns the account for the e-mail typed, or null when it is empty (refused). */
	public static String signIn(String email) {
		if (email == null || email.trim().length() == 0) {
			return null;
		}
		return email.trim();
	}
}
