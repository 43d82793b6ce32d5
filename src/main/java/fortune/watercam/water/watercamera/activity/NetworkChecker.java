/*
 * Reports whether the device has a usable network connection. getInstance hands out one shared
 * instance, created when the class loads, and stores the given context in a static field.
 * isConnected queries the connectivity service through the context passed to it and keeps its
 * answer in the instance.
 */
package fortune.watercam.water.watercamera.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class  NetworkChecker
{

    static Context context;
    ConnectivityManager connectivityManager;
    boolean connected = false;

    public static NetworkChecker getInstance(Context cxt)
    {
        context=cxt;
        return instance;
    }

    private static NetworkChecker instance = new NetworkChecker();

    public boolean isConnected(Context context){
        try{
            connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo means no default network is active, which counts as not
            // connected.
            connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
            return connected;


        }
        catch(Exception e){
            // Any failure leaves connected at its previous value, and that is what the method
            // returns below.
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }

}
