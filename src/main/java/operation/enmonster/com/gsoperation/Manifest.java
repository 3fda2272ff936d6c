/*
 * Declares one custom permission name as a string constant for other code to reference.
 */
package operation.enmonster.com.gsoperation;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="operation.enmonster.com.gsoperation.permission.JPUSH_MESSAGE";
  }
}
