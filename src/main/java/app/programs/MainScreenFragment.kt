package app.programs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ads.AdManager
import app.ads.FragmentNavigator
import app.binding.MainBinding
import app.share.FragmentPopupHelper
import app.share.ImageButtonPressListener
import app.share.RateUsDialog
import com.zenvedor.textrepeater.R
import com.zenvedor.textrepeater.customs.ImageButtonView
import com.zenvedor.textrepeater.server.DialogUpdateApp

/**
 * Main screen of users without the purchase: the banner ad, the button into the programs, the
 * remove-ads offer and the info dialog.
 */
class MainScreenFragment : Fragment(R.layout.fragment_main) {
    private var binding: MainBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment must have been added with a tag, or this throws.
        FragmentNavigator.INSTANCE.setCurrentScreen(tag!!)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Shown again when the user comes back from the programs, whose closing destroys the
        // banner after this call: a new one takes the dead one's place once that is done.
        if (!hidden) {
            FragmentNavigator.INSTANCE.setCurrentScreen(tag!!)
            view?.post {
                // By the time the post runs the view may be destroyed, and then no banner is
                // shown.
                binding?.let {
                    // The old banner's view is removed before the new one is added to the same
                    // container.
                    it.adContainer.removeAllViews()
                    AdManager.getOrCreate(requireContext().applicationContext).showBannerAd(requireActivity(), it) {}
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MainBinding.inflate(inflater, container, false)
        // Set just above, so it cannot be null here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Valid between onCreateView and onDestroyView.
        val binding = binding!!

        // The banner preloaded during the splash goes into this screen's ad container.
        AdManager.getOrCreate(requireContext().applicationContext).showBannerAd(requireActivity(), binding) {}

        bindImageButton(binding.button) {
            FragmentNavigator.INSTANCE.switchFragment(requireActivity(), "programsContainer", "mainScreenFrag")
        }
        bindImageButton(binding.adFreeMain) {
            FragmentPopupHelper().show(activity, this)
        }
        bindImageButton(binding.infoMain) {
            RateUsDialog().showRateDialog(requireActivity()) {}
        }

        // The settings server can ask for an update, shown over the main screen.
        DialogUpdateApp().checkAppUpdate(requireActivity())
    }

    override fun onDestroyView() {
        // The banner is destroyed before the views go. The binding is cleared last, so a pending
        // post sees null and skips.
        AdManager.getOrCreate(requireContext().applicationContext).destroyBanner()
        super.onDestroyView()
        binding = null
    }

    // The button ripples on a tap and runs the action when the ripple ends.
    private fun bindImageButton(button: ImageButtonView, onClick: () -> Unit) =
        button.setListener(ImageButtonPressListener(button) { onClick() })
}
