/*
 * Manages model files in two folders: lens_model_temp under the directory given to the
 * constructor, and lens_model_data under the app's files dir. copyBundledModel uses resourceIdFor
 * and copyRawResource to copy bundled raw resources into the data folder. listMissingFiles reports
 * which of the MODEL_FILES are absent or empty there. saveDownload writes a stream into the temp
 * folder, and clearTemp and clearData delete folder contents. ensureDataDir runs before copying or
 * listing so that the data folder exists.
 */
package app.lens.model;

import android.content.Context;
import android.content.res.Resources;

import app.R;
import app.util.TagLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LensModelStore {

    /**
     * Expected names in the data folder; copyBundledModel copies each one, listMissingFiles checks
     * each one, and resourceIdFor maps each one to a raw resource.
     */
    public static final String[] MODEL_FILES = {
            "current.json",
            "labels.txt",
            "model.tflite"};

    /**
     * Base only for the temp folder; the data folder is always resolved from the Context instead.
     */
    public File directory;

    public LensModelStore(File directory) {
        this.directory = directory;
    }

    /**
     * Deletes only the direct children of the temp folder and then the folder itself; File.delete
     * returns false for a non-empty directory, so the folder stays if any child remains.
     */
    public void clearTemp() {
        if(new File(directory.getAbsolutePath() +
                File.separator +
                "lens_model_temp").exists()){
            File temp = new File(directory.getAbsolutePath() +
                    File.separator +
                    "lens_model_temp");
            // listFiles returns null when the path is not a directory or cannot be read.
            if(temp.listFiles()!= null) {
                for (File f : temp.listFiles())
                {
                    boolean res = f.delete();
                    if(!res){
                        Objects.requireNonNull(TagLogger.getInstance());
                    }
                }
            } else {
                Objects.requireNonNull(TagLogger.getInstance());
            }
            // A SecurityException from the final delete is swallowed, so clearTemp does not throw
            // it.
            try{
                temp.delete();
            } catch (SecurityException e){

            }
        }
    }
    /**
     * mkdir creates just this one level, which works because the app's files dir already exists.
     */
    public void ensureDataDir(Context context) {
        File f = new File(context.getFilesDir().getAbsoluteFile() +
                File.separator +
                "lens_model_data");
        if(!f.exists()){
            if(!f.mkdir()){
                Objects.requireNonNull(TagLogger.getInstance());
            }
        }
    }

    /**
     * Writes the raw resource to the data folder under filename, replacing any existing file; any
     * throwable, IOException included, is rethrown unchecked through sneakyThrow even though the
     * method declares none.
     */
    public final void copyRawResource(Context context, String filename, int resId) {
        try {
            ensureDataDir(context);
            OutputStream output = null;

            File f = new File(context.getFilesDir().getAbsoluteFile() +
                    File.separator +
                    "lens_model_data" +
                    File.separator +
                    filename);
            output = new FileOutputStream(f);

            final Resources res = context.getResources();
            final InputStream is = res.openRawResource(resId);
            int count = 0;
            byte[] buffer = new byte[4096];

            // Full 4096-byte reads are written as they are, and shorter reads copy only count
            // bytes; for example, a 10000-byte resource is written as 4096, 4096, then 1808 bytes.
            while ((count = is.read(buffer)) > 0) {
                if(4096 == count){
                    output.write(buffer);
                } else {
                    byte[] buffAdj = new byte[count];
                    System.arraycopy(buffer, 0, buffAdj, 0, count);
                    output.write(buffAdj);
                }
            }
            is.close();
            output.flush();
            output.close();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Deletes every entry listed in the data folder but keeps the folder; if the folder is
     * missing, list returns null and nothing happens.
     */
    public void clearData(Context context) {
        String[]file = new File(context.getFilesDir().getAbsoluteFile() +
                File.separator +
                "lens_model_data").list();
        if(file != null) {
            for(String s: file){
                new File(context.getFilesDir().getAbsoluteFile() +
                        File.separator +
                        "lens_model_data" +
                        File.separator +
                        s).delete();
            }
        }

    }

    /**
     * Returns, in MODEL_FILES order, each name that is absent from the data folder or has length
     * 0; an empty list means all three are present and non-empty.
     */
    public List<String> listMissingFiles(Context context) {

        ensureDataDir(context);

        List<String> missingFiles = new ArrayList<>();
        String[] file = new File(context.getFilesDir().getAbsoluteFile() +
                File.separator +
                "lens_model_data").list();
        for(String expectedFile : MODEL_FILES){

            boolean foundFile = false;
            boolean foundValid = false;

            for(String actualFile : file){
                if(expectedFile.equals(actualFile)){
                    foundFile = true;
                }
            }

            // A zero-length file counts as missing, for example an empty model.tflite.
            if(foundFile){
                if(new File(context.getFilesDir().getAbsoluteFile() +
                        File.separator +
                        "lens_model_data" +
                        File.separator +
                        expectedFile).length() > 0){
                    foundValid = true;
                }
            }

            if(!foundFile || !foundValid){
                missingFiles.add(expectedFile);
            }
        }

        return missingFiles;
    }


    /**
     * Writes the stream to lens_model_temp/current.json, replacing it; IOException propagates, and
     * the stream is not closed here.
     */
    public void saveDownload(InputStream inputStream) throws IOException {



        File f = new File(directory.getAbsolutePath() +
                File.separator +
                "lens_model_temp");

        // mkdir makes one level only, so directory must already exist.
        if(!f.exists()){
            f.mkdir();
        }

        f = new File(directory.getAbsolutePath() +
                "" +
                File.separator +
                "lens_model_temp" +
                File.separator +
                "current.json");
        OutputStream output = new FileOutputStream(f);
        int count = 0;
        byte[] buffer = new byte[4096];

        while ((count = inputStream.read(buffer)) > 0) {
            if(4096 == count){
                output.write(buffer);
            } else {
                byte[] buffAdj = new byte[count];
                System.arraycopy(buffer, 0, buffAdj, 0, count);
                output.write(buffAdj);
            }
        }

        output.flush();
        output.close();
    }


    /**
     * Copies the three bundled files in order; the first failure stops the loop, leaving earlier
     * files copied and later ones not.
     */
    public void copyBundledModel(Context context) {
        ensureDataDir(context);
        for(String filename : MODEL_FILES) {

            int resId = resourceIdFor(filename);
            try {
                copyRawResource(context, filename, resId);
            } catch (Exception e) {
                Objects.requireNonNull(TagLogger.getInstance());
                throw e;
            }

        }
    }


    /**
     * Unknown names give 0, which is never a valid resource id.
     */
    public final int resourceIdFor(String filename) {
        int resId;
        switch (filename){
            case "current.json":
                resId = R.raw.current;
                break;
            case "labels.txt":
                resId = R.raw.labels;
                break;
            case "model.tflite":
                resId = R.raw.model;
                break;
            default:
                resId = 0;
        }
        return resId;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
