/*
 * Feeds a navigation drawer list from NavigationDrawerElement entries, with two row kinds: normal
 * rows showing a title or icon plus an optional alert, and a social row holding a horizontal strip
 * of icons. The strip comes from the injected social navigation provider, read against the latest
 * configuration. Injection happens in init, so both injected fields are set before
 * getViewTypeCount or getView can run. Row clicks and icon clicks go to the listener.
 * setExtraAlertForFeature changes one element's alert text and then asks the list to redraw.
 */
package uk.co.valroro.adapter

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import javax.inject.Inject
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.joyundiluted.R.id as ViewIds
import uk.co.valroro.helpers.navmenu.UiSection
import uk.co.valroro.helpers.navmenu.UiSectionSocial
import uk.co.valroro.helpers.navmenu.UiSectionWall
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.NavigationDrawerElement
import uk.co.valroro.navigation.SocialNavigationProvider

/**
 * getItemViewType and getView index objects directly, while getCount and getItem go through the
 * ArrayAdapter base, so both must describe the same entries.
 */
class NavDrawerAdapter(context: Context, resource: Int, val objects: List<NavigationDrawerElement>, val listener: NavDrawerClickListener)
    : ArrayAdapter<NavigationDrawerElement>(context, resource, objects) {

    companion object {

        /**
         * These values are view type indices, and each one must be below the number
         * getViewTypeCount returns.
         */
        val VIEW_TYPE_NORMAL = 0
        val VIEW_TYPE_SOCIAL = 1
    }

    @Inject lateinit var featureListHandler: SocialNavigationProvider
    @Inject lateinit var configurationService: ConfigurationServiceUncached

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Stays null if the font asset fails to load, and titles then keep the default face.
     */
    var typeface: Typeface? = null

    init {
        // Both lateinit fields are filled here, and reading either one before this line throws
        // UninitializedPropertyAccessException.
        DiscipleApplication.appComponent.inject(this)

        try {
            typeface = Typeface.createFromAsset(context.assets, context.getString(R.string.drawer_menu_font))
        } catch (e: RuntimeException) {
            DebugLog.logTag("RuntimeException when trying to open font file for menu drawer.")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // For example, an element with isSocial set gets type 1 and the icon strip layout, and
            // any other element gets type 0.
            objects[position].isSocial -> VIEW_TYPE_SOCIAL
            else -> VIEW_TYPE_NORMAL
        }
    }

    override fun getCount(): Int {
        return super.getCount()
    }

    override fun getViewTypeCount(): Int {
        return when {
            // The configuration is read on every call, so the count is 2 only while the latest
            // configuration has social links.
            featureListHandler.hasSocialLinks(configurationService.latestConfiguration) -> 2
            else -> 1
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {

        when {
            // A recycled social row is returned unchanged, so its icon strip is built only once,
            // when the view is first inflated.
            getItemViewType(position) == VIEW_TYPE_SOCIAL -> return when (convertView) {
                null -> {
                    val view = inflater.inflate(R.layout.navigation_drawer_social_icons_container, parent, false) as LinearLayout
                    inflateSocialIcons(view, objects, listener)
                }
                else -> convertView
            }
        }

        val view: View
        // The ViewHolder lives in the view's tag, and the cast in the else branch relies on the
        // list recycling a view only into a row of the same view type.
        val viewHolder: ViewHolder = when (convertView) {
            null -> {
                view = inflater.inflate(R.layout.navigation_drawer_list_element, parent, false)
                ViewHolder(view.findViewById<View>(ViewIds.nav_element_title) as TextView?,
                        view.findViewById<View>(ViewIds.nav_element_icon) as ImageView?,
                        view.findViewById<View>(ViewIds.nav_element_extra_alert) as TextView?)
                        .apply {

                            // The font is applied once, at inflation, so recycled views keep it.
                            typeface?.let { title?.typeface = it }

                            view.tag = this
                        }
            }
            else -> {
                view = convertView
                convertView.tag as ViewHolder
            }
        }

        val icon: Drawable? = when {
            // Below API 19 the icon is always null, so these rows show their title.
            Build.VERSION.SDK_INT >= 19 -> objects[position].getIcon(context)
            else -> null
        }

        viewHolder.title?.text = objects[position].title
        // The size is set in raw pixels, taken from the element itself.
        viewHolder.title?.setTextSize(TypedValue.COMPLEX_UNIT_PX, objects[position].getTextSize(context.resources))

        when {
            // When an icon exists it replaces the title, and the two are never shown together.
            icon != null -> {
                viewHolder.icon?.setImageDrawable(icon)
                viewHolder.icon?.visibility = View.VISIBLE
                viewHolder.title?.visibility = View.GONE
            }
            else -> {
                viewHolder.icon?.visibility = View.GONE
                viewHolder.title?.visibility = View.VISIBLE
            }
        }

        when {
            objects[position].hasTextAlert() -> {
                viewHolder.extraAlert?.visibility = View.VISIBLE
                viewHolder.extraAlert?.text = objects[position].textAlert }
            else -> viewHolder.extraAlert?.visibility = View.GONE
        }

        // A null icon also clears any drawable left on a recycled view.
        viewHolder.icon?.setImageDrawable(icon)

        view.setOnClickListener {
            // The listener gets a position one higher than the row index, so the first row reports
            // 1.
            listener.onClick(objects[position], position + 1)
        }

        return view
    }

    fun inflateSocialIcons(linearLayout: LinearLayout, objects: List<NavigationDrawerElement>, listener: NavDrawerAdapter.NavDrawerClickListener?): LinearLayout {

        // Create the view of every element and add the listener.
        when {
            featureListHandler.hasSocialLinks(configurationService.latestConfiguration) -> {
                val socialList = featureListHandler.getElements(configurationService.latestConfiguration)

                // i counts every entry in socialList, including non-social entries that are
                // skipped.
                for ((i, element) in socialList.withIndex()) {
                    if (element.uiSection is UiSectionSocial) {

                        val view = inflater.inflate(R.layout.navigation_drawer_social_icons_item, linearLayout, false)

                        val imageView = view.findViewById<View>(ViewIds.nav_social_icon) as ImageView
                        imageView.setImageResource((element.uiSection as UiSectionSocial).getIconId())

                        // Show the vertical separator except for the last view
                        val showSeparator = (socialList.size > 1 && i == 0) || (i < (socialList.size - 1))

                        // Every icon reports objects.size as its position, so with 5 drawer
                        // elements each icon passes 5.
                        view.setOnClickListener { listener?.onClick(element, objects.size) }

                        linearLayout.addView(view)

                        // With 3 social entries, indices 0 and 1 get a separator and index 2 does
                        // not; with 1 entry, neither clause holds, so no separator is added.
                        if (showSeparator) {
                            // Passing true attaches the separator directly after the icon just
                            // added.
                            inflater.inflate(R.layout.vertical_separator, linearLayout, true)
                        }

                    } else {
                        // Entries whose section is not UiSectionSocial get no icon and are only
                        // logged.
                        DebugLog.countCalls("Error, Element: $element is not of the expected type.")
                    }
                }
            }
        }

        return linearLayout
    }

    /**
     * Normalises the count before storing it: "0" becomes null, "150" becomes "99+", and a
     * non-numeric value such as "new" is logged and kept as given.
     */
    fun setExtraAlertForFeature(feature: UiSection, numAlert: String?) {

        var textAlert: String? = numAlert

        if (textAlert != null) {
            try {
                val counterInt = Integer.parseInt(numAlert)
                when {
                    counterInt == 0 -> textAlert = null
                    counterInt > 99 -> textAlert = "99+"
                }
            } catch (e: NumberFormatException) {
                DebugLog.logObject(e)
            }

        }

        // Only the first matching element is updated, since each branch returns. A wall feature
        // matches by group key; a match there calls notifyDataSetChanged before returning, like
        // the type match below.
        for (i in 0..count - 1) {
            val element = getItem(i)
            if (element != null) {
                when {
                    // Once the feature is a wall, only the group-key comparison is tried, and the
                    // type branch below is never reached for it.
                    feature.isWall -> {
                        if (element.uiSection.isWall) {
                            // Both casts assume that an isWall section is always a UiSectionWall.
                            val groupKey = (feature as UiSectionWall).groupKey
                            val elementGroupKey = (element.uiSection as UiSectionWall).groupKey
                            when {
                                groupKey == elementGroupKey -> {
                                    element.textAlert = textAlert
                                    notifyDataSetChanged()
                                    return
                                }
                            }
                        }
                    }
                    element.uiSection.uiSectionType == feature.uiSectionType -> {
                        element.textAlert = textAlert
                        notifyDataSetChanged()
                        return
                    }
                }
            }
        }
    }

    /**
     * Fields are nullable because each findViewById result is cast to a nullable type, so a
     * missing view id leaves that field null.
     */
    class ViewHolder(var title: TextView?, var icon: ImageView?, var extraAlert: TextView?)

    interface NavDrawerClickListener {
        /**
         * position is one above the row index for list rows, and equals the element count for
         * social icons.
         */
        fun onClick(element: NavigationDrawerElement, position: Int)
    }
}
