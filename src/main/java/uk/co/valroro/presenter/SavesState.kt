package uk.co.valroro.presenter

import android.os.Bundle

/**
 * Keeps its state across the recreation of its screen.
 */
interface SavesState {
    fun saveState(outState: Bundle?)

    fun loadState(savedInstanceState: Bundle?)
}
