package com.pelronix.tkenterprise.utils

/** The presenter of a subgrid's field set; it keeps the field set it presents. */
class TKAddFormPresenter(val mView: TKSubGridFields) : TKAddFormContract.presenter
