/*
 * Prints the given string to standard output, followed by a line break.
 */
package test2;

public class M {
	public static void print(String s) {
		System.out.println(s);
	}
}
