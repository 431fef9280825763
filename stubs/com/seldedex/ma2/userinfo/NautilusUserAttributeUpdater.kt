// Stand-in for the maker's platform SDK (userinfo): collects changes to the user's attributes and builds
// the payload NautilusUserInfo sends (null when nothing changed).
package com.seldedex.ma2.userinfo

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.userinfo.entity.NautilusUserAttribute
import com.seldedex.ma2.userinfo.entity.NautilusUserGenderType
import com.seldedex.ma2.userinfo.entity.NautilusUserOptionalAttributeKey
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class NautilusUserAttributeUpdater(private val attribute: NautilusUserAttribute) {
    private var gender = attribute.gender
    private var birthday = attribute.birthday
    private val options = attribute.options.toMutableMap()

    fun setOption(key: NautilusUserOptionalAttributeKey, value: String) {
        options[key.key] = value
    }

    fun setGender(gender: NautilusUserGenderType) {
        this.gender = gender
    }

    fun removeGender() {
        gender = null
    }

    /** An empty date-time removes the birthday; otherwise its date is kept. */
    fun setBirthday(dateTime: NautilusZonedDateTime) {
        val text = dateTime.dateTimeString
        birthday = if (text.isNullOrEmpty()) null
        else OffsetDateTime.parse(text).format(DateTimeFormatter.ofPattern("uuuu/MM/dd"))
    }

    fun build(): NautilusUserAttributePayload? {
        val updated = NautilusUserAttribute(gender, birthday, options.toMap())
        return if (updated == attribute) null else NautilusUserAttributePayload(updated)
    }
}

/** The attributes to store, whole. */
class NautilusUserAttributePayload internal constructor(val attribute: NautilusUserAttribute)
