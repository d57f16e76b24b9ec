package com.jaeger.util;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the downloaded update to the package installer as a content:// URI of the app's own,
 * read-only; the installer reads it through the permission the install intent grants.
 */
public class UpdateFileProvider extends ContentProvider {

	static final String APK_NAME = "update.apk";
	static final String APK_TYPE = "application/vnd.android.package-archive";

	/** Where the update's apk is downloaded. */
	static File apkFile(Context context) {
		// External storage can be unavailable, which gives null here. The file then goes to
		// internal storage.
		File dir = context.getExternalFilesDir(null);
		return new File(dir != null ? dir : context.getFilesDir(), APK_NAME);
	}

	/** The downloaded apk's URI, under the authority that the manifest gives this provider. */
	static Uri apkUri(Context context) {
		// The authority is the package name plus ".update" and must match the manifest's. For
		// example, com.example.game gives com.example.game.update.
		return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
				.authority(context.getPackageName() + ".update").path(APK_NAME).build();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Only the one file name is served. Any other path fails with FileNotFoundException.
		if (!APK_NAME.equals(uri.getLastPathSegment())) {
			throw new FileNotFoundException(uri.toString());
		}
		// The file is opened read-only whatever mode the caller asks for.
		return ParcelFileDescriptor.open(apkFile(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return APK_TYPE;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Nothing can be queried, inserted, deleted or updated; only openFile serves data.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
