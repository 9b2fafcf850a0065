package de.fh.kiServer.util;

/**
 * A closed range of integers.
 */
public class Range {
	private final int from, to;

	public Range(int from, int to) {
		this.from = from;
		this.to = to;
	}

	public boolean contains(int value) {
		return value >= from && value <= to;
	}
}
