/*
 * Locates the feedback directory on external storage and offers whole-file text helpers that print
 * I/O errors and swallow them instead of throwing.
 */
package com.example.feedback;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class FileUtils {

  public static String getFeedbackDir() {
    return Environment.getExternalStorageDirectory().getPath() + "/AcmeApps/FeedBack";
  }

  public static String getFeedbackFilePath(String name) {
    return getFeedbackDir() + "/" + name;
  }

  public static void writeFile(String content, String dir, String fileName) {
    try {
      File file = new File(dir, fileName);
      // Without an append flag, FileOutputStream replaces any existing content; the text is
      // encoded as UTF-8.
      OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
      BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
      bufferedWriter.write(content);
      bufferedWriter.flush();
      bufferedWriter.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Line separators are dropped, so a file holding "a", a newline and "b" reads as "ab"; a missing
   * or unreadable file gives null.
   */
  public static String readFile(String dir, String fileName) {
    Throwable error;
    String content = null;
    try {
      File file = new File(dir, fileName);
      // FileReader decodes with the platform default charset, not the UTF-8 named explicitly in
      // writeFile.
      BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
      StringBuffer stringBuffer = new StringBuffer();
      while (true) {
        String readLine = bufferedReader.readLine();
        if (readLine != null) {
          stringBuffer.append(readLine);
        } else {
          content = stringBuffer.toString();
          bufferedReader.close();
          return content;
        }
      }
    } catch (FileNotFoundException e) {
      error = e;
    } catch (IOException e2) {
      error = e2;
    }
    // Reached only through one of the catch blocks, so content is still null here.
    error.printStackTrace();
    return content;
  }

  /**
   * Creates any missing directories first, then an empty file; an existing file is left untouched.
   */
  public static void createFile(String path, String fileName) {
    try {
      File destDir = new File(path);
      if (!destDir.exists()) {
        destDir.mkdirs();
      }
      File file = new File(path + "/" + fileName);
      if (!file.exists()) {
        file.createNewFile();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
