/*
 * Serves as the entry point of the membership flow. Once laid out, it checks the stored member
 * card status and either navigates to the temporary or primary card screen or reveals buttons for
 * login and temporary registration. Both buttons send an analytics event and start an activity
 * through one shared result launcher. A RESULT_OK from either activity switches the host
 * MainActivity's bottom navigation to the tab2 destination. When the screen is reached with the
 * isFromLogout argument, it first shows a short logout Snackbar.
 */
package com.seldedex.ma2.custom.view.membership

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.MemberCardStatus
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.custom.view.ragistration.RegistrationActivity
import com.seldedex.ma2.databinding.FragmentNavigateBinding

/*-
================================================================================================
NavigateFragment
================================================================================================
*/
class NavigateFragment : Fragment() {

    /*-****************************************************
     fields.
    *****************************************************-*/

    private var viewBinding: FragmentNavigateBinding? = null

    /**
     * The arguments are parsed lazily from the fragment's arguments Bundle on first access, which
     * here is the read of isFromLogout.
     */
    private val args: NavigateFragmentArgs by navArgs()

    /*-****************************************************
     Fragment Lifecycle
    *****************************************************-*/

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Create ViewBinding object.
        return FragmentNavigateBinding.inflate(inflater, container, false).apply {
            // Reference to ViewBinding object.
            viewBinding = this
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Release references to ViewBinding objects.
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set layout attributes.
        viewBinding?.apply {

            // Show Snackbar (when user logged out).
            if (args.isFromLogout) {
                Snackbar.make(
                    root,
                    getString(R.string.shimaho_nitori_member_ship_logout_message),
                    Snackbar.LENGTH_SHORT).apply {
                        // The Snackbar is anchored to the binding root and tinted with the title
                        // panel colour.
                        setBackgroundTint(ContextCompat.getColor(root.context, R.color.navigate_title_panel_background_color))
                    }.show()
            }

            // Setup Button.
            baseLayout.visibility = View.INVISIBLE
            // baseLayout starts INVISIBLE, so it keeps its space but hides the buttons until the
            // posted check below decides whether to show them or leave the screen.
            positiveButton.setOnClickListener {
                // Amplitude: ログインボタンをタップした
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapLogin())
                // activity is null once the fragment is detached, and in that case the tap starts
                // nothing.
                activity?.let {
                    launcher.launch(LoginActivity.createIntent(it))
                }
            }
            negativeButton.setOnClickListener {
                // Amplitude: 仮会員ボタンをタップした
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapTemporaryAccount())
                activity?.let {
                    launcher.launch(RegistrationActivity.createIntent(it))
                }
            }

            // Order of member card.
            baseLayout.post {
                // post runs this check after the view is attached and laid out. Navigation
                // therefore does not happen during view creation, and the buttons do not flash
                // before a redirect. Unknown statuses fall through to showing the buttons, the
                // same as NONE.
                when(CustomUtility.memberCardStatus()) {

                    MemberCardStatus.NONE -> {
                        baseLayout.visibility = View.VISIBLE
                    }
                    MemberCardStatus.TEMPORARY_CARD -> {
                        // 仮会員証確認画面
                        findNavController().navigate(R.id.action_navigateFragment_to_temporaryCardFragment)
                    }
                    MemberCardStatus.PRIMARY_CARD -> {
                        // 会員情証確認画面
                        findNavController().navigate(R.id.action_navigateFragment_to_primaryCardFragment)
                    }
                    else -> {
                        baseLayout.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /*-****************************************************
     Class object implementation.
    *****************************************************-*/

    companion object {
        private const val TAG = "NavigateFragment"

        /**
         * @return A new instance of fragment NavigateFragment.
         */
        @JvmStatic
        fun newInstance() = NavigateFragment()
    }

    /*-****************************************************
     Activity Launcher.
    *****************************************************-*/

    // ActivityResultLauncher
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The launcher is registered in a field initializer, which satisfies
        // registerForActivityResult's need to be called before the fragment is created. Any other
        // result code, such as backing out of login, leaves this screen as it is. Setting
        // selectedItemId selects the tab as a user tap would, which triggers its navigation
        // listener.
        if (it.resultCode == Activity.RESULT_OK) {
            // 母艦画面のボトムナビゲーションの選択項目を切り替える.
            (activity as MainActivity).findViewById<BottomNavigationView>(R.id.home_navigation)?.selectedItemId = MainActivity.nav_graph.dest.tab2
        }
    }
}
