package app.helper

/** The logged-in user's ids, as UserRepository keeps them. */
object UserInfoManager {

    val userId: String
        get() = UserRepository.getUserId()

    fun getLoginUserID(): String = UserRepository.getUserId()

    /** The user's NIM account ("third-party" id). */
    fun userIDToThirdID(): String = UserRepository.prefixUserId()
}
