/*
 * Plays the welcome video through the inherited player fragment and sends taps on the get-started
 * label to WelcomeActivity's onboarding. The companion builds the argument bundle the fragment is
 * meant to be created with: a flag value, the layout id, the starting URL and the scale-mode name.
 */
package uk.co.valroro.fragment.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import uk.co.valroro.activity.WelcomeActivity
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.fragment.ExoPlayerVODFragment
import uk.co.valroro.joyundiluted.R

class WelcomeAssetsVideoFragment : ExoPlayerVODFragment() {
	init {
		DiscipleApplication.appComponent.inject(this)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

		// The !! assumes the inherited onCreateView returns a view. The get-started label is
		// looked up inside the btn_continue view, so the layout named in getBundle must nest
		// getstarted under btn_continue.
		val continueBtn = view!!.findViewById<View>(R.id.btn_continue)
		val getStarted = continueBtn.findViewById(R.id.getstarted) as TextView
		// The cast assumes the host is WelcomeActivity; any other host throws ClassCastException
		// on tap.
		getStarted.setOnClickListener(object : View.OnClickListener{
			override fun onClick(v: View?) {
				(activity as WelcomeActivity).showOnboarding()
			}
		})

		return view
	}

    override fun onDestroyView() {
		super.onDestroyView()
	}

	companion object {
		fun getBundle(url: String, mode: ExoPlayerVODFragment.ScaleMode): Bundle {
			return Bundle().apply {
				putInt("flags", 7)
				putInt("argsLayoutId", R.layout.fragment_welcome_getstarted_video)
				putString("initialUrl", url)
				// Stored as the enum constant's name, so renaming a ScaleMode constant changes the
				// stored string.
				putString("playerMode", mode.name)
			}
		}
	}
}
