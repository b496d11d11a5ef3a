package com.pelronix.tkenterprise.webservice;

/** Constants shared by the screens; screens implement this interface to use them unqualified. */
public interface CommonValues {
    int ALERT_FAILURE = 0;
    int ALERT_SUCCESS = 1;
    int YOUR_PLAYSTORESTARTACTIVITYCODE = 1001;
}
