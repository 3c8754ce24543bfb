package app.lens.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model representing a file entry for a model version
 */

public class FileEntry {

    @SerializedName("filename")
    @Expose
    public String fileName;

    @SerializedName("fullpath")
    @Expose
    public String fullPath;

    /**
     * Boxed, so a missing key reads as null rather than 0.
     */
    @SerializedName("size")
    @Expose
    public Integer size;

}
