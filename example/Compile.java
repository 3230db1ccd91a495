import java.io.File;
import java.util.ArrayList;

import compiler.Jc4a;
import compiler.JavaFile;
import utils.FileUtils;

/**
 * Compiles every .java file under SRC_DIR into OUT_DIR:
 * java -cp target/classes example/Compile.java SRC_DIR OUT_DIR
 */
public class Compile {
	public static void main(String[] args) {
		ArrayList<JavaFile> sources = new ArrayList<JavaFile>();
		for (File f : new FileUtils().getAllSubFiles(new File(args[0]))) {
			if (f.getName().endsWith(".java")) {
				sources.add(new JavaFile(f));
			}
		}
		Jc4a jc4a = new Jc4a();
		jc4a.setOutPutPath(args[1]);
		jc4a.compile(Compile.class.getClassLoader(), null, sources);
	}
}
