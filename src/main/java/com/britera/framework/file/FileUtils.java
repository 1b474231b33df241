package com.britera.framework.file;

import android.app.Application;
import android.content.res.AssetManager;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {

    /**
     * DIRECTORY is relative to the external storage root. Missing folders are created and an
     * existing file is overwritten. Errors are only logged, so the caller cannot tell whether the
     * write succeeded.
     */
    public static void writeToFile(String DIRECTORY, String fileName, String content) {

        File sdCard = Environment.getExternalStorageDirectory();

        DIRECTORY = sdCard + File.separator + DIRECTORY;
        File directory = new File(DIRECTORY);
        // The result is ignored. If creation fails, opening the stream throws and the error is
        // logged.
        directory.mkdirs();

        File file = new File(directory, fileName);
        try {
            file.createNewFile();

            FileOutputStream fOut = new FileOutputStream(file);
            // No charset is given, so the platform default encoding is used.
            OutputStreamWriter myOutWriter =new OutputStreamWriter(fOut);
            try {
                myOutWriter.append(content);
            } finally {
                // Closing the writer flushes its buffered characters and closes fOut with it.
                myOutWriter.close();
            }

            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }

    }

    /**
     * Writes the content of a string to a file. The file will be overridden in every case!
     * @param path The path of the file to write.
     * @param content The content to write.
     * @return true, if there was no error, otherwise false.
     */
    public static boolean saveToFile(@NonNull String path, @NonNull String content) {

        File file = new File(path);
        BufferedWriter bufferedWriter;

        try {
            // Opening truncates any existing file. If this step fails, an earlier file at the path
            // is deleted as well.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            try {
                bufferedWriter.write(content);
                bufferedWriter.flush();
            } finally {
                bufferedWriter.close();
            }

        } catch (IOException e) {

            // destroy the file to prevent data corruption
            if (file.exists() && file.isFile())
                file.delete();

            return false;
        }

        return true;
    }

    /**
     *
     * @param path The path of the file to be opened.
     * @returns a string, containing the content of that file.
     * If an error occurred, null will be returned.
     */
    @Nullable
    public static String readFromFile(@NonNull String path) {

        File file = new File(path);

        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            // Empty string for an empty file; null if the file is missing or unreadable.
            return readFromStream(fileInputStream);

        } catch (IOException e){
            return null;
        }
    }

    /**
     *
     * @param path The path of the file to be opened.
     * @returns a string, containing the content of that file.
     * If an error occurred, null will be returned.
     */
    @Nullable
    public static String readFromAssetFile(Application thisAppInstance, @NonNull String path) {

        try {
            AssetManager assetManager = thisAppInstance.getAssets();
            // path is relative to the app's assets folder.
            return readFromStream(assetManager.open(path));

        } catch (IOException e){
            return null;
        }
    }

    /**
     * Read the stream and make a string from it.
     * @param inputStream Stream to read from.
     * @return The string, containing the stream's content.
     * @throws IOException if a problem occurred.
     */
    @Nullable
    private static String readFromStream(@NonNull InputStream inputStream) throws IOException {

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        // Text is built chunk by chunk and decoded with the platform default charset.
        String stringBuffer = "";
        int i;
        char[] chars = new char[4096];

        // read returns -1 only at the end of the stream. A short count is a partial chunk, so only
        // i characters are copied; 5000 characters arrive as 4096 then 904.
        try {
            while ((i = bufferedReader.read(chars)) != -1) {

                stringBuffer += String.copyValueOf(chars, 0, i);
            }
        } finally {
            // Also closes the stream the caller passed in.
            bufferedReader.close();
        }

        return stringBuffer;
    }

    /**
     *
     * @param path Path of a File to search for.
     * @return true, if the referenced File exists.
     */
    public static boolean fileExists(@NonNull String path){

        File jf = new File(path);
        // False for directories as well as for missing paths.
        return jf.exists() && jf.isFile();
    }

    /**
     * Delete a File.
     * @param filePath The File to delete.
     * @return true, if the File was deleted
     */
    public static boolean deleteFile(@NonNull String filePath) {
        return deleteFile(new File(filePath));
    }

    /**
     * Delete a File.
     * @param file The File to delete.
     * @return true, if the File was deleted
     */
    public static boolean deleteFile(@NonNull File file) {
        if (file.exists() && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Move or rename a file.
     * @param origin The file that should be moved/renamed.
     * @param newFile The new "path". Can also be just a new name.
     * @return true if the file was moved, false if there was no file to move.
     */
    public static boolean moveFile(@NonNull File origin, @NonNull File newFile) {
        if (origin.exists() && origin.isFile()) {
            // renameTo may fail across file systems and then returns false. It is also false when
            // origin is missing or is a directory.
            return origin.renameTo(newFile);
        } else {
            return false;
        }
    }

    /**
     * Recursively remove this Folder and everything in it.
     * @param dir the File representing the folder.
     * @return true, if delete the folder and all its contents were successful
     */
    public static boolean deleteFolder(@NonNull File dir) {
        if (dir.exists() && dir.isDirectory()) {
            // Contents go first because File.delete refuses a non-empty directory. dir.delete is
            // still attempted even if some content could not be removed.
            boolean subDirsDeleted = deleteFolderContent(dir);
            return dir.delete() && subDirsDeleted;
        } else {
            return false;
        }
    }

    /**
     * Recursively remove everything in this Folder.
     * @param dir the File representing the folder.
     * @return true, if delete the folder's content was successful
     */
    public static boolean deleteFolderContent(@NonNull File dir) {
        if (dir.exists() && dir.isDirectory()) {
            boolean success = true;
            for (String child : dir.list()) {
                File subFile = new File(dir, child);
                // A failure is recorded, but the loop keeps deleting the remaining entries.
                if (subFile.isDirectory()) {
                    if(!deleteFolder(subFile)) success = false;
                } else {
                    if(!deleteFile(subFile)) success = false;
                }
            }
            return success;
        } else {
            // False when dir is missing or is not a directory.
            return false;
        }
    }

    //=============================================================================================
    // Useful methods for dir where it necessary
    //=============================================================================================

    /**
     * Creates the directory (including parents) if it does not exist yet.
     * @param path the directory path
     * @return the directory path
     */
    @NonNull
    public static String makeDir(String path) {
        try {
            return makeDir(new File(path));
        } catch (Throwable t) {
            // Wraps any failure unchecked and adds the path, so callers need no throws clause.
            throw new RuntimeException("mkDir error: path: " + path, t);
        }
    }


    /**
     * Creates the directory (including parents) if it does not exist yet.
     * @param dir the directory
     * @return dir.toString()
     */
    @NonNull
    public static String makeDir(File dir) {
        try {
            if (!dir.exists()) {
                dir.mkdirs();
                // Existence is rechecked instead of trusting the return value of mkdirs, so a
                // folder created concurrently still counts as success.
                if (!dir.exists())  // still doesnt exist?
                    throw new FileNotFoundException();

            }
            // Same result whether the folder already existed or was just created.
            return dir.toString();
        } catch (Throwable t) {
            throw new RuntimeException("mkDir error: dir: " + dir, t);
        }
    }

    /**
     * Creates the directory path/suffix if it does not exist yet.
     * @param path the base path
     * @param suffix the sub path appended to path
     * @return the directory path
     */
    @NonNull
    public static String makeDir(String path, String suffix){
        try {
            return makeDir(new File(appendPaths(path, suffix)));
        } catch (Throwable t) {
            throw new RuntimeException("mkDir error: path: " + path + " suffix:" + suffix, t);
        }
    }

    /**
     *  add any number of paths together making sure all the slashes line up
     *  path1/path2/path3/path4
     *  Stops at the first null path.
     * @param paths the paths to join
     * @return the joined path, or null if paths is null
     */
    public static String appendPaths(String... paths) {
        // A null array gives null. A null element ends the join, so ("a", null, "b") gives "a".
        if(paths == null) return null;

        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String p : paths) {
            if(p == null)
                break;
            if(first)
                first = false;
            else if(sb.length() > 0 && !sb.substring(sb.length() - 1).equals("/"))
                 sb.append("/");
            sb.append(p);
        }
        return sb.toString();
    }

}
