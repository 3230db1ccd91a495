/*
 * Configures and runs the system Java compiler over a set of source objects. Setters store the
 * diagnostic listener, writer, class path and output directories, and compile reads those fields
 * when it builds a standard file manager and a compilation task. The class loader and rt file
 * given to compile are kept in static fields, so every instance sees the values from the latest
 * call.
 */
package compiler;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;

import javax.tools.DiagnosticListener;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.StandardLocation;

import test2.M;

public class Jc4a {
	DiagnosticListener<JavaFileObject> diagnosticListener;
	Iterable<File> outputPath;
	Iterable<File> classPath;
	Writer out;

	public void setDiagnosticListener(
			DiagnosticListener<JavaFileObject> diagnosticListener) {
		this.diagnosticListener = diagnosticListener;
	}

	public DiagnosticListener<JavaFileObject> getDiagnosticListener() {
		return diagnosticListener;
	}

	public void setOut(Writer out) {
		this.out = out;
	}

	public Writer getOut() {
		return out;
	}

	public void setClassPath(Iterable<File> classPath) {
		this.classPath = classPath;
	}

	public Iterable<File> getClassPath() {
		return classPath;
	}

	public void setOutPutPath(Iterable<File> locations) {
		this.outputPath = locations;
	}

	public void setOutPutPath(String file) {
		this.outputPath = Arrays.asList(new File(file));
	}

	public void compile(ClassLoader classLoader, File rt,
			Iterable<JavaFile> objects) {
		compile(classLoader, rt, objects, null);
	}

	/**
	 * Overwritten by each compile call before the compiler is looked up.
	 */
	public static ClassLoader classLoader;
	public static File rt_jar;

	public void compile(ClassLoader classLoader, File rt,
			Iterable<JavaFile> objects, Iterable<String> options) {
		Jc4a.classLoader = classLoader;
		Jc4a.rt_jar = rt;

		M.print(System.getProperty("user.dir"));

		ToolProvider.setClassLoader(classLoader);

		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();

		M.print((compiler == null) + "kljl");

		StandardJavaFileManager fileManager = compiler
				.getStandardFileManager(diagnosticListener, null, null);

		// setLocation throws IOException when an output path is not an existing directory; that
		// failure is only printed, and compilation goes ahead with the file manager's default
		// location.
		try {
			if (outputPath != null) {
				fileManager.setLocation(StandardLocation.CLASS_OUTPUT, outputPath);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (classPath != null) {
				fileManager.setLocation(StandardLocation.CLASS_PATH, classPath);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A null writer makes the compiler write to System.err, and null options means no extra
		// options.
		JavaCompiler.CompilationTask task = compiler.getTask(out, fileManager,
				diagnosticListener, options, null, objects);
		// call returns true only when every source compiled without errors.
		M.print(task.call() + "：errors？");
		try {
			fileManager.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		M.print("结束");
	}
}
