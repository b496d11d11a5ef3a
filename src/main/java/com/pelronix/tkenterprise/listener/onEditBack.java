package com.pelronix.tkenterprise.listener;

/** Implemented by the edit form that hosts a subgrid list; the list keeps it to reach back to the form. */
public interface onEditBack {
}
