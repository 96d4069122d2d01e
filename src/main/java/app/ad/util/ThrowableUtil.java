/*
 * Returns a fixed text for a null exception, otherwise its message, which may itself be null.
 */
package app.ad.util;

public class ThrowableUtil {

  /**
   * 从异常对象中获取信息
   */
  public static String getErrorMessage(Exception e) {
    if (e == null) {
      return "throwable is null";
    } else {
      return e.getMessage();
    }
  }
}
