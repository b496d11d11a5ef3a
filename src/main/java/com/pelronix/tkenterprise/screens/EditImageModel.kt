package com.pelronix.tkenterprise.screens

import java.io.Serializable

/** An edited photo: the path of the saved, edited file. */
class EditImageModel : Serializable {
    var editImagePath: String = ""
}
