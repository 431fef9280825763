/*
 * Holds the membership screen's layout through view binding. onCreateView inflates the layout and
 * keeps the binding, and onDestroyView drops it, so viewBinding is non-null only while the view
 * exists. The navigation fields start as null and are not set in this class, and the other
 * lifecycle callbacks only call their super methods.
 */
package com.seldedex.ma2.custom.view.membership

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.seldedex.ma2.databinding.FragmentMembershipBinding

/*-
================================================================================================
MembershipFragment
================================================================================================
*/
class MembershipFragment: Fragment() {

    /*-****************************************************
     fields.
    *****************************************************-*/

    var viewBinding: FragmentMembershipBinding? = null
    var navHostFragment: NavHostFragment? = null
    var navController: NavController? = null

    /*-****************************************************
     Fragment Lifecycle
    *****************************************************-*/

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned root to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Create ViewBinding object.
        return FragmentMembershipBinding.inflate(inflater, container, false).apply {
                // Reference to ViewBinding object.
                viewBinding = this
            }.root
    }

    /**
     * The fragment can outlive its view, for example while on the back stack, so the binding is
     * cleared to stop holding the old view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Release references to ViewBinding objects.
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /*-****************************************************
     Class object implementation.
    *****************************************************-*/

    companion object {
        /**
         * @return A new instance of fragment MembershipFragment.
         */
        @JvmStatic
        fun newInstance() = MembershipFragment()
    }


}
