/*
 * Mutable record for one ad event log. Create it with of(logKey, vendorType), then chain setCode,
 * setMsg, setPosId and putExtra calls, each of which returns the same instance. toString renders
 * every field, including the extra map, for printing.
 */
package app.ad.model;

import java.util.HashMap;

public class LogEntry {

  public String vendorType;
  
  public LogKey logKey;

  public String posId;

  public String platformId;

  public int code;

  /**
   * 消息
   */
  public String msg;

  /**
   * Keys are unique, so putting the same name twice keeps only the later value.
   */
  public HashMap<String, String> extraMap = new HashMap<>();

  private LogEntry() {
  }

  /**
   * The constructor is private, so this is the only way to build an entry, and logKey and
   * vendorType always come from the arguments.
   */
  public static LogEntry of(LogKey logKey, String vendorType) {
    LogEntry logEntry = new LogEntry();
    logEntry.logKey = logKey;
    logEntry.vendorType = vendorType;
    return logEntry;
  }

  /**
   * Stores the decimal text of the value, so 5 is kept as "5".
   */
  public LogEntry putExtraInt(String name, int value) {
    this.putExtra(name, String.valueOf(value));
    return this;
  }

  public LogEntry putExtra(String name, String value) {
    extraMap.put(name, value);
    return this;
  }

  public LogKey getLogKey() {
    return logKey;
  }

  public String getMsg() {
    return msg;
  }

  public String getPlatformId() {
    return platformId;
  }

  public String getPosId() {
    return posId;
  }

  public String getVendorType() {
    return vendorType;
  }

  public LogEntry setCode(int code) {
    this.code = code;
    return this;
  }

  public LogEntry setMsg(String msg) {
    this.msg = msg;
    return this;
  }

  public LogEntry setPosId(String posId) {
    this.posId = posId;
    return this;
  }

  @Override
  public String toString() {
    return "LogEntry{" +
            "vendorType='" + vendorType + '\'' +
            ", logKey=" + logKey +
            ", posId='" + posId + '\'' +
            ", platformId='" + platformId + '\'' +
            ", code=" + code +
            ", msg='" + msg + '\'' +
            ", extraMap=" + extraMap +
            '}';
  }
}
