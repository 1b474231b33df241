/*
 * Robolectric tests of user preferences and file helpers. SharedPreferencesUser keeps a token, a
 * name and a picture that a second instance over the same application reads back, and clearData
 * resets them. FileUtils creates directories, writes, reads, moves and deletes files, joins paths
 * and reads assets. Every test works against the storage of the Robolectric application.
 */
package com.britera;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import com.britera.framework.data.HSharedPreferences;
import com.britera.framework.file.FileUtils;
import com.britera.helpers.SharedPreferencesUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * The Robolectric application whose preferences and files directory every test here uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void userPreferencesKeepTokenNameAndPicture() {
        SharedPreferencesUser user = new SharedPreferencesUser(app);
        // Before any token is set, the token is not valid and the name reads "nome", the default
        // the later checks expect again.
        assertFalse(user.validToken());
        assertEquals("nome", user.getName());
        // A blank token made of one space still counts as not valid.
        user.setToken(" ");
        assertFalse(user.validToken());
        user.setToken("tk");
        user.setName("Ana");
        // The 30x20 bitmap is stored as base64; the width and height checks below show that the
        // round trip keeps its size.
        user.setPicToBase64(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        // A fresh instance over the same application reads what the first one wrote, so the values
        // live in preferences rather than in the object.
        SharedPreferencesUser again = new SharedPreferencesUser(app);
        assertTrue(again.validToken());
        assertEquals("Ana", again.getName());
        Bitmap pic = again.getPicFromBase64();
        assertEquals(30, pic.getWidth());
        assertEquals(20, pic.getHeight());
        // A store named "APP_PREFS" in mode 0 has no "TOKEN" entry after the token was set.
        assertNull(new HSharedPreferences(app, "APP_PREFS", 0).getData("TOKEN"));
        // Clearing through one instance also resets what the other instance, user, reads back.
        again.clearData();
        assertFalse(user.validToken());
        assertEquals("nome", user.getName());
    }

    @Test
    public void filesAreSavedReadMovedAndDeleted() {
        // Creates the nested path "a/b" under the files directory and returns the resulting
        // directory path.
        String dir = FileUtils.makeDir(app.getFilesDir().getPath(), "a/b");
        assertTrue(new File(dir).isDirectory());
        // 5000 x characters plus a final y make the round trip cover a long text with a distinct
        // last character.
        String path = FileUtils.appendPaths(dir, "f.txt"), text = "x".repeat(5000) + "y";
        assertTrue(FileUtils.saveToFile(path, "old"));
        // The read below equals text alone, so a second save replaces the earlier "old" content
        // rather than appending to it.
        assertTrue(FileUtils.saveToFile(path, text));
        assertEquals(text, FileUtils.readFromFile(path));
        assertTrue(FileUtils.fileExists(path));
        // fileExists answers false for a directory, even one that exists.
        assertFalse(FileUtils.fileExists(dir));
        File moved = new File(dir, "g.txt");
        assertTrue(FileUtils.moveFile(new File(path), moved));
        // The second move fails because the source is already gone.
        assertFalse(FileUtils.moveFile(new File(path), moved));
        assertNull(FileUtils.readFromFile(path));
        // The subdirectory "no" does not exist and saveToFile returns false, so it does not create
        // missing parents.
        assertFalse(FileUtils.saveToFile(dir + "/no/f.txt", "x"));
        // Writes h.txt into "a" next to "b", so "a" holds both a file and a non-empty folder when
        // it is cleared.
        FileUtils.saveToFile(dir + "/../h.txt", "h");
        File top = new File(app.getFilesDir(), "a");
        // deleteFolderContent empties "a" but keeps the folder itself, as the next check shows.
        assertTrue(FileUtils.deleteFolderContent(top));
        assertTrue(top.isDirectory() && top.list().length == 0);
        assertTrue(FileUtils.deleteFolder(top));
        // Once the folder is gone, deleting it again and deleting the moved file both return
        // false.
        assertFalse(top.exists() || FileUtils.deleteFolder(top) || FileUtils.deleteFile(moved.getPath()));

        // The relative directory is resolved under the external storage directory, as the path
        // read back shows.
        FileUtils.writeToFile("rotas/logs", "log.txt", "hi");
        assertEquals("hi", FileUtils.readFromFile(Environment.getExternalStorageDirectory() + "/rotas/logs/log.txt"));
    }

    @Test
    public void assetFileIsRead() {
        // note.txt is a test asset; its trailing newline is kept in the returned text.
        assertEquals("rotas asset\n", FileUtils.readFromAssetFile(app, "note.txt"));
        // A missing asset gives null rather than an exception.
        assertNull(FileUtils.readFromAssetFile(app, "none.txt"));
    }

    @Test
    public void appendPathsJoinsWithOneSlashAndStopsAtNull() {
        // The trailing slash of "b/" is not doubled when "c" is joined.
        assertEquals("a/b/c", FileUtils.appendPaths("a", "b/", "c"));
        // An empty first part adds no leading slash.
        assertEquals("b", FileUtils.appendPaths("", "b"));
        // A null part ends the join, so "b" after it is dropped.
        assertEquals("a", FileUtils.appendPaths("a", null, "b"));
        assertNull(FileUtils.appendPaths((String[]) null));
    }
}
