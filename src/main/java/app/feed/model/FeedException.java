/*
 * Checked I/O exception type with no fields or methods of its own.
 */
package app.feed.model;

import java.io.IOException;

public final class FeedException extends IOException {
}
