package com.vallelix.feature.journeys.detail

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import nl.vallelix.valktalk.R

/** Tells the user that the journey has just been completed. */
class JourneyCompletionDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?) = AlertDialog.Builder(requireContext())
        .setMessage(R.string.journey_completed)
        .setPositiveButton(android.R.string.ok, null)
        .create()
}
