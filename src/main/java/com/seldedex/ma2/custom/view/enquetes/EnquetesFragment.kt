/*
 * Shows a survey form with spinners for gender, birth year, birth month and residence, plus a list
 * of interest categories, and saves the answers. On view creation the spinners are filled and then
 * setCurrent loads the stored attributes and enquete answers, selects the matching positions and
 * rebuilds the shared interestedCategoryList. register reads the selected positions back, passes
 * them to the attribute and enquete updaters, sends the results in coroutines, logs a tap-survey
 * event and finishes the activity. onItemSelected keeps the birth year and month filled together
 * and enables the answer button after any change.
 */
package com.seldedex.ma2.custom.view.enquetes

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.enquetes.category.InterestedCategory
import com.seldedex.ma2.databinding.FragmentEnquetesBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.userinfo.NautilusUserAttributeUpdater
import com.seldedex.ma2.userinfo.NautilusUserEnqueteUpdater
import com.seldedex.ma2.userinfo.NautilusUserInfo
import com.seldedex.ma2.userinfo.entity.NautilusUserEnquete
import com.seldedex.ma2.userinfo.entity.NautilusUserEnqueteGroup
import com.seldedex.ma2.userinfo.entity.NautilusUserGenderType
import java.util.Calendar
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * アンケートフラグメント
 */
class EnquetesFragment : Fragment(), AdapterView.OnItemSelectedListener {

    /**
     * コンポーネント
     */
    private var viewBinding: FragmentEnquetesBinding? = null
    /**
     * Assigned in setCurrent from the loaded attributes; register reads it, so register must not
     * run before that load has assigned it.
     */
    private lateinit var userAttributeUpdater: NautilusUserAttributeUpdater
    /**
     * Built in setCurrent from currentUserEnquetes after those groups are loaded; register writes
     * answers into it and then builds the enquete payload.
     */
    lateinit var userEnqueteUpdater: NautilusUserEnqueteUpdater
    /**
     * Enquete groups loaded in setCurrent, sorted by displayIndex; register walks the same groups
     * to decide where each answer goes.
     */
    private val currentUserEnquetes = mutableListOf<NautilusUserEnqueteGroup>()

    /**
     * cycles
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept until onDestroyView; every later use goes through viewBinding?.let,
        // so work after the view is gone is skipped.
        viewBinding = FragmentEnquetesBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so pending callbacks and coroutines see null and return rather than
        // touching views that no longer exist.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding?.let { binding ->
            binding.editUserInfoContainer.visibility = View.INVISIBLE
            // The form stays invisible behind the progress bar for 600 ms, then appears, which
            // covers the moment when setCurrent is restoring selections.
            binding.editUserInfoContainer.postDelayed({
                binding.editUserInfoContainer.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            }, 600)
            binding.progressBar.visibility = View.VISIBLE

            // Adapters must exist before setCurrent runs, because the restore step selects
            // positions inside them.
            setupSpinners()

            // backButtonLayout is nullable in the binding, so it is forced with !!.
            binding.backButtonLayout!!.backButton.setOnClickListener {
                requireActivity().finish()
                // Passing 0, 0 finishes the activity with no transition animation, as the skip
                // button below also does.
                requireActivity().overridePendingTransition(0, 0)
            }

            binding.answerButton.setOnClickListener {
                register()
            }

            binding.skipButton.setOnClickListener {
                // Skipping logs a cancel event and closes without saving anything.
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapSurveyCancel())
                requireActivity().finish()
                requireActivity().overridePendingTransition(0, 0)
            }

            setCurrent()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only on first display.
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ShowSurvey())
    }

    /**
     * スピナーセットアップ
     */
    private fun setupSpinners() {
        viewBinding?.let { binding ->
            activity?.let { activity ->

                binding.spinnerGender.id = SPINNER_GENDER
                binding.spinnerGender.adapter = ArrayAdapter<String>(
                    activity,
                    android.R.layout.simple_spinner_item
                ).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    // Adapter positions line up with the genders list, so position 0 is the
                    // placeholder whose type is null.
                    addAll(genders.map { it.title })
                }
                binding.spinnerGender.setSelection(0)

                binding.spinnerBirthYear.id = SPINNER_BIRTH_YEAR
                binding.spinnerBirthYear.adapter = ArrayAdapter<String>(
                    activity,
                    android.R.layout.simple_spinner_item
                ).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    // Position 0 is "-". After it come years from the current year down to 1900,
                    // so if the current year is Y, position k holds Y - k + 1.
                    add("-")
                    for (i in Calendar.getInstance().get(Calendar.YEAR) downTo 1900) {
                        add(i.toString())
                    }
                }
                binding.spinnerBirthYear.setSelection(0)

                binding.spinnerBirthMonth.id = SPINNER_BIRTH_MONTH
                binding.spinnerBirthMonth.adapter = ArrayAdapter<String>(
                    activity,
                    android.R.layout.simple_spinner_item
                ).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    // Months are zero-padded, so position k holds month k ("01" at 1, "12" at 12).
                    // setCurrent compares against these same strings.
                    add("-")
                    for (i in 1..12) {
                        if (i > 9) {
                            add(i.toString())
                        } else {
                            add("0$i")
                        }
                    }
                }
                binding.spinnerBirthMonth.setSelection(0)

