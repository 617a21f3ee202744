/*
 * Uploads each file of the device folder named by the "folder" extra to Firebase Storage, then
 * rewrites the wallpaper list in the Realtime Database. onStartCommand lists the folder, and
 * getWallpaperAndUpdateList reads the entries already stored under FIREBASE_DIR/FIREBASE_WALLS.
 * Only after that read does uploadFile start. uploadFile sends one file and calls itself again
 * from its success or failure listener, so counter and downloadedDataList are shared across the
 * chain and uploads never overlap. After the last file the list is written in one setValue and the
 * service stops itself.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.R;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.UploadActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Wallpaper;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.URLConstant;

import java.io.File;
import java.util.ArrayList;

public class FirebaseService extends Service {

    private StorageReference mStorageRef;
    private DatabaseReference myRef;
    private FirebaseDatabase database;

    /**
     * Folder contents, taken once in onStartCommand; uploadFile reads the file at index counter.
     */
    private File[] allFiles;
    /**
     * Index of the file being uploaded; each success or failure raises it by one, and the chain
     * ends once it reaches allFiles.length.
     */
    private int counter = 0;
    /**
     * Stored entries first, then one Wallpaper per successful upload; written back whole at the
     * end.
     */
    private ArrayList<Wallpaper> downloadedDataList;



    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        mStorageRef = FirebaseStorage.getInstance().getReference();
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference(URLConstant.FIREBASE_DIR);

        String folder = intent.getStringExtra("folder");
        Log.v("appdebug", "folder:"+folder);
        // listFiles gives null when the path is not a readable directory, so both null and an
        // empty folder end in the toast and stopSelf below.
        allFiles = new File(folder).listFiles();

        if(allFiles != null && allFiles.length > 0) {
            Log.v("appdebug", "uploading started...");
            getWallpaperAndUpdateList();
        }
        else {
            Toast.makeText(this, "no files in folder", Toast.LENGTH_LONG).show();
            stopSelf();
        }

        // If the process dies, the system starts the service again with this same intent, so
        // the upload of the folder begins again.
        return START_REDELIVER_INTENT;
    }


    /**
     * Loads the existing entries first so the final write keeps them; on cancel nothing is
     * uploaded and the service stops.
     */
    public void getWallpaperAndUpdateList(){
        downloadedDataList = new ArrayList<Wallpaper>();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        database.getReference(URLConstant.FIREBASE_DIR).child(URLConstant.FIREBASE_WALLS).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for(DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    Wallpaper wallpaper = dataSnapshot1.getValue(Wallpaper.class);
                    downloadedDataList.add(wallpaper);
                }

                // Uploading waits for this read so new ids follow the stored ones; with 5 stored
                // entries, the first uploaded file gets id 5.
                uploadFile();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                stopSelf();
            }
        });
    }


    public void uploadFile(){
        // The text counts finished files: with 4 files the calls show 0/4 through 3/4, and after
        // the last file the notification is removed.
        showNotification(counter+"/"+allFiles.length+" uploaded.");
        Uri file = Uri.fromFile(allFiles[counter]);
        // Each file is stored under its own name in FIREBASE_DIR/FIREBASE_WALLS, the same path
        // segments used for the database node.
        StorageReference riversRef = mStorageRef.child(URLConstant.FIREBASE_DIR + "/" + URLConstant.FIREBASE_WALLS + "/" + allFiles[counter].getName());
        UploadTask uploadTask = riversRef.putFile(file);

        // Register observers to listen for when the upload is done or if it fails
        uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // Get a URL to the uploaded content
                Uri downloadUrl = taskSnapshot.getDownloadUrl();
                // The ids carry on from the entries already in downloadedDataList.
                Wallpaper wallpaper = new Wallpaper(downloadedDataList.size(), allFiles[counter].getName(), downloadUrl.toString());
                downloadedDataList.add(wallpaper);

                counter++;
                if(counter < allFiles.length) {
                    uploadFile();
                }
                else {
                    cancelNotification();
                    // setValue replaces the whole walls node with the list, which is why the
                    // stored entries were loaded first.
                    myRef.child(URLConstant.FIREBASE_WALLS).setValue(downloadedDataList).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    // Runs whether or not the write succeeded, so the service
                                    // stops either way.
                                    stopSelf();
                                }
                            });
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // Handle unsuccessful uploads
                counter++;
                // A failed file adds no entry, so the next success still takes the list size as
                // its id and the ids stay contiguous.
                if(counter < allFiles.length) {
                    uploadFile();
                }
                else {
                    // Same finish as the success path, so a failure on the last file still writes
                    // the list and stops.
                    cancelNotification();
                    myRef.child(URLConstant.FIREBASE_WALLS).setValue(downloadedDataList).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    stopSelf();
                                }
                            });
                }
            }
        });
    }



    /**
     * Called once per file with the progress text; the ongoing notification opens UploadActivity
     * when tapped.
     */
    public void showNotification(String notificationText){
        //Create the intent that will start the Upload activity
        Intent intent = new Intent(getApplicationContext(), UploadActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Build the notification object with the parameters
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(notificationText)
                .setOngoing(true)
                .setContentIntent(contentIntent);
        Notification notification = builder.build();

        // Start foreground service.
        int notifyID = 786;
        // Calling startForeground again with the same id updates the one notification instead of
        // posting another.
        startForeground(notifyID, notification);
    }



    public void cancelNotification(){
        stopForeground(true);
    }



}
