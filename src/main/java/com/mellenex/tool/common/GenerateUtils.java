/*
 * Builds a nickname from a fixed prefix and a random number from 1000 to 9999.
 */
package com.mellenex.tool.common;

import java.util.Random;

public class GenerateUtils {

	public static String getNickName() {
		return "邻居" + (1000 + new Random().nextInt(9000));
	}
}
