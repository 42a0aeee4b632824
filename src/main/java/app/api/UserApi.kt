/*
 * Declares Retrofit suspend endpoints for the account: fetching user info, logging in through
 * WeChat with a code and copy value, and deleting the user via GET.
 */
package app.api

import app.account.model.LoginResponse
import app.account.model.UserInfoResponse
import app.net.response.APIResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserApi {
  @GET("api/merkava/user_info")
  suspend fun getUserInfo(): APIResponse<UserInfoResponse>?

  @POST("api/wechat_login")
  suspend fun wechatLogin(
      @Query("code") code: String,
      @Query("copy") copy: String
  ): APIResponse<LoginResponse>?

  @GET("api/merkava/delete_user")
  suspend fun deleteUser(): APIResponse<Any>?
}
