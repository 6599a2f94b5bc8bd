// Stand-in for the support library's android.support.v4.content.FileProvider, written for this app.
// It names a file by a content:// URI (content://<authority>/root/<absolute path>) and serves
// that file for reading and writing. The manifest declares it with the app's authority.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class FileProvider extends ContentProvider {

    private static final String ROOT = "root";

    // The content URI that names this file under the given authority.
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = file.getAbsolutePath();
        return new Uri.Builder()
                .scheme("content")
                .authority(authority)
                .encodedPath("/" + ROOT + Uri.encode(path, "/"))
                .build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    // The MIME type guessed from the file's extension.
    @Override
    public String getType(Uri uri) {
        String name = fileFor(uri).getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String extension = name.substring(dot + 1).toLowerCase();
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (type == null) {
                type = URLConnection.guessContentTypeFromName(name);
            }
            if (type != null) {
                return type;
            }
        }
        return "application/octet-stream";
    }

    // One row with the file's display name and size (or only the columns asked for).
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileFor(uri);
        if (projection == null) {
            projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        }
        List<String> columns = new ArrayList<String>();
        List<Object> values = new ArrayList<Object>();
        for (String column : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(column)) {
                columns.add(column);
                values.add(file.getName());
            } else if (OpenableColumns.SIZE.equals(column)) {
                columns.add(column);
                values.add(file.length());
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]), 1);
        cursor.addRow(values.toArray());
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }

    // The file a URI from getUriForFile names.
    private static File fileFor(Uri uri) {
        String path = uri.getPath();
        String prefix = "/" + ROOT + "/";
        if (path == null || !path.startsWith(prefix)) {
            throw new IllegalArgumentException("Not a file URI of this provider: " + uri);
        }
        return new File(path.substring(prefix.length() - 1));
    }
}
