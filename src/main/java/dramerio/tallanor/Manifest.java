/*
 * Holds the app's custom message permission name as a string constant.
 */
package dramerio.tallanor;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "dramerio.CloudLens.permission.JPUSH_MESSAGE";
  }
}
