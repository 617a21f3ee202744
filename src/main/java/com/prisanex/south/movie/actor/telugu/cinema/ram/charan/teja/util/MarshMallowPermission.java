/*
 * Checks and requests Android runtime permissions for the activity given to the constructor. Every
 * check method returns true below API level M (23), where permissions are granted at install time.
 * On M or above, a check returns true only when ContextCompat.checkSelfPermission reports
 * PERMISSION_GRANTED for each permission it names. The request methods do nothing below M. On M or
 * above they ask through the passed Fragment with the caller's request code, so the answer arrives
 * in that fragment's onRequestPermissionsResult. commonPermissionForApp instead asks through the
 * activity with code 1001.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class MarshMallowPermission {

    /**
     * Used for every check and every rationale query, even in the methods that send the request
     * through a Fragment.
     */
    Activity activity;

    public MarshMallowPermission(Activity activity) {

        this.activity=activity;
    }

    /**
     * Every other method branches on this: SDK_INT of 23 or higher gives true, so a device on 22
     * skips all checks and requests.
     */
    public boolean isMarshOrAbove(){


        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            return true;
        }else return false;


    }

    /**
     * On M or above, flag becomes true only on PERMISSION_GRANTED; any other result, such as
     * PERMISSION_DENIED, leaves it false.
     */
    public boolean checkPermissionForInternet()
    {
        boolean flag=false;

        if(isMarshOrAbove())
        {


            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.INTERNET)== PackageManager.PERMISSION_GRANTED)
            {

                flag=true;



            }else flag=false;


        }

        else{
            // Below M there is nothing to ask, so the permission counts as held.
            flag=true;
        }

        // flag is set on every branch above, so its initial false is never what is returned.
        return flag;

    }

    public boolean checkPermissionForReadPhoneState()
    {
        boolean flag=false;

        if(isMarshOrAbove())
        {

            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED)
            {

                flag=true;



            }else flag=false;


        }

        else{
            flag=true;
        }

        return flag;

    }

    /**
     * Answers for READ_CONTACTS, the permission requestForContactRead asks for; checking again
     * after that request shows whether the user granted it.
     */
    public boolean checkPermissionForReadContact()
    {
        boolean flag=false;
        if(isMarshOrAbove())
        {

            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)== PackageManager.PERMISSION_GRANTED)
            {

                flag=true;



            }else flag=false;


        }
        else{
            flag=true;
        }

        return flag;

    }

    /**
     * WRITE_EXTERNAL_STORAGE is also in commonPermissionForApp's request, so on M or above this
     * can turn true after the user accepts that request.
     */
    public boolean checkPermissionForWRITE_EXTERNAL_STORAGE()
    {
        boolean flag=false;

        if(isMarshOrAbove())
        {

            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED)
            {

                flag=true;



            }else flag=false;


        }
        else{
            flag=true;
        }

        return flag;

    }

    public boolean checkPermissionForCAMERA()
    {
        boolean flag=false;

        if(isMarshOrAbove())
        {


            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED)
            {

                flag=true;



            }else flag=false;


        }
        else{
            flag=true;
        }

        return flag;

    }

    /**
     * Fine and coarse location are queried separately, and each check gives its own answer.
     */
    public boolean checkPermissionForACCESS_FINE_LOCATION()
    {
        boolean flag=false;

        if(isMarshOrAbove())
        {


            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                flag=true;



            }else flag=false;


        }
        else{
            flag=true;
        }

        return flag;

    }
    /**
     * Both BLUETOOTH and BLUETOOTH_ADMIN must be granted; if the first is not granted, the &&
     * skips the second query and the result is false.
     */
    public boolean checkPermissionBT()
    {
        boolean flag=false;

        if(isMarshOrAbove())
        {


            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED) {

                flag=true;



            }else flag=false;


        }
        else{
            flag=true;
        }

        return flag;

    }

    /**
     * Queried on its own, independent of the fine-location answer.
     */
    public boolean checkPermissionForACCESS_COARSE_LOCATION()
    {
        boolean flag=false;

        if(isMarshOrAbove())
        {

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                flag=true;



            }else flag=false;


        }
        else{
            flag=true;
        }

        return flag;

    }

    /**
     * Answers for READ_CALL_LOG, the permission requestForCallLog asks for.
     */
    public boolean checkPermissionForReadCallLog()
    {
        boolean flag=false;
        if(isMarshOrAbove())
        {

            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG)== PackageManager.PERMISSION_GRANTED)
            {

                flag=true;



            }else flag=false;


        }
        else{
            flag=true;
        }

        return flag;
    }


    /**
     * Answers for WRITE_SETTINGS, the permission requestForWRITESETTINGS asks for.
     */
    public boolean checkPermissionForWRITE_SETTINGS()
    {
        boolean flag=false;
        if(isMarshOrAbove())
        {

            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_SETTINGS)== PackageManager.PERMISSION_GRANTED)
            {

                flag=true;



            }else flag=false;


        }
        else{
            flag=true;
        }

        return flag;
    }

    //this method is use for request permission of all common permission that are required

    public void commonPermissionForApp() {


        // Below M the method returns without asking.
        if (isMarshOrAbove()) {


            // The rationale test is true only if it holds for all five permissions at once. Either
            // outcome sends the same request, for external storage read and write, network state
            // and both locations, with code 1001 to the activity's onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.INTERNET) && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_NETWORK_STATE) && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION) && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    ) {
                // Request the permission.

                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION
                        },
                        1001);
            } else {
                // No explanation needed; request the permission


                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION
                        },
                        1001);



            }
        }
    }

    /**
     * Queries the rationale through the activity but requests through the fragment; both branches
     * make the same request, so the result comes back to fragment.onRequestPermissionsResult with
     * reqCode.
     */
    public void requestForCallLog(Fragment fragment,int reqCode) {

        if(isMarshOrAbove())
        {

            // shouldShowRequestPermissionRationale is true when the user has denied READ_CALL_LOG
            // before without choosing not to be asked again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALL_LOG)  ) {
                // Request the permission.

                fragment.requestPermissions(new String[] {Manifest.permission.READ_CALL_LOG}, reqCode);
            } else {
                // No explanation needed; request the permission


                fragment.requestPermissions(new String[] {Manifest.permission.READ_CALL_LOG}, reqCode);
            }





        }
    }

    /**
     * Same shape for WRITE_SETTINGS: the fragment receives the answer under reqCode, and nothing
     * happens below M.
     */
    public void requestForWRITESETTINGS(Fragment fragment,int reqCode) {

        if(isMarshOrAbove())
        {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_SETTINGS)  ) {
                // Request the permission.

                fragment.requestPermissions(new String[] {Manifest.permission.WRITE_SETTINGS}, reqCode);
            } else {
                // No explanation needed; request the permission


                fragment.requestPermissions(new String[] {Manifest.permission.WRITE_SETTINGS}, reqCode);
            }





        }
    }

    /**
     * Asks for BLUETOOTH and BLUETOOTH_ADMIN in one request, so the fragment gets one callback
     * with a result for each, in that order.
     */
    public void requestForBT(Fragment fragment,int reqCode) {

        if(isMarshOrAbove())
        {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.BLUETOOTH) && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.BLUETOOTH_ADMIN) ) {
                // Request the permission.

                fragment.requestPermissions(new String[] {Manifest.permission.BLUETOOTH,Manifest.permission.BLUETOOTH_ADMIN}, reqCode);
            } else {
                // No explanation needed; request the permission


                fragment.requestPermissions(new String[] {Manifest.permission.BLUETOOTH,Manifest.permission.BLUETOOTH_ADMIN}, reqCode);
            }





        }
    }

    /**
     * Same shape for READ_CONTACTS; checkPermissionForReadContact reads the outcome afterwards.
     */
    public void requestForContactRead(Fragment fragment,int reqCode) {

        if(isMarshOrAbove())
        {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)  ) {
                // Request the permission.

                fragment.requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, reqCode);
            } else {
                // No explanation needed; request the permission


                fragment.requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, reqCode);
            }





        }
    }

    /**
     * Same shape for CALL_PHONE, requested on its own under reqCode.
     */
    public void requestForCallPhone(Fragment fragment,int reqCode) {

        if(isMarshOrAbove())
        {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE) ) {
                // Request the permission.

                fragment.requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, reqCode);
            } else {
                // No explanation needed; request the permission


                fragment.requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, reqCode);
            }





        }
    }


}
