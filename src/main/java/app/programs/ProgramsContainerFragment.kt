/*
 * Hosts two pages in a ViewSwitcher, one driven by RepeatController and one by TextGenerator, with
 * toolbar tabs that switch between them and a side drawer menu of nav items. onCreateView inflates
 * the binding and onAttach stores the activity. onViewCreated then builds both controllers,
 * subscribes to string messages from EventBus, wires the tabs and calls setupMenuItems, which
 * needs selectedTab and the binding already in place. Premium state from RemoveAdsBilling is
 * applied to the drawer and to both controllers whenever the drawer opens or a billing message
 * arrives. The binding and the subscription live only between view creation and onDestroyView.
 */
package app.programs

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewSwitcher

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import app.ads.AdManager
import app.ads.AppPrefs
import app.ads.EventBus
import app.ads.FragmentNavigator
import app.ads.RemoveAdsBilling
import app.ads.UrlOpener
import app.animation.FadeScaleTransition
import app.binding.ProgramsContainerBinding
import app.share.HowToPopup
import app.share.MessageDialogHelper
import app.share.FragmentPopupHelper
import app.share.RateUsDialog

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenvedor.textrepeater.R
import com.zenvedor.textrepeater.customs.ImageButtonView
import com.zenvedor.textrepeater.customs.NavItemView
import com.zenvedor.textrepeater.customs.PremiumNavItemView
import com.zenvedor.textrepeater.server.DialogRateUS
import com.zenvedor.textrepeater.server.ServerData
import com.zenvedor.textrepeater.utils.MyDrawerLayout

import io.reactivex.rxjava3.disposables.Disposable

class ProgramsContainerFragment : Fragment(R.layout.fragment_programs_container) {
    /**
     * Set in onCreateView and cleared in onDestroyView. Callbacks that can fire later check it for
     * null, while setup code uses !! because it runs only while the view exists.
     */
    private var binding: ProgramsContainerBinding? = null
    private var textRepeaterController: RepeatController? = null
    private var emojiController: TextGenerator? = null
    private var appSettings: AppPrefs? = null
    /**
     * Captured in onAttach and never cleared, so callbacks use it with !! for context, UI-thread
     * posting and navigation.
     */
    private var activity: FragmentActivity? = null
    /**
     * True after onAttach, onStart or being shown again, and false after onStop; the EventBus
     * handler ignores messages while it is false.
     */
    private var isActive = false
    private var subscription: Disposable? = null
    /**
     * Mirrors the drawer listener, so the toolbar menu button and the back message only open or
     * close the drawer when that changes its state.
     */
    private var drawerOpen = false
    private var drawerLayout: MyDrawerLayout? = null
    
    private var programsTab: TextView? = null
    private var emojiTab: TextView? = null
    /**
     * Points to whichever of programsTab or emojiTab is current; it decides which controller an ad
     * reward unlocks and which how-to image is shown.
     */
    private var selectedTab: TextView? = null
    
