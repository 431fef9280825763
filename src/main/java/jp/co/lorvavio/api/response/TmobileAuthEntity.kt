/*
 * Maps an XML authentication response with Simple XML into a header (status and timestamp details)
 * and a body whose single row holds named data entries. statusCode() and token() flatten that
 * nullable tree to plain strings, returning "" whenever any level is missing. Every field is a var
 * with a default because Simple XML builds each class empty and then writes the annotated fields.
 */
package jp.co.lorvavio.api.response

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(strict = false)
data class TmobileAuthEntity(
    @field:Element(name = "header")
    var header: Header? = null,
    @field:Element(name = "body")
    var body: Body? = null
) {
    /**
     * A missing header and a missing status both give "", so callers cannot tell them apart from
     * an empty status.
     */
    fun statusCode(): String {
        return header?.status() ?: ""
    }

    // Value of the first "app_id_tkn" data entry, or "" if absent
    fun token(): String {
        return body?.row?.dataList()?.firstOrNull { it.name == "app_id_tkn" }?.value ?: ""
    }

    data class Header(
        @field:Element(name = "status")
        var status: String? = null,
        @field:Element(name = "timestamp")
        var apiInfo: ApiInfo? = null
    ) {
        data class ApiInfo(
            @field:Element(name = "request")
            var request: String? = null,
            @field:Element(name = "response")
            var response: String? = null)

        fun status(): String {
            return status ?: ""
        }
    }

    @Root(name = "body", strict = false)
    data class Body(
        @field:Element(name = "row")
        var row: Row? = null
    ) {
        data class Row(
            @field:ElementList(entry = "data", inline = true, required = false)
            var dataList: List<Data>? = null) {

            @Root(name = "data", strict = false)
            data class Data(
                @field:Attribute(name = "name", required = false)
                var name: String? = null,

                @field:Text(required = false)
                var value: String? = null
            )

            fun dataList(): List<Data>? { return dataList }
        }
    }
}
