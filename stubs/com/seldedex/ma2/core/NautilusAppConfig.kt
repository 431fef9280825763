// Stand-in for the maker's platform SDK (core): the settings the app starts the SDK with.
package com.seldedex.ma2.core

class NautilusAppConfig private constructor(val environment: NautilusEnvironment) {

    class Builder {
        private var environment = NautilusEnvironment.PRODUCTION

        fun setEnvironment(environment: NautilusEnvironment): Builder {
            this.environment = environment
            return this
        }

        fun build(): NautilusAppConfig = NautilusAppConfig(environment)
    }
}

/** Which platform backend the SDK talks to; every one of them is this machine's local server here. */
enum class NautilusEnvironment {
    DEVELOPMENT,
    PRODUCTION
}
