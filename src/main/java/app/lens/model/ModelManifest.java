/*
 * Gson maps the JSON keys latest_version and files onto these fields; files stays null when that
 * key is absent.
 */
package app.lens.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model representing the manifest for model data
 */

public class ModelManifest {

    @SerializedName("latest_version")
    @Expose
    public String latestVersion;

    @SerializedName("files")
    @Expose
    public List<FileEntry> files = null;


}
