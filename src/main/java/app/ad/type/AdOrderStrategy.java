/*
 * Two ways of ordering ads: by local sequence or by priority tiers.
 */
package app.ad.type;

public enum AdOrderStrategy {

  /**
   * 按本地顺序排列
   */
  LOCAL_SEQUENCE,

  /**
   * 根据优先级分层排列
   */
  STRATIFIED_PRIORITY;
}
