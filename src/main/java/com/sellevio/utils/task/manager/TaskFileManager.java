/*
 * Stores and unpacks zip packages for tasks on local storage. A caller can derive a base name from
 * a download URL with extractFileName, write an HTTP response body to <name>.zip with saveZipFile,
 * expand an archive into TaskConfig.TASK_DIR with unzipFile, and remove <name>.zip from that
 * folder with deleteZipFile. The class keeps no state beyond its eagerly created single instance.
 * deleteZipFile and unzipFile always work in TaskConfig.TASK_DIR, whatever directory saveZipFile
 * was given.
 */
package com.sellevio.utils.task.manager;

import android.text.TextUtils;

import com.sellevio.utils.common.http.HttpResponse;
import com.sellevio.utils.task.util.TaskConfig;
import com.sellevio.utils.task.util.TaskUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TaskFileManager {

    private static final TaskFileManager instance = new TaskFileManager();

    private TaskFileManager(){}

    public static TaskFileManager getInstance() {
        return instance;
    }

    /**
     * get file name without extension from url
     */
    public String extractFileName(String s3Url) {
        // Takes the text after the last slash and drops everything from the last dot on: for
        // .../pkg/task.v2.zip the slice is /task.v2.zip and the result is task.v2. Null or empty
        // input gives null.
        if(!TextUtils.isEmpty(s3Url)) {
            String tempUrl = s3Url.substring(s3Url.lastIndexOf("/"));
            return tempUrl.substring(1,tempUrl.lastIndexOf("."));
        }
        return null;
    }

    /**
     * save response body as a zip file
     * @return the saved file, or null on failure
     */
    public File saveZipFile(HttpResponse response, String fileName, String directory){
        // Writes the whole body in one call into directory/fileName.zip, creating the directory
        // first if needed. Any exception is printed and makes the result null, and the stream is
        // closed in the finally block on both paths.
        FileOutputStream out = null;
        File file = null;
        try {
            File dir = new File(directory);
            if(!dir.exists()){
                dir.mkdirs();
            }
            String zipName = fileName + ".zip";
            file = new File(directory,zipName);
            out = new FileOutputStream(file);
            out.write(response.body);
            out.flush();
        }  catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            try {
                if(out != null) {
                    out.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * delete file
     */
    public void deleteZipFile(String fileName) {
        // Builds TASK_DIR/fileName.zip, so it removes what saveZipFile wrote only when that call
        // was given TaskConfig.TASK_DIR as its directory.
        String filePath = TaskConfig.TASK_DIR + File.separator + fileName + ".zip";
        TaskUtils.deleteFile(filePath);
    }

    /**
     * unzip file
     */
    public void unzipFile(File file){
        // Extracts each entry under TaskConfig.TASK_DIR and overwrites existing files. Errors are
        // printed, not thrown, so entries written before a failure stay on disk.
        String baseFolderName = TaskConfig.TASK_DIR + File.separator;
        ZipInputStream zis = null;
        ZipEntry zipEntry = null;
        File destFile = null;
        String destFolderName;
        try {
            zis = new ZipInputStream(new FileInputStream(file));
            // Uses the canonical form with a trailing separator, so the prefix test below rejects
            // a sibling folder whose name only begins with the base folder's name.
            String basePath = new File(baseFolderName).getCanonicalPath() + File.separator;
            while((zipEntry = zis.getNextEntry()) != null){
                String fileName = zipEntry.getName();
                // Entries whose suffix TaskUtils reports as p are written under the same base name
                // with an .htm extension instead.
                if("p".equals(TaskUtils.getFileSuffix(fileName))){
                    fileName = TaskUtils.getFileNameWithoutSuffix(fileName) + ".htm";
                }
                destFolderName = baseFolderName + fileName;
                destFile = new File(destFolderName);
                // skip entries that would be written outside the base folder
                if(!destFile.getCanonicalPath().startsWith(basePath)){
                    continue;
                }
                // Created for files as well as folders, so an entry listed before its own folder
                // entry still has a parent to write into.
                File parentFolder = destFile.getParentFile();
                if(!parentFolder.exists()){
                    parentFolder.mkdirs();
                }
                if(zipEntry.isDirectory()){
                    if(!destFile.exists()){
                        destFile.mkdirs();
                    }
                }else {
                    if(!destFile.exists()){
                        try {
                            destFile.createNewFile();
                        } catch (Exception i) {
                            i.printStackTrace();
                            // An entry whose file cannot be created is skipped, and extraction
                            // goes on with the next entry.
                            continue;
                        }
                    }
                    FileOutputStream tempFos = new FileOutputStream(destFile);
                    try {
                        int count;
                        byte[] buffer = new byte[1024];
                        // ZipInputStream.read returns -1 at the end of the current entry, so this
                        // copies exactly one entry in chunks of up to 1024 bytes.
                        while((count = zis.read(buffer)) > 0){
                            tempFos.write(buffer,0,count);
                        }
                        tempFos.flush();
                    } finally {
                        tempFos.close();
                    }
                }
            }
            zis.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }finally {
            try {
                if(zis != null)
                zis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
