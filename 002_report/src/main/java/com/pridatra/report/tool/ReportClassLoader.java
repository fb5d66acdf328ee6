package com.pridatra.report.tool;

import com.pridatra.report.anno.Copyright;

import java.io.File;
import java.io.FileInputStream;

/**
 * Report class loader
 *
 */
@Copyright("panda")
public final class ReportClassLoader extends ClassLoader {
  private File _classPath = null;

  public ReportClassLoader(File path) {
    _classPath = path;
  }

  /**
   * Reads <classPath>/<name with dots as slashes>.class. If reading or defining fails, the error
   * is printed and the parent's findClass is used instead, which throws ClassNotFoundException.
   */
  @Override
  protected Class findClass(String name) throws ClassNotFoundException {
    // Load class by filename
    String classFilename = _classPath.getAbsolutePath() + "/" +
        name.replace('.', '/') + ".class";
    File tempFile = new File(classFilename);
    // The class file is removed when the JVM exits, so compiled reports do not stay in the output
    // directory.
    tempFile.deleteOnExit(); //Setting file delete on JVM exit
    FileInputStream fin = null;
    try {
      // Read data by stream
      fin = new FileInputStream(classFilename);
      byte[] classByte = new byte[fin.available()];
      fin.read(classByte);
      return super.defineClass(name, classByte, 0, classByte.length);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      if (fin != null) {
        try {
          // close stream
          fin.close();
        }
        catch (Exception ex) {
        }
      }
    }

    // if none found then let default do it's job
    return super.findClass(name);
  }

}
