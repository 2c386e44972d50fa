/*
 * Four visibility levels as plain enum constants, with no attached behavior.
 */
package unnamed;

public enum Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
