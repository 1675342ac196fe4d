/*
 * Writable statics; the tests set the server address and uid before opening screens.
 */
package com.mx.talbetia.lord.constant;

public class Constant {
	/** The app's server, which takes the requests as POSTed JSON. */
	public static String SERVER_URL = "http://localhost:8080/";
	/** The logged-in user's id. */
	public static String UID = "";
}
