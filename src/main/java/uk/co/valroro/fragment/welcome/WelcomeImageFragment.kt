/*
 * Static welcome screen that inflates an image layout, sets a fixed drawable as the welcome image
 * and sends get-started taps to WelcomeActivity's onboarding. Dependencies are injected in
 * onCreate, which runs before onCreateView builds the view.
 */
package uk.co.valroro.fragment.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import uk.co.valroro.activity.WelcomeActivity
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.fragment.BaseFragment
import uk.co.valroro.joyundiluted.R

@Suppress("unused")
class WelcomeImageFragment : BaseFragment() {
    private val backgroundId = R.drawable.ref_welcome_signin_signup_image_background

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.getAppComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_welcome_image, container, false)
        val getStarted = view.findViewById(R.id.getstarted) as TextView
        val image = view.findViewById(R.id.welcome_image) as ImageView

        // Resolved through the activity, so if the fragment is detached both safe calls give null
        // and setImageDrawable(null) leaves the image empty.
        val bg = activity?.resources?.getDrawable(backgroundId)
        image.setImageDrawable(bg)
        // Casting to WelcomeActivity means a tap throws ClassCastException under any other host.
        getStarted.setOnClickListener({
            (activity as WelcomeActivity).showOnboarding()
        })

		return view
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
