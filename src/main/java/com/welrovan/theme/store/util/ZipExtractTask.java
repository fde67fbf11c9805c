/*
 * Extracts a zip archive into a target directory on a background thread, then tells the app that a
 * theme changed and was installed. doInBackground runs extractZip, which sums the declared entry
 * sizes and publishes that total. It then checks each entry's canonical path and copies file
 * entries through copyStream into a ProgressOutputStream, which feeds bytesWritten and
 * reportProgress back into this task. The byte count, or -1, reaches onPostExecute on the UI
 * thread.
 */
package com.welrovan.theme.store.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.welrovan.theme.store.ThemeActions;
import com.welrovan.theme.store.ThemeChangeActions;
import com.c.analytics.AnalyticsApi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public final class ZipExtractTask extends AsyncTask<Void, Integer, Long> {

	private String tag = "ZipExtractorTaskUtil";
	private File sourceFile;
	private File targetDir;
	private Activity activity;
	
	/**
	 * The directory is created at construction and a failed mkdirs is only logged; context must be
	 * an Activity, because it is cast and later sends the broadcasts.
	 */
	public ZipExtractTask(String file, String location, Context context) {
		sourceFile = new File(file);
		targetDir = new File(location);
		if (!targetDir.exists()) {
			if (!targetDir.mkdirs())
				Log.e(tag, "Failed to make directories:"
						+ targetDir.getAbsolutePath());
		}
		activity = (Activity) context;
	}

	/**
	 * Always closes both streams; returns the bytes copied, or -1 after a read or write error.
	 */
	private static int copyStream(final InputStream in, final OutputStream out) {
		// Closing bout also closes the wrapped output, and closing bin closes the entry's input.
		final byte[] buf = new byte[8192];
		final BufferedInputStream bin = new BufferedInputStream(in, 8192);
		final BufferedOutputStream bout = new BufferedOutputStream(out, 8192);
		int count = 0;
		int total = 0;
		try {
			while ((count = bin.read(buf, 0, buf.length)) != -1) {
				bout.write(buf, 0, count);
				total += count;
			}
			bout.flush();
			return total;
		} catch (final IOException e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				bout.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
			try {
				bin.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}

	private long extractZip() {

		ZipFile zis = null;
		long size = 0;
		try {
			zis = new ZipFile(sourceFile);
			long totalSize = totalEntrySize(zis);
			// The first progress pair is 0 and the summed size, narrowed to int.
			publishProgress(0, (int) totalSize);
			for (final Enumeration<? extends ZipEntry> enu = zis.entries(); enu
					.hasMoreElements();) {
				final ZipEntry entry = enu.nextElement();

				// Each entry's canonical path must be the target itself or lie under it. The first
				// entry that escapes stops the whole extraction, which then counts as failed (-1).
				final File file = new File(targetDir, entry.getName());
				try {
					String destinationPathCanonical = targetDir.getPath();
					String destinationDirCanonical = new File(destinationPathCanonical).getCanonicalPath();
					String entryCanonical = file.getCanonicalPath();
					if (!entryCanonical.equals(destinationDirCanonical)
							&& !entryCanonical.startsWith(destinationDirCanonical + File.separator)){
						throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", entryCanonical)) ;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return -1;
				}

				if (!entry.isDirectory()) {
					File outFile = new File(targetDir, entry.getName());
					if (!outFile.getParentFile().exists()) {
						Log.e(tag, "make=" + outFile.getParentFile().getAbsolutePath() );
						outFile.getParentFile().mkdirs();
					}
					ProgressOutputStream streamOutput = new ProgressOutputStream(
							this, outFile);
					// A copy result of -1 ends the whole extraction; entries already written stay
					// until onPostExecute deletes the target.
					int copied = copyStream(zis.getInputStream(entry), streamOutput);
					streamOutput.close();
					if (copied < 0)
						return -1;
					size += copied;
				}
			}
			return size;
		} catch (final ZipException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// The archive name goes to the analytics service, then control falls through to -1; a
			// failure while reporting is only printed.
			try {
				AnalyticsApi.onEvent(activity, "zip格式转换有问题 " + zis.getName());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			if (null != zis) {
				try {
					zis.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Reached only when the archive could not be read: the extraction failed.
		return -1;
	}

	private static long totalEntrySize(final ZipFile zipFile) {
		long size = 0;
		for (final Enumeration<? extends ZipEntry> enu = zipFile.entries(); enu
				.hasMoreElements();) {
			final ZipEntry entry = enu.nextElement();
			// Entries of unknown size report -1 and are skipped, so sizes 100, -1 and 50 sum to
			// 150.
			if (entry.getSize() >= 0) {
				size += entry.getSize();
			}
		}
		return size;
	}

	@Override
	protected final Long doInBackground(Void... params) {
		return extractZip();
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
	}

	@Override
	protected final void onPostExecute(Long result) {
		// A failed extraction leaves no half-installed theme folder, so the broadcasts below show
		// the theme as not installed.
		if (result < 0) {
			FileUtils.deleteDirectory(targetDir.getPath());
		}
		// "%20" in the folder name becomes a space, so "Dark%20Blue" is renamed "Dark Blue".
		if (targetDir.getName().contains("%20")) {
			String targetName = targetDir.getName().replace("%20", " ");
			File renameFile = new File(targetDir.getParent(), targetName);
			targetDir.renameTo(renameFile);
		}
		// Failure and success both send the broadcasts; only a cancelled task skips them.
		if (!isCancelled()) {
			Intent intent = new Intent();
			intent.setAction(ThemeChangeActions.themeChangedAction);
			intent.setPackage(activity.getPackageName());
			activity.sendBroadcast(intent);
			Intent installThemeIntent = new Intent();
			installThemeIntent.setAction(ThemeActions.installedThemeAction);
			installThemeIntent.setPackage(activity.getPackageName());
			activity.sendBroadcast(installThemeIntent);
		}
	}

	/**
	 * Running total across all entries, raised only by ProgressOutputStream on the worker thread
	 * and never reset here.
	 */
	int bytesWritten = 0;

	// lets ProgressOutputStream publish progress from outside the task
	void reportProgress(Integer... values) {
		// publishProgress is protected in AsyncTask, so ProgressOutputStream reports through this
		// wrapper, one cumulative count per call.
		publishProgress(values);
	}

}
