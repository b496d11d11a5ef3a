/* Stand-in for Google Maps' GoogleMap (the served play-services-maps needs Google Play services' map module,
   which Robolectric has not). It keeps the markers, lines and camera the app sets and shows them on a plain
   drawn view (Web Mercator, no map tiles): each marker a dot with its title, lines as lines, the device
   position (Android's LocationManager) as a blue dot with a "My location" button. A tap on the view reports
   the point under it to the map-click listener; a click without a touch point is a tap at the centre. */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private static final float MAX_ZOOM = 21f;
    final MapView mView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mLines = new ArrayList<>();
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = 2f;
    private boolean mMyLocationEnabled;
    private OnMapClickListener mOnMapClick;
    private OnMyLocationButtonClickListener mOnMyLocationButtonClick;

    GoogleMap(Context context) {
        mView = new MapView(context);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void clear() {
        mMarkers.clear();
        mLines.clear();
        mView.update();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker[] marker = new Marker[1];
        marker[0] = new Marker(options, () -> { mMarkers.remove(marker[0]); mView.update(); });
        mMarkers.add(marker[0]);
        mView.update();
        return marker[0];
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline[] line = new Polyline[1];
        line[0] = new Polyline(options, () -> { mLines.remove(line[0]); mView.update(); });
        mLines.add(line[0]);
        mView.update();
        return line[0];
    }

    public Circle addCircle(CircleOptions options) {
        // The options are not used, and the circle is neither kept in a list nor drawn by onDraw,
        // unlike Google Maps, which draws it on the map.
        return new Circle(mView::update);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.mBounds == null) {
            mTarget = update.mTarget;
            mZoom = Math.min(MAX_ZOOM, Math.max(0f, update.mZoom));
        } else {
            // Before layout the view has no size, so the display size stands in; Google Maps
            // instead throws IllegalStateException for the bounds-with-padding update until the
            // map has been laid out.
            int w = update.mWidth > 0 ? update.mWidth : mView.width(), h = update.mHeight > 0 ? update.mHeight : mView.height();
            double[] sw = world(update.mBounds.southwest), ne = world(update.mBounds.northeast);
            double tile = 256 * mView.getResources().getDisplayMetrics().density;
            double zx = Math.log((w - 2.0 * update.mPadding) / (tile * Math.max(1e-9, ne[0] - sw[0]))) / Math.log(2);
            double zy = Math.log((h - 2.0 * update.mPadding) / (tile * Math.max(1e-9, sw[1] - ne[1]))) / Math.log(2);
            mZoom = (float) Math.min(MAX_ZOOM, Math.max(0, Math.min(zx, zy)));
            mTarget = unworld((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2);
        }
        mView.update();
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps straight to the new camera; Google Maps animates the move instead.
        moveCamera(update);
    }

    /** As on a phone, the my-location layer needs the fine or coarse location permission. */
    public void setMyLocationEnabled(boolean enabled) {
        Context c = mView.getContext();
        if (enabled && c.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && c.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        mMyLocationEnabled = enabled;
        mView.update();
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /** The device's newest known position while the my-location layer is on, else null. */
    @SuppressWarnings("MissingPermission")
    public Location getMyLocation() {
        if (!mMyLocationEnabled) return null;
        LocationManager manager = (LocationManager) mView.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = manager.isProviderEnabled(p) ? manager.getLastKnownLocation(p) : null;
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return best;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        mOnMyLocationButtonClick = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClick = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        // Posted to the view's message queue, so the callback runs on a later main-thread pass
        // without waiting for anything to be drawn; Google Maps calls it once the map has finished
        // rendering.
        mView.post(callback::onMapLoaded);
    }

    // ---- projection: Web Mercator, the world 256 dp wide at zoom 0

    private static double[] world(LatLng p) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, p.latitude))));
        return new double[]{(p.longitude + 180) / 360, 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)};
    }

    private static LatLng unworld(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    private double scale() {
        return 256 * mView.getResources().getDisplayMetrics().density * Math.pow(2, mZoom);
    }

    PointF toScreen(LatLng p) {
        double[] w = world(p), t = world(mTarget);
        return new PointF((float) ((w[0] - t[0]) * scale() + mView.width() / 2.0), (float) ((w[1] - t[1]) * scale() + mView.height() / 2.0));
    }

    LatLng fromScreen(float x, float y) {
        double[] t = world(mTarget);
        return unworld(t[0] + (x - mView.width() / 2.0) / scale(), t[1] + (y - mView.height() / 2.0) / scale());
    }

    /** The drawn map. */
    final class MapView extends FrameLayout {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final TextView mMyLocationButton;
        private final List<TextView> mLabels = new ArrayList<>();
        private float mTapX = -1, mTapY;

        MapView(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            setBackgroundColor(Color.rgb(0xE8, 0xEF, 0xE3));
            mMyLocationButton = new TextView(context);
            mMyLocationButton.setText("My location");
            mMyLocationButton.setBackgroundColor(Color.WHITE);
            mMyLocationButton.setTextColor(Color.rgb(0x1A, 0x73, 0xE8));
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            mMyLocationButton.setPadding(pad, pad, pad, pad);
            mMyLocationButton.setOnClickListener(v -> onMyLocationButton());
            addView(mMyLocationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        int width() {
            return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        }

        int height() {
            return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        }

        /** One title label per marker, then a new layout and drawing. */
        void update() {
            for (TextView l : mLabels) removeView(l);
            mLabels.clear();
            for (Marker m : mMarkers) {
                TextView label = new TextView(getContext());
                label.setText(m.getTitle() == null ? "" : m.getTitle());
                label.setTextColor(Color.BLACK);
                mLabels.add(label);
                addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            mMyLocationButton.setVisibility(mMyLocationEnabled ? VISIBLE : GONE);
            requestLayout();
            invalidate();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            for (int i = 0; i < mLabels.size() && i < mMarkers.size(); i++) {
                PointF p = toScreen(mMarkers.get(i).getPosition());
                TextView l = mLabels.get(i);
                l.layout((int) p.x - l.getMeasuredWidth() / 2, (int) p.y - l.getMeasuredHeight() - 12,
                        (int) p.x + l.getMeasuredWidth() - l.getMeasuredWidth() / 2, (int) p.y - 12);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            for (Polyline line : mLines) {
                mPaint.setColor(line.getColor());
                mPaint.setStrokeWidth(line.getWidth());
                PointF last = null;
                for (LatLng point : line.getPoints()) {
                    PointF p = toScreen(point);
                    if (last != null) canvas.drawLine(last.x, last.y, p.x, p.y, mPaint);
                    last = p;
                }
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(0xD9, 0x30, 0x25));
            // Every marker is the same 10-pixel red dot whatever its options, where Google Maps
            // draws the marker's icon.
            for (Marker m : mMarkers) {
                PointF p = toScreen(m.getPosition());
                canvas.drawCircle(p.x, p.y, 10, mPaint);
            }
            Location me = getMyLocation();
            if (me != null) {
                PointF p = toScreen(new LatLng(me.getLatitude(), me.getLongitude()));
                mPaint.setColor(Color.rgb(0x1A, 0x73, 0xE8));
                canvas.drawCircle(p.x, p.y, 10, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Any touch that ends counts as a tap, even after a drag or on top of a marker, and
            // nothing pans or zooms; Google Maps pans on a drag, sends marker taps to the marker
            // listener and reports only plain taps to the map-click listener.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mTapX = event.getX();
                mTapY = event.getY();
                performClick();
            }
            return true;
        }

        @Override
        public boolean performClick() {
            super.performClick();
            boolean touched = mTapX >= 0;
            LatLng point = fromScreen(touched ? mTapX : width() / 2f, touched ? mTapY : height() / 2f);
            mTapX = -1;
            if (mOnMapClick != null) mOnMapClick.onMapClick(point);
            return true;
        }

        private void onMyLocationButton() {
            if (mOnMyLocationButtonClick != null && mOnMyLocationButtonClick.onMyLocationButtonClick()) return;
            Location me = getMyLocation();
            if (me != null) moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(me.getLatitude(), me.getLongitude()), Math.max(mZoom, 15f)));
        }
    }
}
