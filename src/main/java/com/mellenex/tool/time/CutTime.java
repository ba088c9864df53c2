/*
 * Returns the part of a string before its first space.
 */
package com.mellenex.tool.time;

public class CutTime {

	public static String cut(String time){
		// With no space, indexOf gives -1 and substring throws.
		int index = time.indexOf(" ");
		return time.substring(0, index);
	}
	
}
