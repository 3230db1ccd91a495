package compiler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.tools.SimpleJavaFileObject;

import utils.FileUtils;

/**
 * A Java source file on disk, read as UTF-8 text when the compiler asks for it.
 */
public class JavaFile extends SimpleJavaFileObject {
	File file;

	public JavaFile(File file) {
		super(file.toURI(), Kind.SOURCE);
		this.file = file;
	}

	@Override
	public CharSequence getCharContent(boolean ignoreEncodingErrors)
			throws IOException {
		byte[] bytes = new FileUtils().read(file);
		// The compiler reports an IOException as "error reading" this file.
		if (bytes == null) {
			throw new IOException("cannot read " + file);
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
