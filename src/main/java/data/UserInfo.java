/*
 * Static fields shared by all screens and kept for the life of the process.
 */
package data;

/**
 * The logged-in user's id ("" when logged out).
 */
public class UserInfo {
	public static String uid = "";
	/** True while HomeActivity is in the foreground. */
	public static boolean homeVisible;
}
