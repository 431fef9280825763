/*
 * Hosts a child navigation host and keeps a view binding whose lifetime matches the fragment's
 * view. The binding is created in onCreateView and cleared in onDestroyView. Between those calls,
 * onViewCreated takes the NavController from the child fragment manager and registers a
 * destination-change listener on it.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment

import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.FragmentTopBinding

/**
 * トップフラグメント
 *
 */
class TopFragment : Fragment(R.layout.fragment_top) {

  /** [NavHostFragment]. */
  var navHostFragment: NavHostFragment? = null
  /** [NavController]. */
  var navController: NavController? = null
  /** バインディング. */
  var viewBinding: FragmentTopBinding? = null

  override fun onResume() {
    super.onResume()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

  }

  /**
   * Overriding this replaces the default inflation of the layout id given to the constructor, so
   * the binding's inflate is what builds the view.
   */
  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // UI初期化
    val binding = FragmentTopBinding.inflate(inflater, container, false)
    // Stored so that onViewCreated can check it and onDestroyView can drop it.
    viewBinding = binding
    return viewBinding?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The fragment can outlive its view, and keeping the binding would hold on to the destroyed
    // view hierarchy.
    viewBinding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Stops early when no binding was created, so the nav host lookup only runs against a view
    // built by onCreateView.
    viewBinding ?: return
    // NavHostFragment取得
    val navHostFragment =
      childFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    // NavController取得
    navController = navHostFragment.navController
    // NavController画面遷移イベントリスナー設定
    navController?.addOnDestinationChangedListener(
      object : NavController.OnDestinationChangedListener {
        override fun onDestinationChanged(
          controller: NavController,
          destination: NavDestination,
          arguments: Bundle?
        ) {

        }
      })
  }

  companion object {
    /**
     * Lets Java callers write TopFragment.newInstance() without going through Companion.
     */
    @JvmStatic
    fun newInstance() = TopFragment()
  }
}
