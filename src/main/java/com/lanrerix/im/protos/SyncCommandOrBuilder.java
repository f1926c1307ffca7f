package com.lanrerix.im.protos;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read view shared by SyncCommand and its Builder. An int64 getter returns 0 both when the field
 * is unset and when it was set to 0.
 */
public interface SyncCommandOrBuilder extends
    MessageLiteOrBuilder {

  /**
   * <code>int64 msgLv = 1;</code>
   */
  long getMsgLv();

  /**
   * <code>int64 notifyLv = 2;</code>
   */
  long getNotifyLv();

  /**
   * <code>map&lt;string, int64&gt; glvs = 3;</code>
   */
  int getGlvsCount();
  /**
   * <code>map&lt;string, int64&gt; glvs = 3;</code>
   */
  boolean containsGlvs(
      String key);
  /**
   * Use {@link #getGlvsMap()} instead.
   */
  @Deprecated
  java.util.Map<String, Long>
  getGlvs();
  /**
   * <code>map&lt;string, int64&gt; glvs = 3;</code>
   */
  java.util.Map<String, Long>
  getGlvsMap();
  /**
   * <code>map&lt;string, int64&gt; glvs = 3;</code>
   */

  long getGlvsOrDefault(
      String key,
      long defaultValue);
  /**
   * <code>map&lt;string, int64&gt; glvs = 3;</code>
   */

  long getGlvsOrThrow(
      String key);

  /**
   * <code>int64 assistLv = 4;</code>
   */
  long getAssistLv();
}
