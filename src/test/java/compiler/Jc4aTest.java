/*
 * Tests Jc4a on Java sources written into a JUnit temporary folder. Each test writes source text
 * to disk, wraps it in a JavaFile and compiles it with the test's class loader. It then checks the
 * class files that were written or the diagnostics that were collected.
 */
package compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaFileObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Jc4aTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Filled only in tests that register it with setDiagnosticListener; JUnit 4 builds a new test
	 * instance for each test, so entries never carry over between tests.
	 */
	DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();

	/**
	 * Parent folders are created first so nested paths such as src/p/A.java can be written; the
	 * text is stored as UTF-8, the charset JavaFile decodes with.
	 */
	JavaFile source(String path, String text) throws Exception {
		File file = new File(tmp.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return new JavaFile(file);
	}

	JavaFile sourceA() throws Exception {
		return source("src/p/A.java",
				"package p; public class A { public static int f() { return 41; } }");
	}

	/**
	 * B calls A, so compiling B needs A either as a source in the same call or as a compiled class
	 * on the class path.
	 */
	JavaFile sourceB() throws Exception {
		return source("src/p/B.java",
				"package p; public class B { public static int g() { return A.f() + 1; } }");
	}

	/**
	 * Only ERROR entries count, so warnings or notes alone leave this false.
	 */
	boolean hasError() {
		for (Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics()) {
			if (d.getKind() == Diagnostic.Kind.ERROR) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void compilesSourcesIntoOutputFolder() throws Exception {
		File out = tmp.newFolder("out");
		Jc4a jc4a = new Jc4a();
		jc4a.setOutPutPath(out.getPath());
		jc4a.compile(getClass().getClassLoader(), null,
				Arrays.asList(sourceA(), sourceB()));
		// Loading p.B from the output folder shows that both classes were written there, and g
		// returns 41 + 1 = 42.
		URLClassLoader loader = new URLClassLoader(new URL[] { out.toURI().toURL() });
		assertEquals(42, loader.loadClass("p.B").getMethod("g").invoke(null));
		loader.close();
	}

	@Test
	public void errorReachesListenerAndWritesNoClass() throws Exception {
		File out = tmp.newFolder("out");
		Jc4a jc4a = new Jc4a();
		jc4a.setOutPutPath(out.getPath());
		jc4a.setDiagnosticListener(diagnostics);
		jc4a.compile(getClass().getClassLoader(), null,
				Arrays.asList(source("src/C.java", "public class C { int x = \"s\"; }")));
		assertTrue(hasError());
		// The test expects the output folder to stay empty when the single source fails to
		// compile.
		assertEquals(0, out.list().length);
	}

	@Test
	public void missingOutputFolderKeepsClassPath() throws Exception {
		File lib = tmp.newFolder("lib");
		Jc4a jc4a = new Jc4a();
		jc4a.setOutPutPath(lib.getPath());
		jc4a.compile(getClass().getClassLoader(), null, Arrays.asList(sourceA()));
		// With A's source deleted, B can resolve A only through A.class in lib.
		new File(tmp.getRoot(), "src/p/A.java").delete();

		// The configured output path does not exist, yet the test expects no error and expects
		// B.class to appear in lib through the class path and the -d option.
		jc4a.setOutPutPath(new File(tmp.getRoot(), "missing").getPath());
		jc4a.setClassPath(Arrays.asList(lib));
		jc4a.setDiagnosticListener(diagnostics);
		// The compiler's own -d option still gives the output folder.
		jc4a.compile(getClass().getClassLoader(), null, Arrays.asList(sourceB()),
				Arrays.asList("-d", lib.getPath()));
		assertFalse(hasError());
		assertTrue(new File(lib, "p/B.class").exists());
	}
}
