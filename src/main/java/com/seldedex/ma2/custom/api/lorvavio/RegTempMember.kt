/*
 * Registers a temporary member and saves the returned card number, PIN and optional temp key into
 * preferences. It does this by POSTing an empty JSON body with a bearer credential. processSuspend
 * refreshes the temporary token when needed, then bridges the Observable returned by process into
 * a coroutine. process builds a new Retrofit adapter on every call. It maps transport errors and
 * failing response statuses to AppApiException messages, and writes preferences only after the
 * status check passes. The request runs on a new thread, and results are delivered on the main
 * thread.
 */
package com.seldedex.ma2.custom.api.lorvavio

import android.content.Context
import com.google.gson.GsonBuilder
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.AppEnvUtil
import com.seldedex.ma2.custom.api.AppApiClient
import com.seldedex.ma2.custom.api.AppApiException
import com.seldedex.ma2.custom.api.toCoroutine
import com.seldedex.ma2.custom.logic.TokenRefresh
import com.lv.imanara.core.base.manager.PreferencesManager
import com.lv.imanara.core.base.util.CoreUtil
import com.lv.imanara.core.base.util.LogUtil
import jp.co.lorvavio.api.response.NitoriPointEntity
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.client.OkClient
import retrofit.converter.GsonConverter
import retrofit.http.Body
import retrofit.http.Header
import retrofit.http.Headers
import retrofit.http.POST
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RegTempMember {
  companion object {
    private var instance: RegTempMember? = null
    private fun getRestAdapterLogLevel(): RestAdapter.LogLevel {
      return RestAdapter.LogLevel.NONE
    }

    @JvmStatic
    fun instance(): RegTempMember {
      // The instance is created on the first call and reused afterwards.
      if (instance == null) {
        instance = RegTempMember()
      }
      return instance!!
    }

    const val STATUS_SUCCESS = "0"
  }

  private interface RegTempMemberApi {
    @Headers("Content-type: application/json")
    @POST("/occ/v2/nitorinet/shimachu/regTempMember")
    fun process(@Header("Authorization") credential: String,
                @Header("User-Agent") userAgent: String,
                @Body body: HashMap<String, String> = hashMapOf()
    ): Observable<RegTempMemberEntity>
  }

  suspend fun processSuspend (
    context: Context
  ): RegTempMemberEntity {
    // The refresh runs before the token is read, so the header carries the current temporary
    // token.
    TokenRefresh.refreshTempIfNeeded()
    return process(
      context,
      "bearer ${PreferencesManager.getTempAccessToken()}"
    ).toCoroutine()
  }

  fun process(
    context: Context,
    credential: String
  ): Observable<RegTempMemberEntity> {
    val client = AppApiClient.okHttpClient()
    val apiEndPoint = AppEnvUtil.load().apiEndPoint
    val adapter = RestAdapter.Builder()
        .setConverter(GsonConverter(GsonBuilder().create()))
        .setClient(OkClient(client))
        .setEndpoint(apiEndPoint)
        .build()
    adapter.setLogLevel(getRestAdapterLogLevel())
    val api = adapter.create(RegTempMemberApi::class.java)

    val userAgent = CoreUtil.getUserAgentForAkamai(context)
    return api.process(credential, userAgent)
        .onErrorResumeNext { error ->
          RegTempMember.instance().errorMessage(context, error)
              .let {
                // An empty message means the failure was not recognized, so the original error is
                // passed on unchanged.
                Observable.error(if (it.isNotEmpty()) AppApiException(it) else error)
              }
        }
        .doOnNext { response ->
          RegTempMember.instance().createMessage(context, response)
              .let {
                if (it.isNotEmpty()) {
                  // Throwing here turns the emission into an onError. So for statuses "1" or
                  // "999", none of the preference writes below run.
                  throw AppApiException(it)
                }
              }

          PreferencesManager.setTemporaryCardNum(response.membersCardNo)
          PreferencesManager.setTemporaryPinNum(response.pin)

          // tempKey may be absent from the JSON, and in that case any previously stored key is
          // left as it is.
          response.tempKey
              ?.let {
                PreferencesManager.setTemporaryKey(it)
              }

          // Stores a point entity whose header reports STATUS_SUCCESS and whose other fields are
          // zero or null.
          PreferencesManager.setNitoriPointEntity(
              NitoriPointEntity(NitoriPointEntity.ResponseHeader(STATUS_SUCCESS, null, null),
                  0, null, 0, 0, null, null, null, null, null, null)
          )
        }
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
  }

  fun createMessage(
      context: Context,
      entity: RegTempMemberEntity
  ): String {
    // Status "1" or "999" maps to the member-number error string. Any other status, including
    // STATUS_SUCCESS, yields an empty string, which callers treat as no error.
    return entity.header.status
        .let {
          when (it) {
            "1", "999" -> R.string.shimaho_nitori_member_number_error
            else       -> null
          }
        }
        .let {
          it?.let { context.getString(it) } ?: ""
        }
  }

  fun errorMessage(
    context: Context,
    t: Throwable
  ): String {
    var msg = ""
    // Only a RetrofitError can produce a message, and any other throwable returns "". Status 401
    // and status 500 or 503 map to fixed strings. Any other status, or a missing response, falls
    // back to parsing the error body and reusing createMessage. For example, HTTP 400 with a body
    // status of "999" gives the member-number error. A body that cannot be parsed gives "".
    if (t is RetrofitError) {
      when (t.response?.status) {
        401  -> context.getString(R.string.shimaho_nitori_member_error_server)
        500, 503 ->
          context.getString(R.string.shimaho_nitori_login_error_server)
        else ->
          try {
            t.getBodyAs(RegTempMemberEntity::class.java) as? RegTempMemberEntity
          } catch (e: Exception) {
            null
          }?.let {
            LogUtil.d("[RegTempMember] errorMessage status: " + it.header.status + " message: " + it.header.message)
            createMessage(
              context,
              it
            )
          }
      }.let {
        msg = it ?: ""
      }
    }
    return msg
  }

}
