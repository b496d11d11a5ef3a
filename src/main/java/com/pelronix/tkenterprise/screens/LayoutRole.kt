package com.pelronix.tkenterprise.screens

import java.io.Serializable

/** The role a form layout is picked for (passed to TKiDBActivityConfig.selectFormLayout); the add form keeps one. */
class LayoutRole : Serializable
