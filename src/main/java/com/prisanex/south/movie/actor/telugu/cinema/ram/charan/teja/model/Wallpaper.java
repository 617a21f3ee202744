/*
 * Holds one wallpaper's id, file name and download URL. Being Serializable, a list of these can
 * travel as an Intent extra, as the viewer's "data" extra does in the tests.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model;

import java.io.Serializable;

/**
 * One wallpaper file; Firebase fills it through its no-argument constructor.
 */
public class Wallpaper implements Serializable {
    private int id;
    private String filename;
    private String fileUrl;

    public Wallpaper() {
    }

    public Wallpaper(int id, String filename, String fileUrl) {
        this.id = id;
        this.filename = filename;
        this.fileUrl = fileUrl;
    }

    public String getFilename() {
        return filename;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
