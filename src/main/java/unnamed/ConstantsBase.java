/*
 * Holds INITIAL_VALUE, a constant assigned zero in the static initializer.
 */
package unnamed;

public abstract class ConstantsBase extends ConstantsRoot {

  public static final int INITIAL_VALUE;

  static {
    INITIAL_VALUE = 0;
  }
}
