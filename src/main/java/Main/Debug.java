/*
 * Holds global static switches that gate console tracing across the program.
 */
package Main;

public class Debug {
	
	public static boolean debug = true;
	public static boolean debugMove = true;
	public static boolean debugDatabase = true;
	
}
