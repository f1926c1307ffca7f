/*
 * Read accessors shared by FinCommand and its Builder, so either can be read alike.
 */
package com.lanrerix.im.protos;

import com.google.protobuf.MessageLiteOrBuilder;

public  interface FinCommandOrBuilder extends
    MessageLiteOrBuilder {

  int getTypeValue();
  FinCommand.Type getType();

  SyncFin getSyncFin();

  public FinCommand.FinCase getFinCase();
}
