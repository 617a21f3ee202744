package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Has the media scanner scan one file, so a downloaded wallpaper shows in the gallery.
 */
public class SingleMediaScanner {
    public SingleMediaScanner(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