    companion object {
        /**
         * True when no nav item in the list is mid-ripple, so a second item cannot start its
         * ripple while another runs; an empty list counts as idle.
         */
        private fun isMenuIdle(menuRipples: ArrayList<NavItemView>): Boolean {
            return menuRipples.all { item -> !item.isRippleActive }
        }
        
        private fun setDrawerOpen(fragment: ProgramsContainerFragment, isOpen: Boolean) {
            fragment.drawerOpen = isOpen
        }
        
        private fun refreshPremiumUi(fragment: ProgramsContainerFragment) {
            fragment.postPremiumRefresh()
        }
        
        private fun postToUi(fragment: ProgramsContainerFragment, action: () -> Unit) {
            fragment.runIfAttached(action)
        }

        /**
         * Runs only while the view exists. Billing states 0 and 1 hide the premium item. State 2
         * shows the member texts and also calls enableInput and unlockEmojiList on the
         * controllers. State 3 shows the offer with the loaded store price. Any other value leaves
         * the item as it was.
         */
        private fun applyPremiumState(fragment: ProgramsContainerFragment) {
            if (fragment.view != null) {
                when (RemoveAdsBilling.companion.billingState) {
                    0, 1 -> {
                        fragment.binding!!.menuItems.premiumNav.visibility = View.GONE
                    }
                    2 -> {
                        fragment.binding!!.menuItems.premiumNav.visibility = View.VISIBLE
                        fragment.binding!!.menuItems.premiumNav.setTexts("Premium Member", arrayOf("You are a premium", "member"))
                        fragment.textRepeaterController?.enableInput()
                        fragment.emojiController?.unlockEmojiList()
                    }
                    3 -> {
                        val billing = RemoveAdsBilling.companion.getOrCreate(fragment.activity!!.applicationContext)
                        fragment.binding!!.menuItems.premiumNav.visibility = View.VISIBLE
                        fragment.binding!!.menuItems.premiumNav.setTexts("Become Premium", arrayOf("Ad-free & no limitations", "for " + billing.priceStore.price))
                    }
                }
            }
        }
        
        /**
         * Rechecks the view when the posted action actually runs, since the view may have been
         * destroyed after posting; an IllegalStateException from the action is printed and
         * reported instead of crashing.
         */
        private fun runSafely(fragment: ProgramsContainerFragment, action: () -> Unit) {
            try {
                if (fragment.view != null) {
                    action()
                } else {
                    Unit
                }
            } catch (error: IllegalStateException) {
                error.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(error)
            }
        }

        /**
         * Ignores taps on the tab already shown. The tab is selected and animated first, then the
         * keyboard is hidden, then the switcher slides back to the first page.
         */
        private fun onProgramsTabClick(fragment: ProgramsContainerFragment, binding: ProgramsContainerBinding, it: View) {
            if (fragment.selectedTab != fragment.programsTab) {
                fragment.selectTab(fragment.programsTab!!)
                fragment.hideKeyboard()
                fragment.slideToPreviousPage(binding.viewSwitcher, fragment.activity!!)
            }
        }

        /**
         * Before leaving the programs page, the repeat controller is asked to trim long input,
         * then the switcher moves to the second page with a leftward slide.
         */
        private fun onEmojiTabClick(fragment: ProgramsContainerFragment, binding: ProgramsContainerBinding, it: View) {
            if (fragment.selectedTab != fragment.emojiTab) {
                fragment.textRepeaterController?.trimLongInput()
                fragment.selectTab(fragment.emojiTab!!)
                fragment.hideKeyboard()
                fragment.slideToNextPage(binding.viewSwitcher, fragment.activity!!)
            }
        }
        
        /**
         * Text size is applied in pixels because the animator runs between TextView.textSize,
         * which is in pixels, and a dp value already converted by dpToPx.
         */
        private fun animateTextSize(button: TextView, animation: android.animation.ValueAnimator) {
            button.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, animation.animatedValue as Float)
        }
        
