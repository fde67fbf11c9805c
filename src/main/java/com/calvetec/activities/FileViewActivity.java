/*
 * Opens a file browser fragment at a chosen folder and runs a contextual action mode for one
 * selected entry. onCreate works out the start path from the intent and passes it to
 * FileListFragment with the source tag "storage". startSelection opens the action mode on its
 * first call and only retitles it on later calls. onDestroyActionMode clears the field, so the
 * next selection starts a fresh mode.
 */
package com.calvetec.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import com.calvetec.clean.FileListFragment;
import com.calvetec.filebrowser.FileItem;
import com.calvetec.util.FileUtils;

/**
 * File browser screen: hosts FileListFragment, opened at the intent's root_directory extra, else at
 * the path of its data Uri, else at the storage root. A long press selects an entry in an action
 * mode, which going into another folder closes.
 */
public class FileViewActivity extends AppCompatActivity implements ActionMode.Callback {
    /**
     * Non-null only while the action mode is shown; it is exposed through getActionMode.
     */
    private ActionMode actionMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String path = intent.getStringExtra("root_directory");
            if (TextUtils.isEmpty(path) && intent.getData() != null) {
                path = intent.getData().getPath();
            }
            if (TextUtils.isEmpty(path)) {
                path = FileUtils.getStorageRoot();
            }
            Bundle args = new Bundle();
            args.putString("path", path);
            args.putString("from", "storage");
            FileListFragment fragment = new FileListFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    public void startSelection(FileItem item) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(this);
        }
        // startSupportActionMode may return null, so the title and subtitle are set only when a
        // mode exists.
        if (actionMode != null) {
            actionMode.setTitle(item.name);
            actionMode.setSubtitle(item.path);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the mode start; no menu items are added, so the bar shows only the
        // title and subtitle.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework that nothing in the menu changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Cleared when the mode ends, so startSelection creates a new mode next time instead of
        // retitling a dead one.
        actionMode = null;
    }
}
