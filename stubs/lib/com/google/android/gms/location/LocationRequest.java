/* Stand-in for Google Play services' LocationRequest (play-services-location needs Google Play services): the
   priority, intervals and number of updates the app asks for. */
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long mInterval = 3_600_000L;
    private long mFastestInterval = 600_000L;
    private int mNumUpdates = Integer.MAX_VALUE;

    public LocationRequest setPriority(int priority) { mPriority = priority; return this; }
    public int getPriority() { return mPriority; }
    public LocationRequest setInterval(long millis) { mInterval = millis; return this; }
    public long getInterval() { return mInterval; }
    public LocationRequest setFastestInterval(long millis) { mFastestInterval = millis; return this; }
    public long getFastestInterval() { return mFastestInterval; }
    public LocationRequest setNumUpdates(int count) { mNumUpdates = count; return this; }
    public int getNumUpdates() { return mNumUpdates; }
}
