/*
 * Simple XML model of a member response split into a header and a body. The accessors walk to the
 * header status or the body's data entries, and fall back to an empty string when any step is
 * missing. Each data entry is picked by its name attribute, and its text is the value.
 */
package jp.co.lorvavio.api.response

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(strict = false)
data class TpointMemberEntity(
    @field:Element(name = "header") var header: Header? = null,
    @field:Element(name = "body") var body: Body? = null
) {
    fun statusCode(): String = this.header?.status() ?: ""
    /**
     * Takes the first data entry named mem_id, so any later duplicates are ignored; an empty or
     * null list also gives an empty string.
     */
    fun memberId(): String = this.body?.row?.dataList()?.firstOrNull { it.name == "mem_id" }?.value ?: ""
    fun point(): String = this.body?.row?.dataList()?.firstOrNull { it.name == "point" }?.value ?: ""
    fun pointCode(): String = this.body?.row?.dataList()?.firstOrNull { it.name == "point_result" }?.value ?: ""

    data class Header(
        @field:Element(name = "status") var status: String? = null, // Tポイントステータス
        @field:Element(name = "timestamp") var apiInfo: ApiInfo? = null // APIリクエスト・レスポンス項目
    ){
        fun status() = this.status ?: ""
        data class ApiInfo(
            @field:Element(name = "request") var request: String? = null, // リクエスト日時
            @field:Element(name = "response") var response: String? = null // レスポンス日時
        )
    }

    @Root(strict = false, name = "body")
    data class Body(@field:Element(name = "row") var row: Row? = null) {

        data class Row(
            @field:ElementList(
                entry = "data",
                inline = true,
                required = false
            ) var dataList: List<Data>? = null
        ) {
            fun dataList(): List<Data>? = dataList

            @Root(strict = false, name = "data")
            data class Data(
                @field:Attribute(name = "name", required = false) var name: String? = null,
                @field:Text(required = false) var value: String? = null
            )
        }
    }
}
