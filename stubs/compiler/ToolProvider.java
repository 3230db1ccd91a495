/*
 * Stand-in for the bundled javax.tools.ToolProvider that Jc4a was written against, which can be
 * told the class loader that holds the compiler. It hands on to the JDK's own javac, found with
 * ServiceLoader through that class loader.
 */
package compiler;

import java.util.ServiceLoader;

import javax.tools.JavaCompiler;

public class ToolProvider {
	static ClassLoader classLoader;

	public static void setClassLoader(ClassLoader classLoader) {
		ToolProvider.classLoader = classLoader;
	}

	/**
	 * Returns null when no compiler is found. A null class loader means the system class loader.
	 */
	public static JavaCompiler getSystemJavaCompiler() {
		for (JavaCompiler compiler : ServiceLoader.load(JavaCompiler.class,
				classLoader)) {
			return compiler;
		}
		return null;
	}
}
