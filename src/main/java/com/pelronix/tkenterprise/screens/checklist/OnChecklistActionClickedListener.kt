package com.pelronix.tkenterprise.screens.checklist

import com.pelronix.tkenterprise.adapter.checklist.TKChecklistQuestionListAdapter

/** Receiver of the actions on checklist questions (TKQuestionsFragment keeps one, unset by its callers). */
interface OnChecklistActionClickedListener : TKChecklistQuestionListAdapter.OnActionClickedListener
