/*
 * Lets the user pick a storage folder and, after a storage permission check, hands that folder's
 * path to FirebaseService for upload. The browse button opens a directory picker that writes the
 * chosen path into the text field. The start button requires that field to be non-empty before
 * calling checkPermission with tag "100". proceedAfterPermission and grantPermissionfailed
 * override BaseActivity hooks: the first lists the folder and starts the service only when it has
 * at least one entry, and the second shows a toast.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.firebase.database.FirebaseDatabase;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.R;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.service.FirebaseService;

import java.io.File;

public class UploadActivity extends BaseActivity {

    private Button buttonStart, buttonBrowse;
    private EditText editTextFolder;


    private FirebaseDatabase database;
    private int counter = 0;
    /**
     * Filled by proceedAfterPermission from the chosen folder's listing, and only read there to
     * decide whether to start the service.
     */
    private File[] allFiles; //list of files...


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);

        buttonStart = (Button) findViewById(R.id.buttonStart);
        buttonBrowse = (Button) findViewById(R.id.buttonBrowse);

        editTextFolder = (EditText) findViewById(R.id.editTextFolder);


        buttonBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFolderPickerDialog();
            }
        });

        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty path is rejected here with an error on the field, so the permission
                // flow only starts once some path has been typed or picked.
                if (editTextFolder.getText().toString().length() > 0) {
                    checkPermission("100");
                } else {
                    editTextFolder.setError("select folder");
                }
            }
        });

    }

    public void showFolderPickerDialog() {
        DialogProperties properties = new DialogProperties();
        // The picker allows one directory, and its root, error and offset locations are all /mnt,
        // so browsing starts there.
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.DIR_SELECT;
        properties.root = new File("/mnt");
        properties.error_dir = new File("/mnt");
        properties.offset = new File("/mnt");
        properties.extensions = null;
        FilePickerDialog dialog = new FilePickerDialog(UploadActivity.this, properties);
        dialog.setTitle("Select Output Folder");

        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                //files is the array of the paths of files selected by the Application User.
                if (files.length > 0) {
                    editTextFolder.setText(files[0]);
                }
            }
        });

        dialog.show();
    }

    @Override
    public void proceedAfterPermission(String tag) {
        Log.v("jdoe", "proceedAfterPermission");
        // File.listFiles returns null when the path is not a directory or cannot be read, which is
        // why null is checked before length. An empty directory gives length 0 and also falls
        // through to the toast.
        allFiles = new File(editTextFolder.getText().toString()).listFiles();
        if (allFiles != null && allFiles.length > 0) {
            Intent intent = new Intent(this, FirebaseService.class);
            // The service gets the path string, not the file list.
            intent.putExtra("folder", editTextFolder.getText().toString());
            startService(intent);
        } else {
            Toast.makeText(this, "no files in folder", Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void grantPermissionfailed() {
        Toast.makeText(this, "storage permission need to upload.", Toast.LENGTH_LONG).show();
    }
}
