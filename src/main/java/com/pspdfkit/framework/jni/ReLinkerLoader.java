/*
 * Loads a named native library through ReLinker, always passing the same fixed version string, and
 * defines a ReLinker logger that discards every message.
 */
package com.pspdfkit.framework.jni;

import android.content.Context;

import androidx.annotation.NonNull;

import com.getkeepsafe.relinker.ReLinker;

final class ReLinkerLoader {

  /**
   * Version passed to ReLinker when loading the native library.
   */
  private static final String PSPDFKIT_LIBRARY_VERSION = "5.1.1";

  static void loadLibrary(Context context, @NonNull String libraryName) {
    ReLinker.loadLibrary(context, libraryName, PSPDFKIT_LIBRARY_VERSION);
  }

  static final class Logger implements ReLinker.Logger {

    /**
     * Private, so only code inside ReLinkerLoader can create instances.
     */
    private Logger() {
    }

    @Override
    public final void log(String message) {
      // No-op.
    }
  }
}
