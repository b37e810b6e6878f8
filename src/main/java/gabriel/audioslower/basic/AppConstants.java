/*
 * Has no members, and being final it cannot be subclassed.
 */
package gabriel.audioslower.basic;

public final class AppConstants {
}
