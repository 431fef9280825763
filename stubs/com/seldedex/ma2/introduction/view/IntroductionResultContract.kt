// Stand-in for the maker's platform SDK (introduction.view): starts the introduction screen's intent and
// reads whether the user went through it (true) or left it (false).
package com.seldedex.ma2.introduction.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class IntroductionResultContract : ActivityResultContract<Intent, Boolean>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
}
