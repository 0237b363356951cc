// Stand-in for Android's own SMS/MMS store (content://sms, content://mms), which the phone's
// Telephony provider keeps and Robolectric lacks. The host side (a test, the start) registers it
// for each authority. It keeps its rows in memory: query by folder or id, delete by id, insert.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SmsStoreProvider extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The folder's value in the type (SMS) or msg_box (MMS) column: inbox 1, sent 2. */
    static Integer folder(Uri uri) {
        String path = uri.getLastPathSegment();
        if ("inbox".equals(path)) return 1;
        if ("sent".equals(path)) return 2;
        return null;
    }

    static String folderColumn(Uri uri) {
        return "mms".equals(uri.getAuthority()) ? "msg_box" : "type";
    }

    static boolean matches(Uri uri, ContentValues row) {
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) return row.getAsLong("_id") == Long.parseLong(last);
        Integer folder = folder(uri);
        return folder == null || folder.equals(row.getAsInteger(folderColumn(uri)));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows) if (matches(uri, row)) found.add(row);
        String[] columns = projection != null ? projection
                : found.isEmpty() ? new String[]{"_id"} : found.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("_id", nextId++);
        Integer folder = folder(uri);
        if (folder != null) row.put(folderColumn(uri), folder);
        rows.add(row);
        return Uri.withAppendedPath(Uri.parse("content://" + uri.getAuthority()), row.getAsString("_id"));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Iterator<ContentValues> it = rows.iterator(); it.hasNext(); ) {
            if (matches(uri, it.next())) {
                it.remove();
                count++;
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
