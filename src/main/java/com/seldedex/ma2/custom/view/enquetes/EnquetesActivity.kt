/*
 * Runs the interest-category survey screen. On creation it shows a progress indicator, gets the
 * activity-scoped provider, registers itself as the provider's listener and starts loading. When
 * the provider calls bind, the activity puts an EnquetesFragment into the container and hides the
 * progress indicator. The loaded list is available through getInterestedCategory. The onboarding
 * flag comes from the launch intent built by either factory method, and onDestroy releases the
 * provider, which drops its listener and list.
 */
package com.seldedex.ma2.custom.view.enquetes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.BaseActivity
import com.seldedex.ma2.custom.view.enquetes.category.InterestedCategory

class EnquetesActivity : BaseActivity(), EnquetesListener {
    private var interestedCategoryProvider: EnquetesInterestedCategoryProvider? = null
    private var isOnboarding = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding ?: return // BaseActivity stopped early: no container to fill
        showProgress(true)
        // If the extra is missing, for example in an intent not built by the companion factories,
        // the flag falls back to false.
        this.isOnboarding = intent.getBooleanExtra(BUNDLE_KEY_IS_ONBOARDING, false)
        setProviders()
    }

    override fun onDestroy() {
        releaseProviders()
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    private fun setProviders() {
        // Scoping to this activity returns the same instance after configuration changes, and bind
        // comes before loadData so that a listener is set when the loading coroutine finishes.
        interestedCategoryProvider = ViewModelProvider(this).get(EnquetesInterestedCategoryProvider::class.java)
        interestedCategoryProvider?.bind(this)
        interestedCategoryProvider?.loadData()
    }

    private fun releaseProviders() {
        interestedCategoryProvider?.release()
        interestedCategoryProvider = null
    }

    /**
     * Returns null after releaseProviders, and an empty list while loading is still running.
     */
    fun getInterestedCategory(): java.util.ArrayList<InterestedCategory>? {
        return interestedCategoryProvider?.data
    }

    /**
     * The provider calls this when its load ends, even a failed one, in which case the list is
     * empty.
     */
    override fun bind() {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        val fragment = EnquetesFragment.newInstance()
        transaction.replace(R.id.container, fragment)
        transaction.commit()
        showProgress(false)
    }

    companion object {
        private const val BUNDLE_KEY_IS_ONBOARDING = "isOnboarding"

        fun createIntent(context: Context): Intent {
            val intent = Intent(context, EnquetesActivity::class.java)
            intent.putExtra(BUNDLE_KEY_IS_ONBOARDING, false)
            return intent
        }

        fun createOnboardingIntent(context: Context): Intent {
            val intent = Intent(context, EnquetesActivity::class.java)
            intent.putExtra(BUNDLE_KEY_IS_ONBOARDING, true)
            return intent
        }
    }
}