        /**
         * Reassigning the layout params, not only mutating them, is what makes the
         * ConstraintLayout lay out again with the new percent.
         */
        private fun animateGuideline(guideline: Guideline, animation: android.animation.ValueAnimator) {
            val params = guideline.layoutParams as ConstraintLayout.LayoutParams
            params.guidePercent = animation.animatedValue as Float
            guideline.layoutParams = params
        }
    }
    
    /**
     * Uses the root view's window token; any failure, such as no view yet, is only printed.
     */
    private fun hideKeyboard() {
        try {
            val inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(requireView().windowToken, 0)
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }
    
    /**
     * Shows the orange line under the selected tab and hides the other; with no tab selected, both
     * lines keep their visibility.
     */
    private fun updateTabVisibility() {
        val binding = binding!!
        when (selectedTab) {
            programsTab -> {
                binding.mainToolbar.orangeLine1.visibility = View.VISIBLE
                binding.mainToolbar.orangeLine2.visibility = View.GONE
            }
            emojiTab -> {
                binding.mainToolbar.orangeLine1.visibility = View.GONE
                binding.mainToolbar.orangeLine2.visibility = View.VISIBLE
            }
        }
    }
    
    /**
     * selectedTab is updated before animating, so both calls see the new selection; the old tab
     * shrinks while the new one grows.
     */
    private fun selectTab(tab: TextView) {
        if (selectedTab == tab) return
        
        val previousTab = selectedTab
        selectedTab = tab
        
        animateTabSelection(tab, true)
        previousTab?.let { animateTabSelection(it, false) }
        updateTabVisibility()
    }
    
    /**
     * The animations must be set before showNext because the switcher applies them to that change;
     * with two children, next moves from the programs page to the emoji page.
     */
    private fun slideToNextPage(viewSwitcher: ViewSwitcher, context: Context) {
        viewSwitcher.inAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left)
        viewSwitcher.outAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_left)
        viewSwitcher.showNext()
    }
    
    private fun slideToPreviousPage(viewSwitcher: ViewSwitcher, context: Context) {
        viewSwitcher.inAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right)
        viewSwitcher.outAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right)
        viewSwitcher.showPrevious()
    }

    /**
     * menuRipples holds the nav items whose ripples block each other. howToUse and premiumNav
     * start their ripples only if those items are idle, but they are not in the list themselves.
     */
    private fun setupMenuItems() {
        val menuRipples = arrayListOf<NavItemView>()
        menuRipples.add(binding!!.menuItems.backNav)
        menuRipples.add(binding!!.menuItems.infoNav)
        menuRipples.add(binding!!.menuItems.moreNav)
        menuRipples.add(binding!!.menuItems.shareNav)

        // rateNav joins the idle check only while rating has not been clicked; the same condition
        // below decides whether it is bound or hidden.
        if (!ServerData.rateUsClicked.value) {
            menuRipples.add(binding!!.menuItems.rateNav)
        }

        bindNavItem(binding!!.menuItems.howToUse, {
            if (isMenuIdle(menuRipples)) {
                binding!!.menuItems.howToUse.startRipple()
            }
        }, {
            // The how-to popup receives the controller class name as its image key, chosen by the
            // current tab.
            val imageId = if (selectedTab == programsTab) {
                RepeatController::class.simpleName!!
            } else {
                TextGenerator::class.simpleName!!
            }
            HowToPopup().show(activity!!, imageId)
        })

        bindNavItem(binding!!.menuItems.backNav, {
            if (isMenuIdle(menuRipples)) {
                binding!!.menuItems.backNav.startRipple()
            }
        }, {
            if (drawerOpen) {
                drawerLayout?.closeDrawer(Gravity.START)
            }
        })

        bindNavItem(binding!!.menuItems.infoNav, {
            if (isMenuIdle(menuRipples)) {
                binding!!.menuItems.infoNav.startRipple()
            }
        }, {
            val rateUsDialog = RateUsDialog()
            // Once the dialog callback runs, the rate item is hidden and dropped from the idle
            // list; binding?.let skips this if the view is gone by then.
            rateUsDialog.showRateDialog(activity!!, {
                binding?.let { safeBinding ->
                    safeBinding.menuItems.rateNav.visibility = View.GONE
                    menuRipples.remove(safeBinding.menuItems.rateNav)
                }
            })
        })

        bindNavItem(binding!!.menuItems.moreNav, {
            if (isMenuIdle(menuRipples)) {
                binding!!.menuItems.moreNav.startRipple()
            }
        }, {
            val storeName = ServerData.controlPojo?.storeName
            // Without a store name from the server control data, a toast is shown instead of
            // opening the store.
            if (storeName == null) {
                Toast.makeText(activity!!.applicationContext, "No internet, try again", Toast.LENGTH_LONG).show()
            } else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:${storeName}"))
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                } catch (error: ActivityNotFoundException) {
                    UrlOpener.openUrl(activity!!, "https://play.google.com/store/apps/developer?id=${storeName}")
                }
            }
        })

        bindNavItem(binding!!.menuItems.shareNav, {
            if (isMenuIdle(menuRipples)) {
                binding!!.menuItems.shareNav.startRipple()
            }
        }, {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${activity!!.applicationContext.packageName}")
            
            try {
                val chooserIntent = Intent.createChooser(shareIntent, "Share this app with your friends...")
                startActivity(chooserIntent)
            } catch (error: Exception) {
                FirebaseCrashlytics.getInstance().recordException(error)
                Toast.makeText(activity, "We found no apps on your phone to handle sharing functionality!", Toast.LENGTH_LONG).show()
            }
        })

        if (!ServerData.rateUsClicked.value) {
            bindNavItem(binding!!.menuItems.rateNav, {
                if (isMenuIdle(menuRipples)) {
                    binding!!.menuItems.rateNav.startRipple()
                }
            }, {
                DialogRateUS().createDialog(activity!!, "Back", {
                    binding?.let { safeBinding ->
                        safeBinding.menuItems.rateNav.visibility = View.GONE
                        menuRipples.remove(safeBinding.menuItems.rateNav)
                    }
                }, {})
            })
        } else {
            binding!!.menuItems.rateNav.visibility = View.GONE
        }

        // Applies the current billing state to the premium item once at setup; the drawer listener
        // repeats this on each opening.
        postPremiumRefresh()

        bindPremiumNavItem(binding!!.menuItems.premiumNav, {
            if (isMenuIdle(menuRipples)) {
                binding!!.menuItems.premiumNav.startRipple()
            }
        }, {
            // Until the price has loaded, a tap plays its ripple and does nothing else.
            if (RemoveAdsBilling.companion.isPriceLoaded) {
                FragmentPopupHelper().show(activity, this)
            }
        })

        // The drawer lives in the activity layout, so it is looked up there; if it is absent,
        // drawerLayout stays null and drawer actions are skipped.
        drawerLayout = activity!!.findViewById(R.id.drawer_layout)
        drawerLayout?.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerOpened(drawerView: View) {
                refreshPremiumUi(this@ProgramsContainerFragment)
                setDrawerOpen(this@ProgramsContainerFragment, true)
            }

            override fun onDrawerClosed(drawerView: View) {
                setDrawerOpen(this@ProgramsContainerFragment, false)
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })

        bindImageButton(binding!!.mainToolbar.menuMain, {
            if (!drawerOpen) {
                drawerLayout?.openDrawer(Gravity.START)
            }
        })
    }

    private fun animateTabSelection(tab: TextView, isSelected: Boolean) {
        val currentSize = tab.textSize
        // At density 2.0, a selected tab animates to 52 pixels and an unselected one to 34.
        val targetSize = dpToPx(if (isSelected) 26f else 17f)
        val colorRes = if (isSelected) R.color.darkButtons else R.color.passiveText

        tab.setTextColor(ContextCompat.getColor(activity!!, colorRes))

        // The color changes at once, while the size animates over 500 ms from the current pixel
        // size.
        val sizeAnimator = ValueAnimator.ofFloat(currentSize, targetSize).apply {
            duration = 500
            addUpdateListener { valueAnimator ->
                animateTextSize(tab, valueAnimator)
            }
        }

        val guideline = binding!!.mainToolbar.guideline
        // The guideline always animates from the mirror of its target, 0.6 to 0.4 when the programs
        // tab is selected and 0.4 to 0.6 otherwise. Both tabs animate in one selection, so the same
        // move is started twice with matching values.
        val targetGuidelinePosition = if (selectedTab == programsTab) 0.4f else 0.6f
        val currentGuidelinePosition = 1f - targetGuidelinePosition

        val guidelineAnimator = ValueAnimator.ofFloat(currentGuidelinePosition, targetGuidelinePosition).apply {
            duration = 500
            addUpdateListener { valueAnimator ->
                animateGuideline(guideline, valueAnimator)
            }
        }

        AnimatorSet().apply {
            playTogether(sizeAnimator, guidelineAnimator)
            start()
        }
    }

    /**
     * Uses the system display density, not the fragment's resources; 17 dp at density 3.0 gives 51
     * pixels.
     */
    private fun dpToPx(dp: Float): Float {
        val density = Resources.getSystem().displayMetrics.density
        return dp * density
    }

    /**
     * The action runs only when the button reports the end of its press, after the ripple has been
     * started.
     */
    private fun bindImageButton(button: ImageButtonView, onClick: () -> Unit) {
        button.setListener(object : ImageButtonView.Listener {
            override fun onStart() {
                button.startRipple()
            }

            override fun onEnd() {
                onClick.invoke()
            }
        })
    }

    /**
     * onStart runs on the tap and usually starts the ripple. onEnd, the real action, runs when the
     * ripple finishes, so each menu action waits for its animation.
     */
    private fun bindNavItem(navItem: NavItemView, onStart: () -> Unit, onEnd: () -> Unit) {
        navItem.setListener(object : NavItemView.Listener {
            override fun onTap() {
                onStart.invoke()
            }

            override fun onRippleEnd() {
                onEnd.invoke()
            }
        })
    }

    private fun bindPremiumNavItem(navItem: PremiumNavItemView, onStart: () -> Unit, onEnd: () -> Unit) {
        navItem.setListener(object : PremiumNavItemView.PremiumNavItemListener {
            override fun onClickStarted() {
                onStart.invoke()
            }

            override fun onClickEnded() {
                onEnd.invoke()
            }
        })
    }

    /**
     * Skips the action unless a view exists and the activity is neither finishing nor destroyed; a
     * null activity during posting is caught and reported.
     */
    private fun runIfAttached(action: () -> Unit) {
        if (view != null && isFragmentAlive) {
            try {
                activity!!.runOnUiThread { runSafely(this, action) }
            } catch (error: NullPointerException) {
                error.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(error)
            }
        }
    }

    private val isFragmentAlive: Boolean
        get() {
            return view != null && activity?.isFinishing == false && !activity!!.isDestroyed
        }

    /**
     * Always posts to the UI thread, even when already on it, so the refresh runs after the
     * current work; applyPremiumState then rechecks the view.
     */
    private fun postPremiumRefresh() {
        activity!!.runOnUiThread { applyPremiumState(this) }
    }

    override fun onDestroyView() {
        // Disposing first stops EventBus messages from reaching a fragment whose binding is about
        // to be cleared.
        subscription?.dispose()
        activity?.let {
            AdManager.getOrCreate(it.applicationContext).destroyBanner()
        }
        super.onDestroyView()
        // Cleared after super, so later callbacks see null and skip their UI work.
        binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Showing the fragment again marks it active and registers its tag as the current
            // screen with the navigator.
            isActive = true
            FragmentNavigator.INSTANCE.setCurrentScreen(tag!!)
        }
    }

    override fun onStart() {
        isActive = true
        super.onStart()
    }

    override fun onStop() {
        isActive = false
        super.onStop()
    }

    override fun onViewCreated(mView: View, mBundle: Bundle?) {
        super.onViewCreated(mView, mBundle)
        
        // Both controllers receive their part of the binding and this fragment, and set up their
        // views at once; they must exist before the subscription can enable or unlock them.
        textRepeaterController = RepeatController(activity!!, binding!!.textRepeaterFragment, this).apply { setupViews() }
        emojiController = TextGenerator(activity!!, binding!!.emojiTextFragment, this).apply { setupViews() }
        
        subscription = EventBus.INSTANCE.observe(String::class.java).subscribe { pushMessage: String ->
            if (isActive && view != null) {
                // Messages arrive as plain strings, and unknown strings are ignored.
                when (pushMessage) {
                    "billingStateChange" -> refreshPremiumUi(this)
                    "myPicsScreenBack" -> {
                        // The back message first closes an open drawer. Otherwise
                        // ServerData.appExit is called when RemoveAdsBilling reports a purchase,
                        // or else this container is detached in favour of the main screen
                        // fragment.
                        if (drawerOpen) {
                            drawerLayout?.closeDrawer(Gravity.START)
                        } else if (RemoveAdsBilling.companion.isPurchased) {
                            ServerData.appExit(activity!!)
                        } else {
                            FragmentNavigator.INSTANCE.switchFragmentDetach(activity!!, "mainScreenFrag", "programsContainer")
                        }
                    }
                    "myCorrectlyAdWatched" -> {
                        // The ad reward unlocks only the controller of the tab currently shown. It
                        // is posted to the UI thread and checked against a destroyed binding.
                        postToUi(this) {
                            if (binding != null) {
                                if (selectedTab == programsTab) {
                                    textRepeaterController?.unlockContent()
                                } else if (selectedTab == emojiTab) {
                                    emojiController?.unlockContent()
                                }
                            }
                        }
                    }
                    "showFinishVideo" -> activity?.let {
                        MessageDialogHelper().showMessage(it, "To unlock, kindly view the entire ad video!")
                    }
                }
            }
        }
        
        binding?.let { binding ->
            programsTab = binding.mainToolbar.button1
            emojiTab = binding.mainToolbar.button2
            
            // The programs tab starts selected without animation, matching the switcher's first
            // page.
            selectedTab = programsTab
            
            binding.mainToolbar.button1Container.setOnClickListener {
                onProgramsTabClick(this, binding, it)
            }
            binding.mainToolbar.button2Container.setOnClickListener {
                onEmojiTabClick(this, binding, it)
            }
        }
        
        // Must follow tab setup because the how-to item reads selectedTab and programsTab.
        setupMenuItems()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        
        // Registers this fragment's tag as the current screen as soon as it is attached; tag!!
        // requires the fragment to have been added with a tag.
        FragmentNavigator.INSTANCE.setCurrentScreen(tag!!)
        
        activity = requireActivity()
        appSettings = AppPrefs.getOrCreate(activity!!.applicationContext)
        
        isActive = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fade-scale transition plays when the fragment enters.
        enterTransition = FadeScaleTransition()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated here without attaching to the container, so binding is set before onViewCreated
        // reads it.
        binding = ProgramsContainerBinding.inflate(inflater, container, false)
        return binding!!.root
    }
}
