// Stand-in for the Tencent raster map SDK's TencentMap controller, written from the app's
// callers. It keeps what the app puts on the map (markers, circles) and where the camera looks,
// so a test can read them; nothing is drawn. setCenter moves the camera at once and reports the
// change right away; animateTo reports it on the main looper, as an animation would end later.
package com.tencent.tencentmap.mapsdk.map;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TencentMap {

    public interface OnMapCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private OnMapCameraChangeListener cameraChangeListener;
    private LatLng target = new LatLng(0, 0);
    private int zoom = 11;

    TencentMap() {
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void setOnMapCameraChangeListener(OnMapCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setCenter(LatLng latLng) {
        target = latLng;
        notifyCameraChanged();
    }

    public void animateTo(final LatLng latLng) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target = latLng;
                notifyCameraChanged();
            }
        });
    }

    private void notifyCameraChanged() {
        OnMapCameraChangeListener listener = cameraChangeListener;
        if (listener != null) {
            CameraPosition position = getCameraPosition();
            listener.onCameraChange(position);
            listener.onCameraChangeFinish(position);
        }
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
