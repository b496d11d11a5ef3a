package com.pelronix.tkenterprise.screens

/** Values shared between screens: the path of the last edited image. */
object CommonFunctions {
    var getImageURL: String = ""
}
