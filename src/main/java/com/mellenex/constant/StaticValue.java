/*
 * One mutable static int shared process-wide, 0 until assigned.
 */
package com.mellenex.constant;

public class StaticValue {
	public static int type;
}
