// Stand-in for ess FilePicker (com.ess.filepicker.model.EssFile): only the members the app calls.
package com.ess.filepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.net.URLConnection;

public class EssFile implements Parcelable {

    private final File file;

    public EssFile(File file) {
        this.file = file;
    }

    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    public String getName() {
        return file.getName();
    }

    public String getMimeType() {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the absolute path goes into the parcel, so a received EssFile works out its name
        // and MIME type again from that path, whereas the library's EssFile carries more fields
        // than the path.
        dest.writeString(file.getAbsolutePath());
    }

    public static final Creator<EssFile> CREATOR = new Creator<EssFile>() {
        @Override
        public EssFile createFromParcel(Parcel in) {
            return new EssFile(new File(in.readString()));
        }

        @Override
        public EssFile[] newArray(int size) {
            return new EssFile[size];
        }
    };
}
