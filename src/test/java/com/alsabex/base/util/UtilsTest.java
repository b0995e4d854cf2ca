/*
 * JUnit checks of TimeUtils duration formatting and of the FileUtils parent-path helpers. The
 * TemporaryFolder rule gives each test a fresh root for the directory checks and deletes it
 * afterwards.
 */
package com.alsabex.base.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void formatDurationAsClock() {
        // 65,999 ms shows as 1:05, so leftover milliseconds are dropped, not rounded. Hours appear
        // only from one hour up, and a negative value keeps its sign in front.
        assertEquals("1:05", TimeUtils.formatDuration(65_999));
        assertEquals("1:02:05", TimeUtils.formatDuration(3_725_000));
        assertEquals("-1:02:05", TimeUtils.formatDuration(-3_725_000));
    }

    @Test
    public void formatDurationAbbreviated() {
        assertEquals("1h02min", TimeUtils.formatDuration(3_725_000, true));
        // 125,000 ms is 2 min 5 s, yet it shows as 2min: the seconds part is left out here.
        assertEquals("2min", TimeUtils.formatDuration(125_000, true));
        assertEquals("5s", TimeUtils.formatDuration(5_000, true));
        assertEquals("-5s", TimeUtils.formatDuration(-5_000, true));
    }

    @Test
    public void getParentPath() {
        String s = File.separator;
        assertEquals("a" + s + "b", FileUtils.getParentPath("a" + s + "b" + s + "c.apk"));
        // A path whose only separator is the leading one, or that has no separator, yields an
        // empty string; null yields null.
        assertEquals("", FileUtils.getParentPath(s + "x"));
        assertEquals("", FileUtils.getParentPath("x"));
        assertNull(FileUtils.getParentPath(null));
    }

    @Test
    public void makeParentDirs() throws Exception {
        File target = new File(tmp.getRoot(), "a/b/c.apk");
        assertTrue(FileUtils.makeParentDirs(target.getPath()));
        assertTrue(target.getParentFile().isDirectory());
        // Calling again when the directories already exist still returns true. A parent that is
        // the root, or one that is a plain file, gives false.
        assertTrue(FileUtils.makeParentDirs(target.getPath()));
        assertFalse(FileUtils.makeParentDirs(File.separator + "x"));
        File plain = tmp.newFile("plain");
        assertFalse(FileUtils.makeParentDirs(new File(plain, "c.apk").getPath()));
    }
}
