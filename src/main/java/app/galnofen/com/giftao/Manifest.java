/*
 * Holds the app's push-message permission name as a string constant for code to reference.
 */
package app.galnofen.com.giftao;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "app.galnofen.com.giftao.permission.JPUSH_MESSAGE";
  }
}
