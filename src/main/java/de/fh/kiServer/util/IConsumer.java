package de.fh.kiServer.util;

/**
 * A consumer whose action may throw an exception.
 */
@FunctionalInterface
public interface IConsumer<T> {
	public void accept(T t) throws Exception;
}
