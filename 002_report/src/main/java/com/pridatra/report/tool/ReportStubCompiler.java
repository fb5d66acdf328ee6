/*
 * Turns a report definition file into Java sources with two bundled XSL templates, then compiles
 * and runs them. doInBackground runs on the worker thread: it regenerates Abstract<className>.java
 * next to the target Java file and writes the concrete Java file only when it is missing. Progress
 * text goes through publish and process to the progress window. done runs on the Swing event
 * thread: it compiles both sources into the system temp directory, loads the class through
 * ReportClassLoader and opens its print preview. ReportUndoManager.GLOBAL_STOP stays true from the
 * start of the background work until done's finally block clears it.
 */
package com.pridatra.report.tool;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.engine.AbstractReport;
import com.pridatra.report.ui.ProgressWindow;
import com.pridatra.report.ui.ReportUndoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.StandardLocation;
import javax.tools.ToolProvider;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Report stub compiler,compile the report stub file to
 * java file and compile java file to class.
 *
 */
@Copyright("panda")
public class ReportStubCompiler
    extends SwingWorker<Object, Object> {
  /**
   * Separates the compiler diagnostic messages joined into the error dialog text.
   */
  private static final String NEWLINE = "\r\n";
  private String _filename = "";
  private String _packageName = "";
  private String _className = "";
  private File _javaFile = null;
  private ProgressWindow _progress = ProgressWindow.getInstance();

  /**
   * The progress window is made visible here, before execute starts the background work; done
   * hides it.
   */
  public ReportStubCompiler(String filename, String packageName,
                            String className, File javaFile) {
    _filename = filename;
    _javaFile = javaFile;
    _packageName = packageName;
    _className = className;
    _progress.setTitle(Constants.getString("reportstubcompiler.title"));
    _progress.setVisible(true);
  }

  @Override
  protected Object doInBackground() throws Exception {
    // Lowered only in done's finally block, so it stays true through generation, compilation and
    // preview, including on failure.
    ReportUndoManager.GLOBAL_STOP = true;
    // Generate java source from template.
    showMessage(Constants.getString(
        "reportstubcompiler.message.generatejavasource"));
    File abstractClass = getAbstractClassFilename();
    TransformerFactory factory = TransformerFactory.newInstance();
    Source source = new StreamSource(ReportStubCompiler.class.
                                     getResourceAsStream(
        "abstractjavatemplate.xsl")); //Build abstract java
    Transformer transformer = factory.newTransformer(source);
    transformer.setOutputProperty(OutputKeys.ENCODING,
                                  System.getProperty("file.encoding"));
    transformer.setParameter("filename", _filename.replace("\\", "\\\\"));
    Date now = new Date();
    // The same Date is reused for the second template, so both generated files get identical
    // generatedate values.
    transformer.setParameter("generatedate", now.toString());
    //transform by filename
    try (FileOutputStream out = new FileOutputStream(abstractClass)) {
      // The abstract source is overwritten on every run from the report definition.
      transformer.transform(new StreamSource(new File(_filename)),
                            new StreamResult(out));
    }
    //if java source file not exists.
    if (!_javaFile.exists()) {
      // The concrete source is generated only when absent, so an existing file and any edits in it
      // are kept across runs.
      factory = TransformerFactory.newInstance();
      source = new StreamSource(ReportStubCompiler.class.
                                getResourceAsStream("javatemplate.xsl"));
      transformer = factory.newTransformer(source);
      transformer.setOutputProperty(OutputKeys.ENCODING,
                                    System.getProperty("file.encoding"));
      transformer.setParameter("filename", _filename.replace("\\", "\\\\"));
      transformer.setParameter("generatedate", now.toString());
      try (FileOutputStream out = new FileOutputStream(_javaFile)) {
        transformer.transform(new StreamSource(new File(_filename)),
                              new StreamResult(out));
      }
    }

    // To do compile java.
    showMessage(Constants.getString(
        "reportstubcompiler.message.compilejavasource"));
    // The result is unused; done calls get() only so that a background exception surfaces.
    return null;
  }

  /**
   * Show message
   * @param message String
   */
  private void showMessage(String message) {
    // publish delivers the text to process on the event thread, where several calls may arrive
    // together as one chunk list.
    publish(message);
  }

  @Override
  protected void process(List<Object> chunks) {
    // Only the first of a batch of chunks is shown; the 300 ms sleep runs on the event thread and
    // keeps each message visible briefly.
    _progress.setMessage((String) chunks.get(0));
    try {
      Thread.sleep(300);
    }
    catch (InterruptedException ex) {
    }
  }

  /**
   * For example, class name Sales with the Java file in /work/src gives
   * /work/src/AbstractSales.java. Generation and compilation both call this, so they always refer
   * to the same path.
   */
  private File getAbstractClassFilename() {
    //get abstract class file name
    File abstractClass = new File(_javaFile.getParentFile().getAbsolutePath() +
                                  System.getProperty("file.separator") +
                                  "Abstract" +
                                  _className + ".java");
    return abstractClass;
  }

  @Override
  protected void done() {
    super.done();
    _progress.setVisible(false);
    //compile java source
    JavaCompiler tool = ToolProvider.getSystemJavaCompiler();
    // An exception from doInBackground comes back wrapped in an ExecutionException, whose message
    // the catch block shows.
    try {
      // a failure of the background task ends here
      get();
      // The compiler class path is the running JVM's java.class.path split on path.separator, plus
      // ooreportcore.jar resolved against the working directory.
      List<File> lstClassPath = new ArrayList<File>();
      // get classpath from system properties
      StringTokenizer st = new StringTokenizer(System.getProperty(
          "java.class.path"), System.getProperty("path.separator"));
      while (st.hasMoreTokens()) {
        File fileClasspath = new File(st.nextToken());
        lstClassPath.add(fileClasspath);
      }
      lstClassPath.add(new File("./ooreportcore.jar"));
      // initial standar file manager
      StandardJavaFileManager fileManager = tool.getStandardFileManager(null,
          Locale.getDefault(), Charset.defaultCharset());
      // Set compilation units
      Iterable < ? extends JavaFileObject > compilationUnits1 = fileManager.
          getJavaFileObjectsFromFiles(Arrays.asList(new File[] {_javaFile,
                                      getAbstractClassFilename()}));
      // The same temp directory is later given to ReportClassLoader, which finds each .class file
      // there by its package path.
      File outputPath = new File(System.getProperty("java.io.tmpdir"));

      ArrayList<File> lstOutput = new ArrayList<File> ();
      lstOutput.add(outputPath);
      //set output path
      fileManager.setLocation(StandardLocation.CLASS_OUTPUT, lstOutput);
      //set compiler classpath
      fileManager.setLocation(StandardLocation.CLASS_PATH, lstClassPath);
      //Add to collect diagnostic.
      DiagnosticCollector<JavaFileObject> diagnostics = new
          DiagnosticCollector<JavaFileObject> ();

      //Compile with diagnostic; warnings alone do not stop the preview
      boolean compiled = tool.getTask(null, fileManager, diagnostics, null,
                   null, compilationUnits1).call();

      // On failure, every collected diagnostic is joined with CRLF into the exception message, so
      // it appears in the warning dialog.
      if (!compiled) {
        StringBuilder sbMessage = new StringBuilder();
        //show compile error
        for (Diagnostic diag : diagnostics.getDiagnostics()) {
          sbMessage.append(diag.getMessage(Locale.getDefault()));
          sbMessage.append(NEWLINE);
        }
        throw new Exception(sbMessage.toString());
      }
      // Create new class loader
      _className = (_packageName.length() == 0) ? _className :
          (_packageName + "." + _className);
      // The name is qualified first, e.g. package rpt and class Sales give rpt.Sales. A fresh
      // loader is created on each run, so a recompiled class with the same name can be defined
      // again.
      Class reportClass = Class.forName(_className, true,
                                        new ReportClassLoader(outputPath));
      _progress.dispose();
      // The loaded class must be an AbstractReport with an accessible no-argument constructor, or
      // the catch block reports the error.
      AbstractReport reportRunner = (AbstractReport) reportClass.newInstance();
      //show preview
      reportRunner.printPreview();
    }
    catch (Exception ex) {
      JOptionPane.showMessageDialog(null, ex.getMessage(),
                                    Constants.getString("application.title"),
                                    JOptionPane.WARNING_MESSAGE);
    }
    finally {
      ReportUndoManager.GLOBAL_STOP = false;
    }
  }

}