                binding.spinnerResidence.id = SPINNER_RESIDENCE
                binding.spinnerResidence.adapter = ArrayAdapter<String>(
                    activity,
                    android.R.layout.simple_spinner_item
                ).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    // Positions match the residences list, so position 1 is type 1 and position 2
                    // is type 2.
                    addAll(residences.map { it.title })
                }
                binding.spinnerResidence.setSelection(0)
            }
        }
    }

    /**
     * 会員情報から現在の値を取得する
     */
    private fun setCurrent() {
        // Any failure while loading is only logged, and the form keeps whatever state it had
        // reached.
        val handler = CoroutineExceptionHandler { _, throwable ->
            Plank.d(throwable.toString())
        }
        // Runs on the main dispatcher so the loaded values can be written straight to the views.
        CoroutineScope(Dispatchers.Main).launch(handler) {
            var isGenderSelected = false
            var isBirthdaySelected = false
            var isResidenceSelected = false
            var isInterestedCategorySelected = false

            val binding: FragmentEnquetesBinding = viewBinding ?: return@launch
            // The button stays disabled unless some saved answer is found below or the user makes
            // a change.
            binding.answerButton.isEnabled = false

            val userInfoAttribute = NautilusUserInfo.loadUserAttribute()
            userAttributeUpdater = NautilusUserAttributeUpdater(userInfoAttribute)
            userInfoAttribute.gender?.let {
                // Selects the genders position whose type equals the stored one.
                binding.spinnerGender.setSelection(genders.indexOfFirst { f -> f.genderType == it })
                isGenderSelected = true
            } ?: run {
                binding.spinnerGender.setSelection(0)
            }
            userInfoAttribute.birthday?.let {
                // The birthday must split on "/" into exactly three parts, year, month and day.
                // The day is ignored, and any other shape leaves both spinners on "-".
                val birthday = it.split("/")
                if (3 == birthday.size) {
                    var isYearSelected = false
                    var isMonthSelected = false

                    val year = birthday[0]
                    for ((index, i) in (Calendar.getInstance().get(Calendar.YEAR) downTo 1900).withIndex()) {
                        if (year == i.toString()) {
                            // index + 1 skips the "-" entry. A stored year equal to the current
                            // year has index 0 and becomes position 1.
                            binding.spinnerBirthYear.setSelection(index + 1)
                            isYearSelected = true
                            break
                        }
                    }
                    val month = birthday[1]
                    // The stored month must match the padded text exactly. "04" matches i = 4 at
                    // index 3 and selects position 4, while an unpadded "4" matches nothing.
                    for ((index, i) in (1..12).withIndex()) {
                        val selected = if (i > 9) {
                            month == i.toString()
                        } else {
                            month == "0$i"
                        }
                        if (selected) {
                            binding.spinnerBirthMonth.setSelection(index + 1)
                            isMonthSelected = true
                            break
                        }
                    }
                    // The birthday counts as answered only when both the year and the month were
                    // found.
                    if (isYearSelected && isMonthSelected) {
                        isBirthdaySelected = true
                    }
                }
            }

            // A failed load is treated like having no enquetes, which leaves currentUserEnquetes
            // empty.
            val userInfoEnquete: NautilusUserEnquete? = runCatching {
                NautilusUserInfo.loadUserEnquetes()
            }.getOrDefault(null)

            Plank.d("userEnquete = $userInfoEnquete")

            userInfoEnquete?.enqueteGroupList?.sortedBy {
                it.displayIndex
            }?.let { groupList ->
                currentUserEnquetes.addAll(groupList)
            }

            Plank.d("currentUserEnquetes:" + currentUserEnquetes.size)

            // The companion list is shared by every instance, so it is reset before being rebuilt
            // from this user's answers.
            interestedCategoryList = arrayListOf()

            currentUserEnquetes.forEach { enqueteGroup ->
                if ("enquete" == enqueteGroup.alias) {
                    for (enqueteItem in enqueteGroup.items) {
                        // 住居
                        if (1 == enqueteItem.displayIndex) {
                            enqueteItem.selectedItem?.let {
                                // The stored selection is used directly as the spinner position,
                                // which works because each residence position equals its
                                // residenceType.
                                binding.spinnerResidence.setSelection(
                                    it
                                )
                                isResidenceSelected = true
                            } ?: run {
                                binding.spinnerResidence.setSelection(0)
                            }
                        }
                        // 関心カテゴリー
                        if (2 == enqueteItem.displayIndex) {
                            val selectedItems: List<Int>? = enqueteItem.selectedItems
                            enqueteItem.selectionItems?.forEach {
                                // An entry with a null name is shown with an empty label.
                                val name = it.name ?: ""
                                var isChecked = false

                                // return@forEach leaves only the current lambda call, so it acts
                                // like continue, and isChecked stays true once a match is found.
                                selectedItems?.forEach { selectedId ->
                                    if (it.id != null && it.id == selectedId) {
                                        isChecked = true
                                        isInterestedCategorySelected = true
                                        return@forEach
                                    }
                                }

                                // Every selectable entry is added whether checked or not, and its
                                // id is kept as the category type that is later sent.
                                interestedCategoryList?.add(
                                    InterestedCategory(
                                        name, isChecked, it.id
                                    )
                                )
                            }
                        }
                    }
                }
            }

            setInterestedCategoryList()

            // The updater is built from the same group list that register later filters.
            userEnqueteUpdater = NautilusUserEnqueteUpdater(currentUserEnquetes)
            // The button is enabled if at least one saved answer was restored.
            if (isGenderSelected || isBirthdaySelected || isResidenceSelected || isInterestedCategorySelected) {
                binding.answerButton.isEnabled = true
            }

            // The listeners are attached only after the restore, in a posted runnable, so the
            // setSelection calls above are not handled as user edits in onItemSelected.
            binding.spinnerGender.post {
                binding.spinnerGender.onItemSelectedListener = this@EnquetesFragment
                binding.spinnerBirthYear.onItemSelectedListener = this@EnquetesFragment
                binding.spinnerBirthMonth.onItemSelectedListener = this@EnquetesFragment
                binding.spinnerResidence.onItemSelectedListener = this@EnquetesFragment
            }
        }
    }

    /**
     * アンケートの関心カテゴリーリスト設定
     */
    private fun setInterestedCategoryList() {
        // If the saved enquete held no categories, the activity's list is used instead. This only
        // happens when the host is EnquetesActivity.
        if (activity is EnquetesActivity &&
            interestedCategoryList?.isEmpty() == true
        ) {
            interestedCategoryList = (activity as EnquetesActivity).getInterestedCategory()
        }
        interestedCategoryList?.let { list ->
            viewBinding?.let { binding ->
                if (list.isNullOrEmpty()) {
                    binding.interestedCategoryLayout.visibility = View.GONE
                } else {
                    binding.interestedCategoryLayout.visibility = View.VISIBLE
                    val count = list.size
                    if (count > 0) {
                        // The height grows with the item count: 20 + 44 per row, so 3 categories
                        // give 152.
                        binding.interestedCategoryLayout.setDpHeight(20 + (44 * count))
                    }

                    val layoutManager = LinearLayoutManager(requireContext())
                    layoutManager.orientation = LinearLayoutManager.VERTICAL
                    binding.interestedCategoryRecyclerview.layoutManager = layoutManager
                    binding.interestedCategoryRecyclerview.setHasFixedSize(true)
                    // The adapter receives the same list object whose isChecked flags register and
                    // tapSurveyAnswer read later.
                    val adapter = EnquetesInterestedCategorysAdapter(list)
                    adapter.setOnInterestedCategoryItemClickListener(
                        object : EnquetesInterestedCategorysAdapter.OnInterestedCategoryItemClickListener {
                            override fun onInterestedCategoryItemClick(position: Int, interestedCategory: InterestedCategory) {
                                // Clicking a row redraws that row and enables the answer button.
                                adapter.notifyItemChanged(position)
                                binding.answerButton.isEnabled = true
                            }
                        }
                    )
                    binding.interestedCategoryRecyclerview.addOnScrollListener(
                        object : RecyclerView.OnScrollListener() {}
                    )
                    binding.interestedCategoryRecyclerview.adapter = adapter
                }
            }
        }
    }

    /**
     * 編集終了アラート
     */
    private fun showNoEditAlert() {
        activity?.let {
            // The positive button has an empty handler, so it only closes the dialog and the user
            // stays on the form. The negative button finishes the activity.
            AlertDialog.Builder(it, R.style.baseAlertDialogStyle)
                .setMessage("会員属性が変更されていません。登録・変更を終了しますか？")
                .setPositiveButton("編集する") { _, _ ->
                }
                .setNegativeButton("編集を終了する") { _, _ ->
                    it.finish()
                }.create().show()
        }
    }

    /**
     * 変更内容を会員情報に反映する
     */
    private fun register() {
        activity?.let { activity ->
            viewBinding?.let { binding ->
                run {
                    // The spinner position indexes genders. The placeholder at position 0 has a
                    // null type, which removes the stored gender.
                    val selected = genders[binding.spinnerGender.selectedItemPosition]
                    selected.genderType?.let {
                        userAttributeUpdater.setGender(it)
                    } ?: run {
                        userAttributeUpdater.removeGender()
                    }
                }

                // Yields "" if either spinner is still on "-". Otherwise it yields a timestamp for
                // day 1 of the chosen month, at the current time of day, formatted with an offset.
                val birthday = run {
                    val yearNotSelected = "-" == binding.spinnerBirthYear.selectedItem
                    val monthNotSelected = "-" == binding.spinnerBirthMonth.selectedItem
                    if (yearNotSelected || monthNotSelected) {
                        ""
                    } else {
                        val calendar = Calendar.getInstance()
                        // Setting the day to 1 before changing year and month keeps a day such as
                        // the 31st from rolling over into the next month.
                        calendar.set(Calendar.DATE, 1)
                        calendar.set(
                            Calendar.YEAR,
                            binding.spinnerBirthYear.selectedItem.toString().substring(0, 4).toInt()
                        )
                        calendar.set(
                            Calendar.MONTH,
                            binding.spinnerBirthMonth.selectedItem.toString()
                                .substring(0, 2).toInt() - 1
                        )
                        DatetimeUtil.getDateTimeString(
                            calendar.time.time, "uuuu-MM-dd'T'HH:mm:ssXXX"
                        ) ?: ""
                    }
                }
                // An empty string is passed through unchanged when no birthday is chosen.
                userAttributeUpdater.setBirthday(
                    NautilusZonedDateTime(birthday)
                )

                val handler = CoroutineExceptionHandler { _, throwable ->
                    Plank.d(throwable.toString())
                }

                // When build returns null, no attribute update is sent.
                userAttributeUpdater.build()?.let { payload ->
                    CoroutineScope(Dispatchers.Main).launch(handler) {
                        NautilusUserInfo.updateUserAttribute(payload)
                    }
                }

                // 住居と関心カテゴリーの選択を回答にする
                currentUserEnquetes.filter { "enquete" == it.alias }.forEach { group ->
                    group.items.forEach { item ->
                        when (item.displayIndex) {
                            // The residence answer is the residences entry at the spinner
                            // position, so the placeholder sends a null type.
                            1 -> userEnqueteUpdater.setAnswer(group.groupId, item.itemId, residences[binding.spinnerResidence.selectedItemPosition].residenceType, null)
                            // The category answer is the list of types of the checked entries.
                            // Entries with a null type are dropped.
                            2 -> userEnqueteUpdater.setAnswer(group.groupId, item.itemId, null, interestedCategoryList?.filter { it.isChecked }?.mapNotNull { it.interestedCategoryType })
                        }
                    }
                }

                // Both updates run in separate coroutines that are not awaited, so finish below
                // happens right after they are launched.
                CoroutineScope(Dispatchers.Main).launch(handler) {
                    userEnqueteUpdater.build()?.let { enquete ->
                        NautilusUserInfo.updateUserEnquetes(enquete)
                    }
                }

                // タップアンケート
                val selectedSex = genders[binding.spinnerGender.selectedItemPosition].genderType
                // Logs the same gender and birthday string that were just saved.
                tapSurveyAnswer(selectedSex, birthday)

                activity.finish()
            }
        }
    }

    /**
     * アンケート項目が変更された時
     */
    override fun onItemSelected(spinner: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Any selection event, including one set from code after the listeners are attached,
        // enables the answer button.
        viewBinding?.let { binding ->
            binding.answerButton.isEnabled = true

            val spinnerId = spinner?.id
            if (spinnerId != null) {
                // 誕生年と同時に入力を求める
                if (SPINNER_BIRTH_YEAR == spinnerId &&
                    0 != binding.spinnerBirthYear.selectedItemPosition &&
                    0 == binding.spinnerBirthMonth.selectedItemPosition
                ) {
                    binding.spinnerBirthMonth.setSelection(1)
                }
                // 誕生月と同時に入力を求める
                if (SPINNER_BIRTH_MONTH == spinnerId &&
                    0 != binding.spinnerBirthMonth.selectedItemPosition &&
                    0 == binding.spinnerBirthYear.selectedItemPosition
                ) {
                    binding.spinnerBirthYear.setSelection(1)
                }
            }
        }
    }

    /**
     * タップコンストラクトアンケート回答
     */
    private fun tapSurveyAnswer(genderType: NautilusUserGenderType?, birthday: String) {
        viewBinding?.let { binding ->
            var tapSex = if (genderType != null) genderType.typeValue.toString() else ""
            var tapBirthday = if (birthday.isNotEmpty()) birthday else ""
            // The residence is sent as its position, for example "2" for マンション・アパート. The
            // placeholder becomes "".
            var tapResidence = if (binding.spinnerResidence.selectedItemPosition > 0) {
                binding.spinnerResidence.selectedItemPosition.toString()
            } else ""

            var tapCategory = ""
            interestedCategoryList?.let { list ->
                val category: MutableList<Int> = ArrayList()
                list.forEach {
                    if (it.isChecked) {
                        it.interestedCategoryType?.let { categoryId ->
                            category.add(categoryId)
                        }
                    }
                }
                if (category.size > 0) {
                    // The list's text form, such as "[1, 3]", has its brackets removed, giving "1,
                    // 3". No checked types gives "".
                    tapCategory = category.toString().replace("[", "").replace("]", "")
                }
            }
            NautilusAnalytics.sendEvent(
                CustomAnalyticsEvent.TapSurveyAnswerConstructor(tapSex, tapBirthday, tapResidence, tapCategory)
            )
        }
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {}

    /**
     * 定数
     */
    companion object {
        private val TAG = "EnquetesFragment"

        /**
         * The values only need to differ from each other, because onItemSelected compares spinner
         * ids against them.
         */
        private const val SPINNER_GENDER = 101011
        private const val SPINNER_BIRTH_YEAR = 202022
        private const val SPINNER_BIRTH_MONTH = 303033
        private const val SPINNER_RESIDENCE = 404044
        /**
         * The list order is the spinner order. Index 0 is the placeholder with a null type.
         */
        private val genders = listOf(
            SelectableGender("選択してください", null),
            SelectableGender("男性", NautilusUserGenderType.MALE),
            SelectableGender("女性", NautilusUserGenderType.FEMALE),
            SelectableGender("その他", NautilusUserGenderType.OTHER),
        )
        /**
         * Each position equals its residenceType, and setCurrent and tapSurveyAnswer both rely on
         * that.
         */
        private val residences = listOf(
            SelectableResidence("選択してください", null),
            SelectableResidence("一戸建て", 1),
            SelectableResidence("マンション・アパート", 2)
        )
        /**
         * Held in the companion, so it is shared across instances and outlives a single view.
         * setCurrent resets it on every load.
         */
        internal var interestedCategoryList: ArrayList<InterestedCategory>? = null

        @JvmStatic
        fun newInstance(): EnquetesFragment {
            return EnquetesFragment()
        }

        data class SelectableGender(
            val title: String, val genderType: NautilusUserGenderType?
        )

        data class SelectableResidence(
            val title: String, val residenceType: Int?
        )
    }
}
