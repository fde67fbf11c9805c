/*
 * Drives a file list and its breadcrumb bar for a host that supplies views and receives path
 * changes. It holds the current path; opening a directory item or jumping to root changes it and
 * then calls refreshBreadcrumbs, which rebuilds one clickable crumb per path segment and reports
 * the new path with the sort provider to the host. A separate pending path lazily defaults to the
 * current one. The list view must exist in the host, while the back button and empty layout may be
 * absent.
 */
package com.calvetec.filebrowser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;

import com.calvetec.activities.FileViewActivity;
import com.calvetec.battery.R;
import com.calvetec.util.FileUtils;

import java.io.File;
import java.util.List;

public class FileNavigator {
    /**
     * Handed to the host on every path change.
     */
    public SortProvider sortProvider;
    /**
     * Updated only through setCurrentPath, not when a directory is entered.
     */
    public String lastPath;
    private FileListener host;
    private ImageView backButton;
    private Context context;
    private int depth;
    private LinearLayout breadcrumbLayout = null;
    HorizontalScrollView breadcrumbScroll = null;
    private RelativeLayout emptyLayout;
    private ListView fileList;
    private String currentPath;
    private String pendingPath;
    private RootPaths rootPaths = RootPaths.DEFAULT;

    public FileNavigator(FileListener host) {
        this.host = host;
        this.sortProvider = new SortProvider();
        this.context = this.host.getContext();
        this.breadcrumbLayout = (LinearLayout) this.host.findView(R.id.aF);
        this.breadcrumbScroll = (HorizontalScrollView) this.host.findView(R.id.aH);
        this.backButton = (ImageView) this.host.findView(R.id.aG);
        if (this.backButton != null) {
            this.backButton.setOnClickListener(new RootClickListener(this));
        }
        this.fileList = (ListView) this.host.findView(R.id.ak);
        this.fileList.setLongClickable(true);
        this.fileList.setOnItemLongClickListener(new ItemLongClickListener(this));
        this.fileList.setOnItemClickListener(new ItemClickListener(this));
        this.emptyLayout = (RelativeLayout) this.host.findView(R.id.aT);
    }

    /**
     * The first read with no pending path copies the current one and keeps it, so later directory
     * changes leave it alone until setPendingPath is called.
     */
    public final String getPendingPath() {
        if (this.pendingPath == null) {
            this.pendingPath = this.currentPath;
        }
        return this.pendingPath;
    }

    public final String getRootPath() {
        return this.rootPaths.path;
    }

    public final void setRootPaths(RootPaths rootPaths) {
        this.rootPaths = rootPaths;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * Only directory items change the path; a null item or a file is ignored.
     */
    public final void enterDirectory(AdapterView<?> parent, int position) {
        FileItem item = (FileItem) parent.getAdapter().getItem(position);
        if (item == null)
            return;
        if (item.isDirectory) {
            // The root path already ends with a separator
            this.currentPath = ((this.currentPath.equals("/") ? new StringBuilder().append(this.currentPath)
                    : new StringBuilder()
                            .append(this.currentPath).append(File.separator))
                    .append(item.name).toString());
            // The context must be a FileViewActivity or this cast throws; an open action mode is
            // closed before the breadcrumbs are rebuilt.
            ActionMode actionMode = ((FileViewActivity) this.context).getActionMode();
            if (actionMode != null)
                actionMode.finish();
            refreshBreadcrumbs();
        }
    }

    /**
     * Sets both paths at once but leaves the breadcrumbs and lastPath untouched.
     */
    public final void setPendingPath(String path) {
        this.pendingPath = path;
        this.currentPath = path;
    }

    public final void refreshBreadcrumbs() {
        // Views not found at construction are looked up again here.
        if (this.breadcrumbLayout == null)
            this.breadcrumbLayout = (LinearLayout) this.host.findView(R.id.aF);
        this.breadcrumbLayout.removeAllViews();
        List<String> segments = FileUtils.splitPath(this.currentPath);
        for (int i = 0; i < segments.size(); i++) {
            // Each segment labels its crumb through FileUtils.getName and is kept whole as the
            // crumb's tag for its click listener.
            String segment = segments.get(i);
            View crumbView = LayoutInflater.from(this.context).inflate(R.layout.u, null);
            ((TextView) crumbView.findViewById(R.id.aI)).setText(FileUtils.getName(segment));
            crumbView.setTag(segment);
            crumbView.setOnClickListener(new PathClickListener(this));
            this.breadcrumbLayout.addView(crumbView);
            if (this.breadcrumbScroll == null)
                this.breadcrumbScroll = (HorizontalScrollView) this.host.findView(R.id.aH);
            // A scroll is posted after each crumb is added, so it runs once layout has happened.
            this.breadcrumbScroll.post(new ScrollRunnable(this));
        }
        // The host is notified and the empty layout is shown after every rebuild, whatever the
        // folder holds.
        this.host.onPathChanged(this.currentPath, this.sortProvider);
        if (this.emptyLayout != null)
            this.emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Also records the path as lastPath; the breadcrumbs are not rebuilt here.
     */
    public final void setCurrentPath(String path) {
        this.currentPath = path;
        this.lastPath = this.currentPath;
    }
}
