/*
 * An x/y pair with public mutable fields, equality on both coordinates, and text forms as JSON and
 * as "(x, y)".
 */
package de.fh.kiServer.util;

import de.fh.kiServer.interfaces.JSONAble;

import java.io.Serializable;

/**
 * A position on a grid.
 */
public class Vector2 implements Serializable, JSONAble {
	private static final long serialVersionUID = 1L;

	public int x, y;

	public Vector2(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Vector2) {
			Vector2 other = (Vector2) obj;
			return other.x == x && other.y == y;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Equal vectors get equal hashes; for example, (2, 3) gives 31*2+3 = 65.
		return 31 * x + y;
	}

	@Override
	public String toJSON() {
		return "{\"x\":" + x + ",\"y\":" + y + "}";
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
