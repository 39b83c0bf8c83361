// Stand-in for ess FilePicker's picking screen: lists the folders and the files of the wanted
// types in a folder (from external storage down), lets the user tick up to the maximum count
// and returns them as EssFiles.
package com.ess.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ess.filepicker.model.EssFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FilePickerActivity extends Activity {

    private final List<File> entries = new ArrayList<>();
    private final ArrayList<EssFile> chosen = new ArrayList<>();
    private final List<String> chosenPaths = new ArrayList<>();
    private File root, dir;
    private int maxCount;
    private List<String> types;
    private TextView pathView;
    private Button okButton;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(FilePicker.EXTRA_MAX_COUNT, 1);
        String[] t = getIntent().getStringArrayExtra(FilePicker.EXTRA_FILE_TYPES);
        types = t == null ? new ArrayList<String>() : Arrays.asList(t);
        root = dir = Environment.getExternalStorageDirectory();

        // The screen is built in code as a path line, an OK button and a plain ListView, whereas
        // the library's picking screens use their own layouts.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        pathView = new TextView(this);
        okButton = new Button(this);
        bar.addView(pathView, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(okButton);
        layout.addView(bar);
        ListView list = new ListView(this);
        layout.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(layout);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File f = entries.get(position);
                if (f.isDirectory()) {
                    show(f);
                } else {
                    toggle(f);
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(FilePicker.EXTRA_RESULT_SELECTION, chosen));
                finish();
            }
        });
        show(dir);
    }

    private void show(File folder) {
        dir = folder;
        entries.clear();
        if (!dir.equals(root)) {
            entries.add(dir.getParentFile());
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory()) entries.add(f);
            }
            for (File f : files) {
                if (f.isFile() && wanted(f)) entries.add(f);
            }
        }
        refresh();
    }

    private boolean wanted(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return types.isEmpty() || dot >= 0 && types.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    private void toggle(File f) {
        int i = chosenPaths.indexOf(f.getAbsolutePath());
        if (i >= 0) {
            chosenPaths.remove(i);
            chosen.remove(i);
        } else if (chosen.size() >= maxCount) {
            Toast.makeText(this, "最多选择" + maxCount + "个文件", Toast.LENGTH_SHORT).show();
        } else {
            chosenPaths.add(f.getAbsolutePath());
            chosen.add(new EssFile(f));
        }
        refresh();
    }

    private void refresh() {
        pathView.setText(dir.getAbsolutePath());
        okButton.setText("确定(" + chosen.size() + "/" + maxCount + ")");
        okButton.setEnabled(!chosen.isEmpty());
        adapter.clear();
        for (int i = 0; i < entries.size(); i++) {
            File f = entries.get(i);
            if (i == 0 && !dir.equals(root)) {
                adapter.add("../ 上一级");
            } else if (f.isDirectory()) {
                adapter.add(f.getName() + "/");
            } else {
                adapter.add((chosenPaths.contains(f.getAbsolutePath()) ? "[✓] " : "[  ] ") + f.getName());
            }
        }
    }
}
