/*
 * Mutable box for one int, read and written directly through value.
 */
package com.ralrozo.an.engine;

public final class ValueHolder {
	public int	value;
}
