/*
 * Recursive helpers for the local file system built on java.io.File: listing, counting, deleting,
 * copying, reading and writing. Most methods report failure by printing the stack trace and
 * returning null or doing nothing, so callers must check results. When a target name is taken,
 * renameFile, createFileSafely and mkDirsSafely add a counter in parentheses until a free name is
 * found. copy lists a directory tree, turns each file into a relative path, creates the target and
 * streams the bytes across.
 */
package utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
	/**
	 * Returns null for a plain file, otherwise every regular file at any depth; directories
	 * themselves are not included.
	 */
	public ArrayList<File> getAllSubFiles(File dir) {
		if (dir.isFile()) {
			return null;
		}
		ArrayList<File> lf = new ArrayList<File>();
		File[] files = dir.listFiles();
		for (File f : files) {
			if (f.isDirectory()) {
				List<File> l = getAllSubFiles(f);
				if (l != null) {
					lf.addAll(l);
				}
			} else if (f.isFile()) {
				lf.add(f);
			}
		}
		return lf;
	}

	/**
	 * Counts only regular files in the subtree; a file argument or an empty directory gives 0.
	 */
	public int getAllSubFileCount(File file) {
		if (file.isFile()) {
			return 0;
		}
		int result = 0;
		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				result++;
			} else if (files[i].isDirectory()) {
				result += getAllSubFileCount(files[i]);
			}
		}
		return result;
	}

	/**
	 * Children go first because File.delete fails on a non-empty directory; delete results are not
	 * checked.
	 */
	public void deleteDir(File file) {
		if (!file.isDirectory()) {
			return;
		}
		File[] files = file.listFiles();
		for (File f : files) {
			if (f.isFile()) {
				f.delete();
			} else {
				deleteDir(f);
			}
		}
		file.delete();
	}

	/**
	 * Identical paths return oldFile untouched; otherwise the counter follows the full name, so a
	 * taken a.txt becomes a.txt(1), then a.txt(2).
	 */
	public File renameFile(File oldFile, File newFile) {
		if (oldFile.getPath().equals(newFile.getPath())) {
			return oldFile;
		}
		File file = new File(newFile.getPath());
		for (int i = 1; file.exists(); i++) {
			file = new File(newFile.getPath() + '(' + i + ')');
		}
		oldFile.renameTo(file);
		return file;
	}

	/**
	 * With cover true an existing file is returned as is; with cover false a free sibling name is
	 * created.
	 */
	public File createFileSafely(File file, boolean cover) {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			boolean created = parent.mkdirs();
			if (!created) {
				return null;
			}
		}
		if (!file.exists()) {
			try {
				boolean created = file.createNewFile();
				if (!created) {
					return null;
				}
				return file;
			} catch (Throwable t) {
				t.printStackTrace();
				return null;
			}
		}
		if (cover) {
			return file;
		} else {
			String parentPath = file.getParent();
			String format = "";
			String name = file.getName();
			if (file.isFile()) {
				// The counter goes before the extension: a taken a.txt becomes a(1).txt, a name
				// without a dot such as data becomes data(1), and a directory keeps its whole
				// name.
				int indexOfDot = name.lastIndexOf(".");
				if (indexOfDot == -1) {
					indexOfDot = name.length();
				}
				format = name.substring(indexOfDot);
				name = name.substring(0, indexOfDot);
			}
			for (int i = 1; file.exists(); i++) {
				file = new File(parentPath, name + '(' + i + ')'
						+ format);
			}
			try {
				boolean created = file.createNewFile();
				if (!created) {
					return null;
				}
				return file;
			} catch (Throwable t) {
				t.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Same rule as createFileSafely, but the counter is appended to the whole path: a taken out
	 * becomes out(1).
	 */
	public File mkDirsSafely(File dir, boolean cover) {
		if (!dir.exists()) {
			try {
				boolean created = dir.mkdirs();
				if (!created) {
					return null;
				}
				return dir;
			} catch (Throwable t) {
				t.printStackTrace();
				return null;
			}
		}
		if (cover) {
			return dir;
		} else {
			String path = dir.getPath();
			for (int i = 1; dir.exists(); i++) {
				dir = new File(path + '(' + i + ')');
			}
			try {
				boolean created = dir.mkdirs();
				if (!created) {
					return null;
				}
				return dir;
			} catch (Throwable t) {
				t.printStackTrace();
			}
			return null;
		}
	}

	public void write(File file, byte[] bytes) {
		FileOutputStream outputStream = null;
		try {
			// Without append the stream truncates, so the file ends up holding exactly bytes.
			outputStream = new FileOutputStream(file);
			outputStream.write(bytes);
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * Reads in 1024-byte chunks; an empty file gives an empty array and any failure gives null.
	 */
	public byte[] read(File file) {
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int count = 0;
			while ((count = fileInputStream.read(buffer)) != -1) {
				bos.write(buffer, 0, count);
			}
			return bos.toByteArray();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * A plain string prefix check on absolute paths; the result keeps its leading separator, so
	 * /a/b/c.txt in /a gives /b/c.txt, which copy appends to the target path.
	 */
	public String getSubPath(File file, File dir) {
		String absFile = file.getAbsolutePath();
		String absDir = dir.getAbsolutePath();
		if (!absFile.startsWith(absDir)) {
			return null;
		}
		return absFile.substring(absDir.length());
	}

	/**
	 * 如果 file 是文件，则复制为 aimDir/文件名；如果 file 是目录，则把其中所有文件按相对路径复制到 aimDir 下
	 */
	public void copy(File file, File aimDir) {
		if (!file.exists()) {
			return;
		}
		// A single file overwrites an existing target, while files from a directory get counter
		// names when their target exists.
		if (file.isFile()) {
			File newFile = new File(aimDir.getPath() + "/" + file.getName());
			createFileSafely(newFile, true);
			copyFile(file, newFile);
		} else if (file.isDirectory()) {
			ArrayList<File> files = getAllSubFiles(file);
			for (File f : files) {
				File newFile = new File(aimDir.getPath()
						+ getSubPath(f, file));
				newFile = createFileSafely(newFile, false);
				copyFile(f, newFile);
			}
		}
	}

	private void copyFile(File file, File newFile) {
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			fileInputStream = new FileInputStream(file);
			fileOutputStream = new FileOutputStream(newFile);
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = fileInputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, count);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
