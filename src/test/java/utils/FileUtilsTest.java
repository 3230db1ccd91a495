/*
 * Tests FileUtils on a JUnit temporary folder: listing, counting and deleting a tree, choosing a
 * numbered free name when a target exists, byte reads and writes, relative sub-paths, and copying
 * files and folders. The file helper relies on createFileSafely with true to create missing parent
 * folders, and text decodes bytes with the platform charset.
 */
package utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	FileUtils utils = new FileUtils();

	File file(String path, String text) {
		File file = utils.createFileSafely(new File(tmp.getRoot(), path), true);
		utils.write(file, text.getBytes());
		return file;
	}

	String text(File file) {
		return new String(utils.read(file));
	}

	@Test
	public void listsAndCountsTreeAndDeletesIt() {
		File a = file("d/a.txt", "a");
		file("d/sub/deep/b.txt", "b");
		File d = a.getParentFile();
		// Only regular files count: a.txt and b.txt give 2, and the sub and deep folders are left
		// out. A plain file gives null for the list but 0 for the count.
		assertEquals(2, utils.getAllSubFiles(d).size());
		assertEquals(2, utils.getAllSubFileCount(d));
		assertNull(utils.getAllSubFiles(a));
		assertEquals(0, utils.getAllSubFileCount(a));
		utils.deleteDir(d);
		assertFalse(d.exists());
	}

	@Test
	public void takesNextFreeNumberedName() {
		File a = file("a.txt", "old");
		File b = file("b.txt", "new");
		// Renaming onto a taken name appends the number after the whole name, a.txt(1), and leaves
		// the old file's content intact.
		File renamed = utils.renameFile(b, a);
		assertEquals("a.txt(1)", renamed.getName());
		assertEquals("new", text(renamed));
		assertEquals("old", text(a));

		// With false, the number goes before the extension, a(1).txt; with true, the existing file
		// comes back and its content is kept.
		assertEquals("a(1).txt", utils.createFileSafely(a, false).getName());
		assertEquals(a, utils.createFileSafely(a, true));
		assertEquals("old", text(a));

		File out = new File(tmp.getRoot(), "out");
		// A free folder name is used as given; the second call finds it taken and gives out(1).
		assertEquals(out, utils.mkDirsSafely(out, false));
		assertEquals("out(1)", utils.mkDirsSafely(out, false).getName());
	}

	@Test
	public void writesAndReadsBytes() {
		File f = new File(tmp.getRoot(), "bin");
		// 3000 bytes that cycle through all 256 byte values must read back unchanged, and a
		// missing file reads as null.
		byte[] bytes = new byte[3000];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) i;
		}
		utils.write(f, bytes);
		assertArrayEquals(bytes, utils.read(f));
		assertNull(utils.read(new File(tmp.getRoot(), "missing")));
	}

	@Test
	public void givesSubPathWithLeadingSeparator() {
		File dir = new File(tmp.getRoot(), "a");
		// The sub-path keeps its leading separator, and a file outside the base folder gives null.
		assertEquals(File.separator + "b" + File.separator + "c.txt",
				utils.getSubPath(new File(dir, "b/c.txt"), dir));
		assertNull(utils.getSubPath(tmp.getRoot(), dir));
	}

	@Test
	public void copiesFileOverAndFolderBesideExisting() {
		File t = new File(tmp.getRoot(), "t");
		file("t/a.txt", "old");
		File d = file("d/a.txt", "new").getParentFile();
		file("d/sub/b.txt", "b");

		// Copying a folder into an existing one saves a clashing file as a(1).txt and recurses
		// into sub; copying a single file overwrites a.txt instead.
		utils.copy(d, t);
		assertEquals("old", text(new File(t, "a.txt")));
		assertEquals("new", text(new File(t, "a(1).txt")));
		assertEquals("b", text(new File(t, "sub/b.txt")));

		utils.copy(new File(d, "a.txt"), t);
		assertEquals("new", text(new File(t, "a.txt")));
	}
}
