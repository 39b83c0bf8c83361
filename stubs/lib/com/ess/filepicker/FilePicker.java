// Stand-in for ess FilePicker (com.ess.filepicker.FilePicker): only the builder chain the app
// calls. start() opens FilePickerActivity for a result; the chosen files come back as an
// ArrayList<EssFile> under EXTRA_RESULT_SELECTION.
package com.ess.filepicker;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class FilePicker {

    static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    static final String EXTRA_MAX_COUNT = "max_count";
    static final String EXTRA_FILE_TYPES = "file_types";

    private final Fragment fragment;
    private int maxCount = 1;
    private String[] fileTypes = new String[0];
    private int requestCode;

    private FilePicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static FilePicker from(Fragment fragment) {
        return new FilePicker(fragment);
    }

    /** 按文件类型选择 */
    public FilePicker chooseForMimeType() {
        // Has an empty body here; start() always opens the folder-browsing FilePickerActivity,
        // whereas the library uses this call to select its by-type picker.
        return this;
    }

    public FilePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePicker setFileTypes(String... fileTypes) {
        this.fileTypes = fileTypes;
        return this;
    }

    public FilePicker requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        Intent intent = new Intent(fragment.getActivity(), FilePickerActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_FILE_TYPES, fileTypes);
        fragment.startActivityForResult(intent, requestCode);
    }
}
