// Stand-in for the maker's platform SDK (apputil): where the app stands in its launch / onboarding sequence.
package com.seldedex.ma2.apputil

enum class AppRunningState {
    INITIAL_LAUNCH,
    INTRODUCTION_SHOWING,
    TERMS_OF_USE_SHOWING,
    MEMBER_REGISTRATION_SHOWING,
    VERSION_UP,
    NORMAL_LAUNCH,
    CUSTOM_INITIAL_ENTRY_1,
    CUSTOM_INITIAL_ENTRY_2,
    CUSTOM_VERSION_UP_ENTRY_1,
    CUSTOM_VERSION_UP_ENTRY_2
}
