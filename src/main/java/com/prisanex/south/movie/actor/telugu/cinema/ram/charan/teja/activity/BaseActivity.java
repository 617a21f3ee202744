/*
 * Subclasses call checkPermission with a tag and get that tag back through proceedAfterPermission.
 * This happens at once when the permission is already held, or later from
 * onRequestPermissionsResult after the system dialog answers. The tag waits in pendingTag between
 * the two calls, and REQUEST_STORAGE keeps results of other requests out.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.MarshMallowPermission;

/**
 * Runs an action behind the storage permission: proceedAfterPermission(tag) once it is held,
 * grantPermissionfailed() when it is refused.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final int REQUEST_STORAGE = 2001;
    /**
     * Only the latest tag is kept: two checkPermission calls before an answer leave the second tag
     * to run.
     */
    private String pendingTag;

    public void checkPermission(String tag) {
        if (new MarshMallowPermission(this).checkPermissionForWRITE_EXTERNAL_STORAGE()) {
            proceedAfterPermission(tag);
        } else {
            pendingTag = tag;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to the superclass alone.
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // An empty result array, which Android gives when the request is interrupted, counts as
        // refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            proceedAfterPermission(pendingTag);
        } else {
            grantPermissionfailed();
        }
    }

    public abstract void proceedAfterPermission(String tag);

    public abstract void grantPermissionfailed();
}
