package com.zalmerex.camera;

import com.zalmerex.core.ZalmeRex;
import com.zalmerex.core.LoggerSeverity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CaptureHandler {

  private static final String TAG = CaptureHandler.class.getSimpleName();

  /**
   * Writes the bytes to outputFile, replacing its contents. An IOException is logged and passed on
   * to the caller, as the file may then be missing or cut short.
   */
  public void processPicture(byte[] data, File outputFile) throws IOException {
    try (FileOutputStream stream = new FileOutputStream(outputFile)) {
      stream.write(data);
      System.gc();
    } catch (IOException e) {
      ZalmeRex.getLogger().log(e.getMessage(), LoggerSeverity.ERRORLEVEL);
      throw e;
    }
  }
}
