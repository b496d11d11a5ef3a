package com.pelronix.tkenterprise.utils

/** The contract between a dynamic form's fields and the presenter that holds them. */
interface TKAddFormContract {
    /** The presenter side; it knows the form view it works for. */
    interface presenter
}
