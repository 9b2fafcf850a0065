package de.fh.kiServer.annotations;

import java.lang.annotation.Documented;

/**
 * Marks a class or member that the server itself does not use at the moment.
 */
@Documented
public @interface Unused {
}
