/*
 * Persists a single Serializable object in a named file under a directory formed from a fixed
 * prefix and the app's package name. The constructor fixes the File; save overwrites it using Java
 * serialization, load reads it back, delete removes it and exists checks it. Each operation locks
 * on this instance's File object, so calls on one store are serialized, while two instances for
 * the same name lock different objects. I/O failures in save and load come back as false or null
 * instead of being thrown.
 */
package com.pririra.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class PririraObjectStore {
  private static final byte[] encodedStrings = {
    29, 41, 63, 70, 52, -4, 18, -20, -51, 52, -4, 18, -20, -51
  };
  private File file = null;
  private String fileName = null;
  private Context context;

  public PririraObjectStore(Context context, String name) {
    this.context = context;
    fileName = name;
    // The prefix is joined directly to the package name with no separator added here, and the name
    // becomes the child entry inside that directory.
    file =
        new File(
            decodeString(0, 0, 0).intern() + context.getPackageName(),
            fileName);
  }

  // Decodes the base directory prefix; the arguments are not used.
  private static String decodeString(int index, int count, int mode) {
    byte[] data = encodedStrings;

    // Always eleven bytes: the first is 47, and each later one adds the next table byte, starting
    // at index 4, plus one.
    byte[] buffer = new byte[11];
    int offset = 4;
    int value = 47;
    int i = 0;

    while (true) {
      buffer[i] = (byte) value;
      i++;
      if (i == 11) {
        return new String(buffer, 0);
      }
      value = data[offset] + value + 1;
      offset++;
    }
  }

  public final boolean exists() {
    boolean result = false;

    // Rebuilds the File only when it is unset but a name is known; with neither, exists returns
    // false.
    if (file == null) {
      if (fileName == null) {
        return result;
      }
      file = new File(decodeString(0, 0, 0).intern() + context.getPackageName(), fileName);
    }

    synchronized (file) {
      result = file.exists();
    }

    return result;
  }

  /**
   * The boolean argument is never read. Writing happens only once the file exists or is created;
   * createNewFile does not create missing parent directories, so a missing directory ends in the
   * catch and returns false.
   */
  public final boolean save(Serializable object, boolean b) {
    boolean result = false;

    if (file != null) {
      synchronized (file) {
        try {
          if (file.exists() || file.createNewFile()) {
            // Opening with append set to false truncates the file, so the previous object is
            // replaced rather than followed.
            FileOutputStream fileOut = new FileOutputStream(file, false);
            ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
            objectOut.writeObject(object);
            objectOut.close();
            result = true;
          }
        } catch (Exception e) {
          // Any exception, for example a non-serializable object in the graph, makes save return
          // false.
          return result;
        }
      }
    }

    return result;
  }

  public final boolean delete() {
    boolean result = false;

    if (file != null) {
      synchronized (file) {
        if (file.exists()) {
          result = file.delete();
        }
      }
    }

    return result;
  }

  /**
   * Returns null both when there is no file and when reading fails, and a stored null also comes
   * back as null, so callers cannot tell these apart; the result must be cast by the caller.
   */
  public final Object load() {
    Object result = null;

    if (file != null) {
      synchronized (file) {
        if (file.exists()) {
          Object loaded;
          try {
            FileInputStream fileIn = new FileInputStream(file);
            ObjectInputStream objectIn = new ObjectInputStream(fileIn);
            loaded = objectIn.readObject();
            objectIn.close();
          } catch (Exception e) {
            return result;
          }
          result = loaded;
        }
      }
    }

    return result;
  }
}
