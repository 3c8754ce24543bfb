/* Stand-in for ARCore's exception for a declined ARCore install (ARCore is not served here). */
package com.google.ar.core.exceptions;

public class UnavailableUserDeclinedInstallationException extends RuntimeException {
}
