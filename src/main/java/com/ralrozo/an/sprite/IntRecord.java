/*
 * Plain mutable record of five public int fields.
 */
package com.ralrozo.an.sprite;

final public class IntRecord {
	public int first;
	public int second;
	public int third;
	public int fourth;
	public int fifth;
}
