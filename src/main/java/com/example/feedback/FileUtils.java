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
    // Everything lives under shared external storage, so storage permission is needed on the API
    // levels that require it.
    return Environment.getExternalStorageDirectory().getPath() + "/AcmeApps/FeedBack";
  }

  public static String getFeedbackFilePath(String str) {
    return getFeedbackDir() + "/" + str;
  }

  public static void writeFile(String str, String str2, String str3) {
    try {
      File file = new File(str2, str3);
      // Overwrites the file in UTF-8; an IO error is logged and the write is dropped.
      OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
      BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
      bufferedWriter.write(str);
      bufferedWriter.flush();
      bufferedWriter.close();
    } catch (IOException e) {
      e.printStackTrace();
      new StringBuilder().append(e);
    }
  }

  public static String readFile(String str, String str2) {
    Throwable obj;
    String str3 = null;
    try {
      File file = new File(str, str2);
      BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
      StringBuffer stringBuffer = new StringBuffer();
      while (true) {
        String readLine = bufferedReader.readLine();
        if (readLine != null) {
          // Lines are joined with no separators, so newlines are lost.
          stringBuffer.append(readLine);
        } else {
          str3 = stringBuffer.toString();
          bufferedReader.close();
          return str3;
        }
      }
    } catch (FileNotFoundException e) {
      obj = e;
    } catch (IOException e2) {
      obj = e2;
    }
    obj.printStackTrace();
    // Returns null when the file is missing or cannot be read.
    return str3;
  }

  public static void createFile(String path, String fileName) {
    try {
      File destDir = new File(path);
      if (!destDir.exists()) {
        // Creates missing parent folders first so that createNewFile can succeed; an existing file
        // is left as is.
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
