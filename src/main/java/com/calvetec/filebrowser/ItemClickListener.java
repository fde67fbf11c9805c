/*
 * Handles taps on file rows. A folder is passed to the navigator with the list and position. A
 * file is opened with an ACTION_VIEW intent that carries a FileProvider content Uri and a MIME
 * type guessed from its extension.
 */
package com.calvetec.filebrowser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.calvetec.battery.R;

import java.io.File;
import java.util.Locale;

/**
 * Tap on a row: a folder is entered; a file is offered to the apps that can view its type.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Must match the FileProvider authority declared for the app; getUriForFile throws
     * IllegalArgumentException for a file outside the provider's configured paths.
     */
    static final String AUTHORITY = "launcher.mi.launcher.files";
    final FileNavigator navigator;

    ItemClickListener(FileNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileItem item = (FileItem) parent.getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        if (item.isDirectory) {
            navigator.enterDirectory(parent, position);
            return;
        }
        Context context = parent.getContext();
        File file = new File(item.path);
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, AUTHORITY, file), type != null ? type : "*/*");
        // Without this grant the receiving app could not read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.fb_no_app, Toast.LENGTH_SHORT).show();
        }
    }
}
