package com.google.ar.sceneform.utilities;

import java.nio.ByteBuffer;

/** Utility class for loading in JSON data into byte buffers with a given schema. */
public class FlatBufferUtils {

  static {
    System.loadLibrary("ar-runtime-jni");
  }

  /**
   * Parses a raw JSON string into a Byte Buffer with the given schema.
   *
   * @param json The JSON string to parse into a Byte Buffer.
   * @param schema The schema used to parse the JSON with.
   */
  public static ByteBuffer parseJson(String json, String schema) {
    // The returned array is wrapped without copying, so later writes to the buffer also change
    // that array.
    return ByteBuffer.wrap(parseJsonNative(json, schema));
  }

  /**
   * Needs the library loaded by the static block, or calls throw UnsatisfiedLinkError.
   */
  public static native byte[] parseJsonNative(String json, String schema);
}
