// Stand-in for the maker's platform SDK (appnavigation): the steps of the launch sequence the SDK asks
// the launch screen to take (NautilusOnboardingNavigation.NautilusOnboardingNavigationListener).
// Declared in Java: the failure message may be absent when the SDK sends it, while screens may take it as given.
package com.seldedex.ma2.appnavigation;

public interface OnboardingNavigationListener {
    void showAppUpdateDialog(NautilusAppUpdateType type);

    void resumeOnboarding();

    void completeOnboarding();

    void abortOnboaring();

    void showUpdateCheckFailedDialog(String message);
}
