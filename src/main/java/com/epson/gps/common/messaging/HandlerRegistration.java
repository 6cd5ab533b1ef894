/*
 * Holds a RequestTag together with the Handler and int flags it was registered with, all in public
 * final fields.
 */
package com.epson.gps.common.messaging;

import android.os.Handler;

public final class HandlerRegistration {
   public final RequestTag listener;
   public final Handler handler;
   public final int flags;

   public HandlerRegistration(RequestTag listener, Handler handler, int flags) {
      this.listener = listener;
      this.handler = handler;
      this.flags = flags;
   }
}
