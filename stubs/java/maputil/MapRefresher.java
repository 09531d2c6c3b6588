/*
 * Stand-in for the Naver Maps map utilities (maputil) written for this app: a LocationSource that,
 * while active and if a location permission is granted, takes GPS and network updates (and the
 * last known fixes) from the LocationManager and forwards them to the map. It never asks for the
 * permission itself; the request code is accepted but unused.
 */
package maputil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.naver.maps.map.LocationSource;

public class MapRefresher implements LocationSource {
    private static final String[] PROVIDERS =
            {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Activity activity;
    private OnLocationChangedListener target;
    private final LocationListener updates = this::forward;

    public MapRefresher(Activity activity, int permissionRequestCode) {
        this.activity = activity;
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        target = listener;
        if (!hasPermission()) return;
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return;
        for (String provider : PROVIDERS) {
            try {
                forward(lm.getLastKnownLocation(provider));
                lm.requestLocationUpdates(provider, 1000L, 0f, updates);
            } catch (SecurityException | IllegalArgumentException e) {
                // Provider missing or permission withdrawn: skip this provider.
            }
        }
    }

    @Override
    public void deactivate() {
        target = null;
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) lm.removeUpdates(updates);
    }

    private boolean hasPermission() {
        return activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void forward(Location location) {
        if (location != null && target != null) target.onLocationChanged(location);
    }
}
