/*
 * Resolves a Uri to a filesystem path. A file Uri answers directly, while a content Uri is
 * answered by querying the DATA column through the ContentResolver. A media documents Uri is first
 * rewritten into a query on the external audio table by row id, so both kinds of content Uri share
 * one query and one close path.
 */
package com.fenvonix.soundeffect.Util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri that a picker hands back into a file path.
 */
public class UriUtil {

    /**
     * A file Uri gives its path; a content Uri gives the path that the media store holds for it,
     * a media document Uri ("audio:12") included. Anything else gives null.
     */
    public static String Uri2Path(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String selection = null;
        String[] args = null;
        if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            // A document id such as "audio:12" splits into the kind "audio" and the row id "12",
            // which then becomes the only selection argument.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (!"audio".equals(split[0])) {
                return null;
            }
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            selection = MediaStore.Audio.Media._ID + "=?";
            args = new String[]{split[1]};
        }
        // The try-with-resources closes the cursor on every return, and a null cursor from the
        // resolver is allowed here and handled below.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Audio.Media.DATA}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // A provider that throws ends in a null result rather than an exception for the
            // caller.
            e.printStackTrace();
        }
        return null;
    }
}
