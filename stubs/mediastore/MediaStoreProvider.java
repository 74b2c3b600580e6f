// Stand-in for the phone's media database (Android's MediaStore provider, which Robolectric
// lacks): a ContentProvider on SQLite for the authority "media", answering the URIs the app uses:
// external/audio/media[/id], external/audio/playlists[/id], external/audio/playlists/id/members
// and external/audio/albumart[/album id] (whose files it opens). The host (tests, the start)
// registers it and adds the device's songs through insert.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    static final int AUDIO = 1, AUDIO_ID = 2, PLAYLISTS = 3, PLAYLIST_ID = 4, MEMBERS = 5, ALBUMART = 6, ALBUMART_ID = 7;
    static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/audio/media", AUDIO);
        MATCHER.addURI("media", "external/audio/media/#", AUDIO_ID);
        MATCHER.addURI("media", "external/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "external/audio/playlists/#", PLAYLIST_ID);
        MATCHER.addURI("media", "external/audio/playlists/#/members", MEMBERS);
        MATCHER.addURI("media", "external/audio/albumart", ALBUMART);
        MATCHER.addURI("media", "external/audio/albumart/#", ALBUMART_ID);
    }

    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The database lives in memory only, so every row is lost when the provider is created
        // again, unlike the phone's media database, which is kept on storage.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, artist_id INTEGER,"
                + " album TEXT, album_id INTEGER, track INTEGER, duration INTEGER, _data TEXT, _size INTEGER,"
                + " date_modified INTEGER, is_music INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
        db.execSQL("CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT)");
        // A member row carries its song's columns, as on the phone.
        db.execSQL("CREATE VIEW members AS SELECT m._id AS _id, m.playlist_id, m.audio_id, m.play_order,"
                + " a.title, a.artist, a.artist_id, a.album, a.album_id, a.track, a.duration, a._data, a._size,"
                + " a.date_modified, a.is_music FROM playlist_members m JOIN audio a ON a._id = m.audio_id");
        return true;
    }

    /** Table, where clause and its arguments for a URI, with the caller's selection added. */
    Object[] target(Uri uri, String selection, String[] selectionArgs, boolean forWrite) {
        String table;
        String key = null;
        switch (MATCHER.match(uri)) {
            case AUDIO: table = "audio"; break;
            case AUDIO_ID: table = "audio"; key = "_id"; break;
            case PLAYLISTS: table = "playlists"; break;
            case PLAYLIST_ID: table = "playlists"; key = "_id"; break;
            case MEMBERS: table = forWrite ? "playlist_members" : "members"; key = "playlist_id"; break;
            case ALBUMART: table = "album_art"; break;
            case ALBUMART_ID: table = "album_art"; key = "album_id"; break;
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
        List<String> args = new ArrayList<>();
        String where = selection;
        if (key != null) {
            String id = MATCHER.match(uri) == MEMBERS ? uri.getPathSegments().get(3) : uri.getLastPathSegment();
            args.add(id);
            where = key + " = ?" + (selection != null ? " AND (" + selection + ")" : "");
        }
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return new Object[]{table, where, args.toArray(new String[0])};
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Object[] t = target(uri, selection, selectionArgs, false);
        return db.query((String) t[0], projection, (String) t[1], (String[]) t[2], null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (MATCHER.match(uri) == MEMBERS) {
            row.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
        }
        long id = db.insertWithOnConflict((String) target(uri, null, null, true)[0], null, row, SQLiteDatabase.CONFLICT_REPLACE);
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Object[] t = target(uri, selection, selectionArgs, true);
        return db.update((String) t[0], values, (String) t[1], (String[]) t[2]);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Object[] t = target(uri, selection, selectionArgs, true);
        return db.delete((String) t[0], (String) t[1], (String[]) t[2]);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, unlike Android's media provider, which reports the directory
        // and item MIME types of audio, playlists and members.
        return null;
    }

    /** Album art: the image file recorded for the album. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException("No album art for " + uri);
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }
}
