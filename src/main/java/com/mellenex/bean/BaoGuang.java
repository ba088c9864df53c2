/*
 * A NewsItem subclass with no fields or methods of its own.
 */
package com.mellenex.bean;

public class BaoGuang extends NewsItem {
}
