/*
 * Writes Android log lines under the fixed tag "tensorflow". Each message is prefixed with the
 * simple name of the first class on the constructing thread's stack that is not in ignoredClasses.
 * Each level method checks isLoggable, formats the message, and passes it to the matching Log
 * call. getInstance hands out one shared lazily built logger, so its prefix comes from whichever
 * class first called it.
 */
package app.util;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * This class logs various level messages to Log under a fixed tag.
 * The simple name of the class that created the logger is shown before each message.
 */
public final class TagLogger {

  /**
   * These frames belong to the stack walk itself: VMStack and Thread produce the trace, and
   * TagLogger's own constructor sits on top of it. The constructor skips them to reach the calling
   * class.
   */
  public static final Set<String> ignoredClasses = new HashSet<>(3);

  static {
    ignoredClasses.add("dalvik.system.VMStack");
    ignoredClasses.add(Thread.class.getName());
    ignoredClasses.add(TagLogger.class.getCanonicalName());
  }

  public final String logTag;
  public final String messagePrefix;
  /**
   * Levels at or above this always print. Lower ones print only if Log.isLoggable enables the tag,
   * so with the DEBUG default, verbose calls usually print nothing.
   */
  public int minLogLevel = Log.DEBUG;

  private static TagLogger instance;

  /** The one logger that the Lens classes share. */
  public static synchronized TagLogger getInstance() {
    if (instance == null) {
      // The check and assignment run under the class lock, so concurrent first calls build only
      // one logger.
      instance = new TagLogger();
    }
    return instance;
  }

  public TagLogger() {
    this.logTag = "tensorflow";

    String className = null;
    for (StackTraceElement stackElem : Thread.currentThread().getStackTrace()) {
      // The first frame outside ignoredClasses is the caller. Its name is cut at the last dot, so
      // "a.b.Scanner" yields "Scanner" and a nested "a.b.Scanner$Inner" keeps "Scanner$Inner".
      if (!ignoredClasses.contains(stackElem.getClassName())) {
        String[] parts = stackElem.getClassName().split("\\.");
        className = parts[parts.length - 1];
        break;
      }
    }
    if (className == null) {
      className = TagLogger.class.getSimpleName();
    }

    // A non-empty name gets ": " appended, so messages read "Scanner: text".
    if (className.length() > 0) {
      className += ": ";
    }

    this.messagePrefix = className;
  }

  public final String formatMessage(String message, Object... args) {
    // String.format runs only when arguments are given, so a message containing % with no
    // arguments is logged verbatim instead of failing to parse.
    return messagePrefix + (args.length > 0 ? String.format(message, args) : message);
  }

  public boolean isLoggable(int level) {
    return level >= minLogLevel || Log.isLoggable(logTag, level);
  }

  public void debug(String message, Object... args) {
    if (isLoggable(Log.DEBUG)) {
      Log.d(logTag, formatMessage(message, args));
    }
  }

  public void error(Throwable t, String message, Object... args) {
    if (isLoggable(Log.ERROR)) {
      Log.e(logTag, formatMessage(message, args), t);
    }
  }

  public void info(String message, Object... args) {
    if (isLoggable(Log.INFO)) {
      Log.i(logTag, formatMessage(message, args));
    }
  }

  public void verbose(String message, Object... args) {
    if (isLoggable(Log.VERBOSE)) {
      Log.v(logTag, formatMessage(message, args));
    }
  }

  public void warning(String message, Object... args) {
    if (isLoggable(Log.WARN)) {
      Log.w(logTag, formatMessage(message, args));
    }
  }
}
